/*
 * Shows the splash layout for 1.6 s, then opens the guide screen on the first launch of each app
 * version or when no phone is stored, and the main screen otherwise.
 */
package com.lorsabex.silvereasyloan.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.brataro.common.utils.AndroidUtils;
import com.brataro.common.utils.PreferencesUtils;

public class SplashActivity extends Activity {
	private Intent intent = null;
	private boolean isFirst = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.layout_splash);
		initMainView();
	}

	private void initMainView() {
		String versionStr = AndroidUtils.getAppVersion(this);
		// The stored version defaults to "0", so a fresh install or any version change counts as a
		// first run and saves the new version string.
		if (PreferencesUtils.getString(this, "version", "0").equals(versionStr)) {
			isFirst = false;
		} else {
			isFirst = true;
			PreferencesUtils.putString(this, "version", versionStr);
		}
		handler.sendEmptyMessageDelayed(0, 1600);
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The guide is skipped only when both hold: the version is unchanged and a non-empty
			// phone is stored.
			if (isFirst || PreferencesUtils.getString(SplashActivity.this, "phone", "").equals("")) {
				intent = new Intent(SplashActivity.this, GuideActivity.class);
			} else {
				intent = new Intent(SplashActivity.this, MainActivity.class);
			}
			startActivity(intent);
			SplashActivity.this.finish();
			// Replaces the default window transition with the fade animations.
			overridePendingTransition(R.anim.alpha_in,R.anim.alpha_out);
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false without calling super bypasses Activity's default key handling while the
		// splash is shown.
		return false;
	}
}
