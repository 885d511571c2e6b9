/*
 * Checks for a connected active network, and when there is none it passes a notice to
 * LightToastView.showToast and returns false.
 */
package com.brataro.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.brataro.common.view.LightToastView;

/**
 * 网络状态
 */
public class NetWork {

	/** 无网络时提示用户 */
	public static boolean judgeNetWork(Context context) {
		// A null ConnectivityManager is treated the same as having no network.
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			LightToastView.showToast(context, "请查看您的网络是否可用!");
			return false;
		}
		return true;
	}
}
