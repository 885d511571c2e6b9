/*
 * Mutable holder for a loan quote. The repayment amount, monthly repayment and duration are
 * strings, the product id is an int and the total interest is a double. It has plain getters and
 * setters only, and nothing converts or checks the string values.
 */
package com.lorsabex.silvereasyloan.ui.entity;

/**
 * 贷款参数
 */
public class LoanInfo {
    /**应还金额*/
    private String refundAmount;
    /**月应还款*/
    private String refundMouth;
    /**借款期限*/
    private String loanDuration;
    /**产品ID*/
    private int productId;
    /**利息总额*/
    private double interestAmount;

    public String getRefundAmount() {
        return refundAmount;
    }

    public void setRefundAmount(String refundAmount) {
        this.refundAmount = refundAmount;
    }

    public String getRefundMouth() {
        return refundMouth;
    }

    public void setRefundMouth(String refundMouth) {
        this.refundMouth = refundMouth;
    }

    public String getLoanDuration() {
        return loanDuration;
    }

    /**
     * The duration is kept as text, so a value like "12" is never parsed to a number here, and
     * non-numeric text is also accepted.
     */
    public void setLoanDuration(String loanDuration) {
        this.loanDuration = loanDuration;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public double getInterestAmount() {
        return interestAmount;
    }

    public void setInterestAmount(double interestAmount) {
        this.interestAmount = interestAmount;
    }
}
