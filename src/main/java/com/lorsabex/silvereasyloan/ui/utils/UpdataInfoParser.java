/*
 * Checks the server's update.xml against the installed version and offers to download and install
 * a new package. checkVersionFromMain fetches and parses the XML off the main thread, sets the
 * shared MainActivity.hasNewVersion flag, and opens the dialog when the versions differ. The
 * dialog's confirm button calls download, which writes the package into MyApp.cacheFileDir and
 * hands it to the system installer. A stored "mustupdate" preference makes the dialog impossible
 * to dismiss.
 */
package com.lorsabex.silvereasyloan.ui.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Xml;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.brataro.common.utils.AndroidUtils;
import com.brataro.common.utils.HttpConBase;
import com.brataro.common.utils.PreferencesUtils;
import com.brataro.common.view.CustomProgressDialog;
import com.brataro.common.view.LightDialog;
import com.brataro.common.view.LightToastView;
import com.lorsabex.silvereasyloan.ui.MainActivity;
import com.lorsabex.silvereasyloan.ui.MyApp;
import com.lorsabex.silvereasyloan.ui.R;
import com.lorsabex.silvereasyloan.ui.common.Constant;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本检查：读取服务器上的版本信息update.xml（version、url(相对baseUrl)、description），
 * 版本不同时提示升级；"mustupdate"为true时只能升级
 */
public class UpdataInfoParser {

	/**
	 * A fetch or parse failure, or XML without a version element, returns silently and leaves
	 * hasNewVersion unchanged. The comparison is plain string inequality, so any difference counts
	 * as a new version.
	 */
	public static void checkVersionFromMain(final Context context) {
		new AsyncTask<Void, Void, String[]>() {
			@Override
			protected String[] doInBackground(Void... params) {
				try {
					return parse(HttpConBase.getJsonByHttpPost(MyApp.baseUrl + "update.xml", null));
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecute(String[] info) {
				if (info == null || info[0] == null) {
					return;
				}
				MainActivity.hasNewVersion = !info[0].equals(AndroidUtils.getAppVersion(context));
				if (MainActivity.hasNewVersion) {
					showUpdateDialog(context, info[1], info[2]);
				}
			}
		}.execute();
	}

	/** 返回{version, url, description} */
	private static String[] parse(String xml) throws Exception {
		// Each listed tag takes the text of its element. A repeated tag keeps its last occurrence,
		// and absent tags stay null.
		String[] info = new String[3];
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(new StringReader(xml));
		for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
			if (type == XmlPullParser.START_TAG) {
				if ("version".equals(parser.getName())) {
					info[0] = parser.nextText();
				} else if ("url".equals(parser.getName())) {
					info[1] = parser.nextText();
				} else if ("description".equals(parser.getName())) {
					info[2] = parser.nextText();
				}
			}
		}
		return info;
	}

	private static void showUpdateDialog(final Context context, final String url, final String description) {
		// Read once, when the dialog is built.
		final boolean mustUpdate = PreferencesUtils.getBoolean(context, "mustupdate", false);
		final LightDialog dialog = new LightDialog(context, R.layout.dialog_update_apk) {
			@Override
			public void initSetting(Window window) {
				((TextView) window.findViewById(R.id.dialog_title)).setText(R.string.update_apk);
				((TextView) window.findViewById(R.id.message)).setText(description);
				window.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// In forced mode the dialog stays open while the download runs.
						if (!mustUpdate) {
							dismiss();
						}
						download(context, url);
					}
				});
				View next = window.findViewById(R.id.cancel);
				next.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dismiss();
					}
				});
				// Forced mode hides the cancel button and turns off back-key dismissal.
				if (mustUpdate) {
					next.setVisibility(View.GONE);
					setCancelable(false);
				}
			}
		};
		dialog.open();
	}

	/** 下载安装包到缓存目录后打开安装界面 */
	private static void download(final Context context, final String url) {
		final File dir = new File(MyApp.cacheFileDir);
		// Stops with a toast only when the cache directory is absent and cannot be created; an
		// existing directory skips mkdirs.
		if (!dir.isDirectory() && !dir.mkdirs()) {
			LightToastView.showToast(context, R.string.no_sd_card);
			return;
		}
		new AsyncTask<Void, Void, File>() {
			@Override
			protected void onPreExecute() {
				CustomProgressDialog.createDialog(context, R.string.loading);
			}

			@Override
			protected File doInBackground(Void... params) {
				try {
					// The file takes the last path segment of url, so apk/app.apk is saved as
					// app.apk. The url itself is relative and appended to baseUrl.
					File apk = new File(dir, url.substring(url.lastIndexOf("/") + 1));
					HttpURLConnection conn = (HttpURLConnection) new URL(MyApp.baseUrl + url).openConnection();
					InputStream is = conn.getInputStream();
					FileOutputStream fos = new FileOutputStream(apk);
					HttpConBase.copy(is, fos);
					fos.close();
					conn.disconnect();
					return apk;
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecute(File apk) {
				CustomProgressDialog.stopProgressDialog();
				// Null means the download threw. Otherwise the file is opened through a file Uri
				// with the package-archive MIME type.
				if (apk == null) {
					LightToastView.showToast(context, Constant.SERVICE_ERROR);
					return;
				}
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
				context.startActivity(intent);
			}
		}.execute();
	}
}
