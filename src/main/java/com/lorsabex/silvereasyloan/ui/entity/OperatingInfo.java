/*
 * Holds a question title and its options; here the options stay one comma-separated string that is
 * not split.
 */
package com.lorsabex.silvereasyloan.ui.entity;

/**
 * 推广问题
 */
public class OperatingInfo {
    /**问题*/
    private String title;
    /**选项，逗号分隔*/
    private String options;

    public String getTitle() {
        return title;
    }

    public String getOptions() {
        return options;
    }
}
