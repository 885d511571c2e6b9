/*
 * Holds a response's return code and description as strings, read-only through getters.
 */
package com.lorsabex.silvereasyloan.ui.entity;

/**
 * 网络请求返回码及内容
 */
public class ResultInfo {
    /**返回码*/
    private String retCode;
    /**返回内容*/
    private String retDesc;

    public String getRetCode() {
        return retCode;
    }

    public String getRetDesc() {
        return retDesc;
    }
}
