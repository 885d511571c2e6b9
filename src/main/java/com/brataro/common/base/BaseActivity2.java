/*
 * Base for web-page activities that gives subclasses a connectivity check and one shared loading
 * dialog, while each subclass sets its own content view.
 */
package com.brataro.common.base;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.brataro.common.R;
import com.brataro.common.view.CustomProgressDialog;

/**
 * 网页类Activity的基类：子类自行setContentView及初始化
 */
public abstract class BaseActivity2 extends Activity {

	/** 是否有可用网络 */
	public boolean isNetEnabled() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager and a missing active network both count as offline, so the
		// method returns false rather than throwing.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public void openLoading() {
		CustomProgressDialog.createDialog(this, R.string.loading);
	}

	public void closeLoading() {
		CustomProgressDialog.stopProgressDialog();
	}
}
