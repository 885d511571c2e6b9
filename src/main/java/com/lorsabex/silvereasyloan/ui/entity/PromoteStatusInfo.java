/*
 * Mutable holder for seven int status codes of a user's profile steps: carrier, location, contact
 * book, personal info, contact person, mobile binding and other info. Each code has a plain getter
 * and setter, defaults to 0, and is not tied to any of the others.
 */
package com.lorsabex.silvereasyloan.ui.entity;

public class PromoteStatusInfo {

	private int operationStatus;//运营商状态
	private int locationState;// 地址状态
	private int contactState;// 通讯录状态

	private int userInfoStatus;//个人信息
    private int linkmanStatus;//联系人
    private int mobileStatus;//手机绑定
    private int familyStatus;///其他信息


    public int getOperationStatus() {
        return operationStatus;
    }

    public void setOperationStatus(int operationStatus) {
        this.operationStatus = operationStatus;
    }

    public int getContactState() {
		return contactState;
	}

	/**
	 * Setting one flag never changes another, so a caller that marks several steps must call each
	 * setter. Any int value is accepted.
	 */
	public void setContactState(int contactState) {
		this.contactState = contactState;
	}

	public int getLocationState() {
		return locationState;
	}

	public void setLocationState(int locationState) {
		this.locationState = locationState;
	}

	public int getUserInfoStatus() {
		return userInfoStatus;
	}

	public void setUserInfoStatus(int userInfoStatus) {
		this.userInfoStatus = userInfoStatus;
	}

    public int getFamilyStatus() {
        return familyStatus;
    }

    public void setFamilyStatus(int familyStatus) {
        this.familyStatus = familyStatus;
    }

    public int getLinkmanStatus() {
        return linkmanStatus;
    }

    public void setLinkmanStatus(int linkmanStatus) {
        this.linkmanStatus = linkmanStatus;
    }

    public int getMobileStatus() {
        return mobileStatus;
    }

    public void setMobileStatus(int mobileStatus) {
        this.mobileStatus = mobileStatus;
    }
}
