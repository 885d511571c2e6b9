/*
 * Holds at most one loading dialog in a static field: creating a dialog first dismisses any that
 * is still showing, and stopping clears the field so that a second stop does nothing.
 */
package com.brataro.common.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.brataro.common.R;

/**
 * 全局加载对话框，同一时间只显示一个
 */
public class CustomProgressDialog extends Dialog {

	private static CustomProgressDialog customProgressDialog;

	public CustomProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	public static void createDialog(Context context, int msgId) {
		stopProgressDialog();
		customProgressDialog = new CustomProgressDialog(context, R.style.MyProgressTheme);
		customProgressDialog.setContentView(R.layout.customprogressdialog);
		customProgressDialog.setCanceledOnTouchOutside(false);
		((TextView) customProgressDialog.findViewById(R.id.id_tv_loadingmsg)).setText(msgId);
		customProgressDialog.show();
	}

	public static void stopProgressDialog() {
		if (customProgressDialog != null) {
			try {
				// dismiss can throw, for example once the owning window is gone, so the error is
				// logged and the field is cleared anyway.
				customProgressDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
			customProgressDialog = null;
		}
	}
}
