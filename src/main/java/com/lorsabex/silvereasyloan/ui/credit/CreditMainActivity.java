/*
 * Shows the credit entry screen with two buttons. One starts the application flow at
 * CreditApplyFirstActivity, and the other opens CreditLoginActivity. initView binds both buttons
 * and registers this activity as their listener, and onClick compares the clicked view to those
 * fields by reference.
 */
package com.lorsabex.silvereasyloan.ui.credit;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lorsabex.silvereasyloan.ui.R;
import com.lorsabex.silvereasyloan.ui.common.InitHeaderActivity;

public class CreditMainActivity extends InitHeaderActivity implements View.OnClickListener {

	@Override
	protected int getLayoutId() {
		return R.layout.credit_main_layout;
	}

	@Override
	protected void initView() {
		initHeader(getResources().getString(R.string.credit_title));
		okBtn = (TextView) findViewById(R.id.ok);
		okBtn.setOnClickListener(this);
		
		login = (TextView) findViewById(R.id.login);
		login.setOnClickListener(this);
	}
	
	private TextView okBtn;
	private TextView login;

	@Override
	protected void initData() {
	}
	
	@Override
	public void onClick(View v) {
		// Stays null for any view other than the two buttons, so the null check below turns a
		// stray click into a no-op.
		Intent intent = null;
		if (v == okBtn) {
			//跳转到申请页面
			intent = new Intent(this, CreditApplyFirstActivity.class);
		} else if (v == login) {
			//跳转到登录页面
			intent = new Intent(this, CreditLoginActivity.class);
		}
		if (intent != null) {
			startActivity(intent);
		}
	}
}
