/*
 * Holds the image path for the verification code, read-only through getImgPath.
 */
package com.lorsabex.silvereasyloan.ui.entity;

/**
 * 图片验证码
 */
public class CodeImgInfo {
    /**图片相对地址*/
    private String imgPath;

    public String getImgPath() {
        return imgPath;
    }
}
