/*
 * Shown after a credit application completes, offering three exits: open the credit login, apply
 * again through the same login screen with an "apply" flag, or return to MainActivity. The header
 * back icon and the hardware back key both lead to MainActivity.
 */
package com.lorsabex.silvereasyloan.ui.credit;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsabex.silvereasyloan.ui.MainActivity;
import com.lorsabex.silvereasyloan.ui.R;
import com.lorsabex.silvereasyloan.ui.common.InitHeaderActivity;

public class CreditApplySuccessActivity extends InitHeaderActivity implements
		View.OnClickListener {
	private TextView open, apply;
	private ImageView backBtn;

	@Override
	protected int getLayoutId() {
		return R.layout.credit_apply_success_layout;
	}

	@Override
	protected void initView() {
		initHeader(getResources().getString(R.string.credit_title));
		backBtn = (ImageView) findViewById(R.id.head_back);
		backBtn.setOnClickListener(this);
		
		open = (TextView) findViewById(R.id.credit_open);
		open.setOnClickListener(this);
		apply = (TextView) findViewById(R.id.credit_apply_again);
		apply.setOnClickListener(this);
	}

	@Override
	protected void initData() {

	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		if (v == open) {
			intent = new Intent(this, CreditLoginActivity.class);
		} else if (v == apply) {
			intent = new Intent(this, CreditLoginActivity.class);
			intent.putExtra("apply", true);
		} else if (v == backBtn) {
			intent = new Intent(this, MainActivity.class);
		}
		// A click on any other view leaves intent null, so nothing starts.
		if (intent != null)
			startActivity(intent);

	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the first ACTION_DOWN of the back key starts MainActivity, so holding the key does
		// not open it repeatedly.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getRepeatCount() == 0) {
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
		}
		// The event still goes to the default handling, so the usual back behaviour runs after
		// MainActivity is started.
		return super.dispatchKeyEvent(event);
	}

}
