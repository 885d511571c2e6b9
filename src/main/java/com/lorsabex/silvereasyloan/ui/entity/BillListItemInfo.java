/*
 * Mutable record for one bill entry of a loan: when its repayment was written, the amounts owed,
 * paid, unpaid and fined, the period counters, and the repayment and receiving cards. Every field
 * is a private slot with a plain getter and setter and no logic. A new instance therefore holds 0
 * or null everywhere, and no field is ever derived from another, so whoever fills it must keep the
 * figures consistent.
 */
package com.lorsabex.silvereasyloan.ui.entity;

public class BillListItemInfo {
    /**
     * 还款记录的写入时间
     */
    private String operDate;

    /**
     * 还款记录的写入日期字符串
     */
    private String refundDateStr;

    /**
     * 未还金额
     */
    private double unRefundAmount;

    /**还款总计*/
    private double totalAmount;
    /**借款流水号*/
    private int loanId;
    /**贷款金额*/
    private double loanAmount;
    /**利息总额*/
    private double interestAmount;
    /**借款期限*/
    private int loanDuration;
    /**还款日*/
    private int refundDay;
    /**还款方式*/
    private int refundType;
    /**月还款额*/
    private double refundMouthAmount;
    /**每期应还金额*/
    private double refundAmount;
    /**还款期数*/
    private int whichPeriod;
    /**总期数*/
    private int totalPeriod;
    /**未还期数*/
    private int unRefundTimes;
    /**罚息期数*/
    private int fineTimes;
    /**罚息金额*/
    private double fineAmount;
    /**已还金额*/
    private double refundedAmount;
    /**还款卡号*/
    private String refundCardId;
    /**还款银行卡信息*/
    private String refundCardBank;
    /**收款卡号*/
    private String receiptCardId;
    /**收款银行卡信息*/
    private String receiptCardBank;

    public String getOperDate() {
        return operDate;
    }

    /**
     * Stored as given: no date format is parsed or checked, so any text, including empty or null,
     * is kept.
     */
    public void setOperDate(String operDate) {
        this.operDate = operDate;
    }

    public String getRefundDateStr() {
        return refundDateStr;
    }

    public void setRefundDateStr(String refundDateStr) {
        this.refundDateStr = refundDateStr;
    }

    public double getUnRefundAmount() {
        return unRefundAmount;
    }

    /**
     * Not computed from totalAmount and refundedAmount. Setting refundedAmount to 300 leaves this
     * value as it was, so both must be set together.
     */
    public void setUnRefundAmount(double unRefundAmount) {
        this.unRefundAmount = unRefundAmount;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public int getLoanId() {
        return loanId;
    }

    public void setLoanId(int loanId) {
        this.loanId = loanId;
    }

    /**
     * Amounts are doubles, so a sum such as loanAmount plus interestAmount carries floating-point
     * rounding. Nothing here adds them into totalAmount.
     */
    public double getLoanAmount() {
        return loanAmount;
    }

    public void setLoanAmount(double loanAmount) {
        this.loanAmount = loanAmount;
    }

    public double getInterestAmount() {
        return interestAmount;
    }

    public void setInterestAmount(double interestAmount) {
        this.interestAmount = interestAmount;
    }

    public int getLoanDuration() {
        return loanDuration;
    }

    public void setLoanDuration(int loanDuration) {
        this.loanDuration = loanDuration;
    }

    public int getRefundDay() {
        return refundDay;
    }

    public void setRefundDay(int refundDay) {
        this.refundDay = refundDay;
    }

    public int getRefundType() {
        return refundType;
    }

    /**
     * Kept as a raw int code; no set of allowed values is enforced here.
     */
    public void setRefundType(int refundType) {
        this.refundType = refundType;
    }

    public double getRefundMouthAmount() {
        return refundMouthAmount;
    }

    /**
     * Separate from refundAmount: the two per-period figures are stored independently, and nothing
     * makes them agree.
     */
    public void setRefundMouthAmount(double refundMouthAmount) {
        this.refundMouthAmount = refundMouthAmount;
    }

    public double getRefundAmount() {
        return refundAmount;
    }

    public void setRefundAmount(double refundAmount) {
        this.refundAmount = refundAmount;
    }

    public int getWhichPeriod() {
        return whichPeriod;
    }

    /**
     * Not bounded by totalPeriod or tied to unRefundTimes: a value of 5 with a totalPeriod of 3 is
     * stored unchanged.
     */
    public void setWhichPeriod(int whichPeriod) {
        this.whichPeriod = whichPeriod;
    }

    public int getTotalPeriod() {
        return totalPeriod;
    }

    public void setTotalPeriod(int totalPeriod) {
        this.totalPeriod = totalPeriod;
    }

    public int getUnRefundTimes() {
        return unRefundTimes;
    }

    public void setUnRefundTimes(int unRefundTimes) {
        this.unRefundTimes = unRefundTimes;
    }

    public int getFineTimes() {
        return fineTimes;
    }

    /**
     * fineTimes and fineAmount are independent: setting a fine count of 0 does not clear
     * fineAmount.
     */
    public void setFineTimes(int fineTimes) {
        this.fineTimes = fineTimes;
    }

    public double getFineAmount() {
        return fineAmount;
    }

    public void setFineAmount(double fineAmount) {
        this.fineAmount = fineAmount;
    }

    public double getRefundedAmount() {
        return refundedAmount;
    }

    public void setRefundedAmount(double refundedAmount) {
        this.refundedAmount = refundedAmount;
    }

    public String getRefundCardId() {
        return refundCardId;
    }

    /**
     * Card numbers are kept as strings, so leading zeros and long digit runs survive without
     * numeric overflow.
     */
    public void setRefundCardId(String refundCardId) {
        this.refundCardId = refundCardId;
    }

    public String getRefundCardBank() {
        return refundCardBank;
    }

    public void setRefundCardBank(String refundCardBank) {
        this.refundCardBank = refundCardBank;
    }

    public String getReceiptCardId() {
        return receiptCardId;
    }

    public void setReceiptCardId(String receiptCardId) {
        this.receiptCardId = receiptCardId;
    }

    public String getReceiptCardBank() {
        return receiptCardBank;
    }

    public void setReceiptCardBank(String receiptCardBank) {
        this.receiptCardBank = receiptCardBank;
    }
}
