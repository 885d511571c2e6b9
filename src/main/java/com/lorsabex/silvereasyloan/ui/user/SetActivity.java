/*
 * Settings screen for the gesture lock and app updates. The gesture row reflects the "opengesture"
 * preference and the update badge reflects MainActivity.hasNewVersion. Both are re-read in
 * onResume, so changes made on the lock screens or by a version check show on return. Tapping the
 * gesture row starts setup when the lock is off, or offers cancel or reset when it is on. Tapping
 * the update row runs UpdataInfoParser's check, which also sets hasNewVersion.
 */
package com.lorsabex.silvereasyloan.ui.user;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.brataro.common.utils.AndroidUtils;
import com.brataro.common.utils.PreferencesUtils;
import com.lorsabex.silvereasyloan.ui.MainActivity;
import com.lorsabex.silvereasyloan.ui.R;
import com.lorsabex.silvereasyloan.ui.common.InitHeaderActivity;
import com.lorsabex.silvereasyloan.ui.lock.CancelLockActivity;
import com.lorsabex.silvereasyloan.ui.lock.SetLockActivity;
import com.lorsabex.silvereasyloan.ui.utils.UpdataInfoParser;

/**
 * 设置：手势密码开关、重设、版本及检查更新
 */
public class SetActivity extends InitHeaderActivity implements View.OnClickListener {

	private TextView gesture;
	private View update;
	private View updateNew;

	@Override
	protected int getLayoutId() {
		return R.layout.set_layout;
	}

	@Override
	protected void initView() {
		initHeader(getResources().getString(R.string.user_info_set));
		gesture = (TextView) findViewById(R.id.gesture_layout);
		gesture.setOnClickListener(this);
		update = findViewById(R.id.update_layout);
		update.setOnClickListener(this);
		updateNew = findViewById(R.id.update_new_img);
		((TextView) findViewById(R.id.version)).setText(getResources().getString(R.string.this_level)
				+ AndroidUtils.getAppVersion(this));
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only the right-hand drawable is set. The switch icon follows the preference, which
		// counts as off when absent.
		gesture.setCompoundDrawablesWithIntrinsicBounds(0, 0,
				PreferencesUtils.getBoolean(this, "opengesture", false) ? R.drawable.icon_on : R.drawable.icon_off, 0);
		updateNew.setVisibility(MainActivity.hasNewVersion ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		if (v == gesture) {
			if (PreferencesUtils.getBoolean(this, "opengesture", false)) {
				new AlertDialog.Builder(this).setItems(new String[] { getString(R.string.gesture_password_cancel),
						getString(R.string.reset_lock_password) }, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Index 0 is the cancel entry and index 1 the reset entry, matching the
						// order of the items array.
						startActivity(new Intent(SetActivity.this, which == 0 ? CancelLockActivity.class : SetLockActivity.class));
					}
				}).show();
			} else {
				startActivity(new Intent(this, SetLockActivity.class));
			}
		} else if (v == update) {
			UpdataInfoParser.checkVersionFromMain(this);
		}
	}
}
