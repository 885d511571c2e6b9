/*
 * Holds an area's name and code behind getters only; nothing in this class sets the fields.
 */
package com.lorsabex.silvereasyloan.ui.entity;

/**
 * 省市区
 */
public class AreaInfo {
    /**名称*/
    private String name;
    /**编码*/
    private String code;

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}
