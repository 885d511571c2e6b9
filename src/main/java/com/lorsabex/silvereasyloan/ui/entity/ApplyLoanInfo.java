/*
 * Mutable holder for the values of a loan-disbursement request: a loan serial number, the
 * receiving and repayment card numbers with their bank details, the repayment day and the monthly
 * repayment. Each field is read and written only through its plain getter and setter, with no
 * checks, so numeric fields read 0 and strings read null until they are set.
 */
package com.lorsabex.silvereasyloan.ui.entity;

/**
 * 申请放款参数
 */
public class ApplyLoanInfo {
    /**流水号*/
    private int loanId;
    /**收款银行卡号*/
    private String receiptCardId;
    /**还款银行卡号*/
    private String refundCardId;
    /**还款银行卡信息*/
    private String refundCardBank;
    /**收款银行卡信息*/
    private String receiptCardBank;
    /**还款日*/
    private int refundDay;
    /**月应还款*/
    private double refundMouth;

    public int getLoanId() {
        return loanId;
    }

    public void setLoanId(int loanId) {
        this.loanId = loanId;
    }

    public String getReceiptCardId() {
        return receiptCardId;
    }

    public void setReceiptCardId(String receiptCardId) {
        this.receiptCardId = receiptCardId;
    }

    public String getRefundCardId() {
        return refundCardId;
    }

    public void setRefundCardId(String refundCardId) {
        this.refundCardId = refundCardId;
    }

    public String getRefundCardBank() {
        return refundCardBank;
    }

    public void setRefundCardBank(String refundCardBank) {
        this.refundCardBank = refundCardBank;
    }

    public String getReceiptCardBank() {
        return receiptCardBank;
    }

    public void setReceiptCardBank(String receiptCardBank) {
        this.receiptCardBank = receiptCardBank;
    }

    public int getRefundDay() {
        return refundDay;
    }

    /**
     * No range check is made: any int is kept, including 0 or a number larger than the days in a
     * month.
     */
    public void setRefundDay(int refundDay) {
        this.refundDay = refundDay;
    }

    public double getRefundMouth() {
        return refundMouth;
    }

    /**
     * Stored as a double, so the amount carries binary floating-point rounding.
     */
    public void setRefundMouth(double refundMouth) {
        this.refundMouth = refundMouth;
    }
}
