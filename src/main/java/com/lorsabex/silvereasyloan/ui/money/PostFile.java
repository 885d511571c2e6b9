/*
 * Builds a multipart/form-data body by hand over one connection: each text field and each file
 * becomes a part opened by the fixed boundary, a closing boundary ends the body, and readBody
 * returns the answer or throws on any code other than 200.
 */
package com.lorsabex.silvereasyloan.ui.money;

import com.brataro.common.utils.HttpConBase;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * 以multipart/form-data上传参数和文件
 */
public class PostFile {

	private static final String BOUNDARY = "----EasyLoanFormBoundary7MA4YWxkTrZu0gW";
	private static final String LINE_END = "\r\n";

	/**
	 * @param url 请求地址
	 * @param params 文本参数
	 * @param files 文件，键为表单字段名
	 * @return 服务器应答原文
	 */
	public static String post(String url, Map<String, String> params, Map<String, File> files) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(20000);
			conn.setReadTimeout(60000);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			for (Map.Entry<String, String> entry : params.entrySet()) {
				// Each text part is '--' plus the boundary, its headers, a blank line, then the
				// value and CRLF, all encoded as UTF-8.
				out.write(("--" + BOUNDARY + LINE_END
						+ "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END
						+ "Content-Type: text/plain; charset=UTF-8" + LINE_END + LINE_END
						+ entry.getValue() + LINE_END).getBytes("UTF-8"));
			}
			for (Map.Entry<String, File> entry : files.entrySet()) {
				File file = entry.getValue();
				// Every file is labelled image/jpeg whatever its real type, and the file's own
				// name is sent as filename.
				out.write(("--" + BOUNDARY + LINE_END
						+ "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"; filename=\""
						+ file.getName() + "\"" + LINE_END
						+ "Content-Type: image/jpeg" + LINE_END + LINE_END).getBytes("UTF-8"));
				// copy closes the file stream once it has been streamed but leaves out open for
				// the next part.
				HttpConBase.copy(new FileInputStream(file), out);
				out.write(LINE_END.getBytes("UTF-8"));
			}
			// The boundary followed by '--' marks the end of the multipart body.
			out.write(("--" + BOUNDARY + "--" + LINE_END).getBytes("UTF-8"));
			out.close();
			return HttpConBase.readBody(conn);
		} finally {
			conn.disconnect();
		}
	}
}
