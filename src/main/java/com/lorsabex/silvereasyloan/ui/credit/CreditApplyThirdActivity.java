/*
 * Final credit-application screen: it sets its header title and its login button opens
 * CreditLoginActivity, finishing this screen so that back does not return here. It overrides the
 * three setup hooks and loads no data.
 */
package com.lorsabex.silvereasyloan.ui.credit;

import android.content.Intent;
import android.view.View;

import com.lorsabex.silvereasyloan.ui.R;
import com.lorsabex.silvereasyloan.ui.common.InitHeaderActivity;

/**
 * 申请信用分第三步：注册成功，去登录
 */
public class CreditApplyThirdActivity extends InitHeaderActivity {

	@Override
	protected int getLayoutId() {
		return R.layout.credit_apply_third_layout;
	}

	@Override
	protected void initView() {
		initHeader(getResources().getString(R.string.credit_title));
		findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(CreditApplyThirdActivity.this, CreditLoginActivity.class));
				finish();
			}
		});
	}

	@Override
	protected void initData() {
	}
}
