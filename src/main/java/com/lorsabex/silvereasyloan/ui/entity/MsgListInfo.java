/*
 * Holds a message's date and content as plain strings read through getters; nothing here parses
 * the date.
 */
package com.lorsabex.silvereasyloan.ui.entity;

/**
 * 消息
 */
public class MsgListInfo {
    /**消息时间*/
    private String messageDate;
    /**消息内容*/
    private String messageContent;

    public String getMessageDate() {
        return messageDate;
    }

    public String getMessageContent() {
        return messageContent;
    }
}
