/*
 * Offers two ways forward from the credit overdue screen. The login button leads to
 * CreditLoginActivity to apply again, and the register button starts the application flow at
 * CreditApplyFirstActivity. onClick matches the clicked view by reference against the two fields
 * set in initView.
 */
package com.lorsabex.silvereasyloan.ui.credit;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lorsabex.silvereasyloan.ui.R;
import com.lorsabex.silvereasyloan.ui.common.InitHeaderActivity;

public class CreditOverdueActivity extends InitHeaderActivity implements View.OnClickListener {

	@Override
	protected int getLayoutId() {
		return R.layout.credit_overdue_layout;
	}

	@Override
	protected void initView() {
		initHeader(getResources().getString(R.string.credit_title));
		//登录重新申请按钮
		login = (TextView) findViewById(R.id.login_to_apply_again);
		login.setOnClickListener(this);
		//注册按钮
		register = (TextView) findViewById(R.id.register);
		register.setOnClickListener(this);
	}

	private TextView login;
	private TextView register;
	
	@Override
	protected void initData() {
	}

	@Override
	public void onClick(View v) {
		// Null for any other view, so the check below ignores that click.
		Intent intent = null;
		if (v == login) {
			//跳转到登录重新申请页面
			intent = new Intent(this, CreditLoginActivity.class);
		} else if (v == register) {
			//跳转到注册页面
			intent = new Intent(this, CreditApplyFirstActivity.class);
		}
		if (intent != null) {
			startActivity(intent);
		}
	}
}
