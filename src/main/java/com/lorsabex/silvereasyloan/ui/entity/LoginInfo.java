/*
 * Mutable holder for the values returned after login: message type, user id, several verification
 * status codes, loan limit, receiving card, image path and real name. Each field has a plain
 * getter and setter with no checks, so unset status codes read as 0 and unset strings read as
 * null.
 */
package com.lorsabex.silvereasyloan.ui.entity;

/**
 * 登录后返回的参数
 */
public class LoginInfo {
    /**消息类型*/
    private int msgType;
    /**用户ID*/
    private int userId;
    /**个人资质状态(POS流水)*/
    private int posStatus;
    /**个人征信状态*/
    private int creditReportStatus;
    /**借款额度*/
    private double loanAmount;
    /**个人信息状态*/
    private int realNameStatus;
    /**收款银行卡号*/
    private String receiptCardId;
    /**收款银行卡信息*/
    private String receiptCardBank;
    /**基本信息图片地址*/
    private String imageUrl;
    /**用户真实姓名*/
    private String userRealName;
    /**地址状态*/
    private int addressStatus;

    public int getAddressStatus() {
        return addressStatus;
    }

    /**
     * Status fields are raw int codes whose meanings are not defined in this class; any int is
     * accepted.
     */
    public void setAddressStatus(int addressStatus) {
        this.addressStatus = addressStatus;
    }

    public int getRealNameStatus() {
        return realNameStatus;
    }

    public void setRealNameStatus(int realNameStatus) {
        this.realNameStatus = realNameStatus;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Kept as a plain string; no URL format is validated.
     */
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getUserRealName() {
        return userRealName;
    }

    public void setUserRealName(String userRealName) {
        this.userRealName = userRealName;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public int getUserId() {
        return userId;
    }

    /**
     * An unset userId reads as 0, which cannot be told apart from a real id of 0.
     */
    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getPosStatus() {
        return posStatus;
    }

    public void setPosStatus(int posStatus) {
        this.posStatus = posStatus;
    }

    public int getCreditReportStatus() {
        return creditReportStatus;
    }

    public void setCreditReportStatus(int creditReportStatus) {
        this.creditReportStatus = creditReportStatus;
    }

    public double getLoanAmount() {
        return loanAmount;
    }

    /**
     * The loan limit is a double, so fractional amounts carry binary floating-point rounding.
     */
    public void setLoanAmount(double loanAmount) {
        this.loanAmount = loanAmount;
    }

    public String getReceiptCardId() {
        return receiptCardId;
    }

    public void setReceiptCardId(String receiptCardId) {
        // The card number stays a string, which preserves leading zeros.
        this.receiptCardId = receiptCardId;
    }

    public String getReceiptCardBank() {
        return receiptCardBank;
    }

    public void setReceiptCardBank(String receiptCardBank) {
        this.receiptCardBank = receiptCardBank;
    }
}
