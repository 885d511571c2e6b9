/*
 * Holds one tcId string, which is null until set, with a plain getter and setter.
 */
package com.lorsabex.silvereasyloan.ui.entity;

/**
 * 上传解析通讯录返回参数
 */
public class TcIdInfo {
    private String tcId;

    public String getTcId() {
        return tcId;
    }

    public void setTcId(String tcId) {
        this.tcId = tcId;
    }
}
