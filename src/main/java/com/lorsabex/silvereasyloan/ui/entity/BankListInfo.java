package com.lorsabex.silvereasyloan.ui.entity;

/**
 * 银行列表参数
 */
public class BankListInfo {
}
