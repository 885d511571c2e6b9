/*
 * Minimal HttpURLConnection helpers for URL-encoded form POSTs, reading a response body with
 * charset detection, and copying streams. A process-wide CookieManager installed once in the
 * static initializer lets every connection in the process share session cookies. getJsonByHttpPost
 * and PostFile both finish through readBody, which rejects any code other than 200.
 */
package com.brataro.common.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * HTTP请求。会话cookie保存在进程内，图片下载和文件上传共用
 */
public class HttpConBase {

	private static final int TIMEOUT = 20000;

	static {
		// An existing default handler is left in place so that cookies it already holds are not
		// discarded.
		if (CookieHandler.getDefault() == null) {
			CookieHandler.setDefault(new CookieManager(null, CookiePolicy.ACCEPT_ALL));
		}
	}

	/**
	 * 以表单方式POST参数，返回服务器原文
	 * @param url 请求地址
	 * @param params 表单参数，可为null
	 */
	public static String getJsonByHttpPost(String url, Map<String, String> params) throws IOException {
		StringBuilder body = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (body.length() > 0) {
					body.append('&');
				}
				// Null values are sent as empty fields; for example, a=1 and b=null become
				// 'a=1&b=', in the map's iteration order.
				String value = entry.getValue() == null ? "" : entry.getValue();
				body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(value, "UTF-8"));
			}
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream os = conn.getOutputStream();
			os.write(body.toString().getBytes("UTF-8"));
			os.close();
			return readBody(conn);
		} finally {
			conn.disconnect();
		}
	}

	/** 读取应答正文，非200时抛出异常 */
	public static String readBody(HttpURLConnection conn) throws IOException {
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new IOException("HTTP " + conn.getResponseCode() + " " + conn.getURL());
		}
		String charset = "UTF-8";
		String type = conn.getContentType();
		// Everything after 'charset=' in the Content-Type is taken as the charset, so 'text/html;
		// charset=GBK' yields 'GBK'; without it the body is decoded as UTF-8.
		if (type != null && type.toLowerCase().contains("charset=")) {
			charset = type.substring(type.toLowerCase().indexOf("charset=") + 8).trim();
		}
		return new String(readAll(conn.getInputStream()), charset);
	}

	static byte[] readAll(InputStream is) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		copy(is, out);
		return out.toByteArray();
	}

	/** 把输入流全部写入os，之后关闭输入流 */
	public static void copy(InputStream is, OutputStream os) throws IOException {
		// The input stream is closed even when reading or writing fails, but the output stream
		// stays open for the caller.
		byte[] buf = new byte[4096];
		int n;
		try {
			while ((n = is.read(buf)) != -1) {
				os.write(buf, 0, n);
			}
		} finally {
			is.close();
		}
	}
}
