/*
 * Wraps an int array of repayment-type codes. The array reference is stored and returned as is,
 * and it is null until set.
 */
package com.lorsabex.silvereasyloan.ui.entity;

/**
 * 借款申请提交成功参数
 */
public class RefundTypeInfo {

    /**还款方式[放款申请用]*/
    private int[] refundType;

    public int[] getRefundType() {
        return refundType;
    }

    public void setRefundType(int[] refundType) {
        this.refundType = refundType;
    }
}
