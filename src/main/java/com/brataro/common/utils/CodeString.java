/*
 * Null-tolerant string checks, plus a GBK round trip that replaces characters GBK cannot encode.
 */
package com.brataro.common.utils;

import java.nio.charset.Charset;

/**
 * 字符串判断工具
 */
public class CodeString {

	private static final Charset GBK = Charset.forName("GBK");

	/** null或空串 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/** 列表文本(List.toString()或JSON数组)为空 */
	public static boolean isListEmpty(String list) {
		// Only the exact text '[]' counts as empty; '[ ]' or '[null]' do not.
		return isEmpty(list) || "[]".equals(list);
	}

	/** 转为GBK能表示的字符串 */
	public static String getGBKString(String str) {
		if (str == null) {
			return null;
		}
		return new String(str.getBytes(GBK), GBK);
	}
}
