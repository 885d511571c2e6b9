/*
 * Screen shown after a successful application: it sets its header title from a string resource,
 * and its back button opens MainActivity and finishes this screen. It loads no data.
 */
package com.lorsabex.silvereasyloan.ui.loan;

import android.content.Intent;
import android.view.View;

import com.lorsabex.silvereasyloan.ui.MainActivity;
import com.lorsabex.silvereasyloan.ui.R;
import com.lorsabex.silvereasyloan.ui.common.InitHeaderActivity;

/**
 * “招商银行专享”申请成功
 */
public class LoanChinaMerchantsBankApplySuccess extends InitHeaderActivity {

	@Override
	protected int getLayoutId() {
		return R.layout.loan_china_merchants_bank_apply_success;
	}

	@Override
	protected void initView() {
		initHeader(getResources().getString(R.string.china_merchants_bank));
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// MainActivity is started explicitly instead of just finishing, so the user lands
				// on the main screen rather than on the screen that came before this one.
				startActivity(new Intent(LoanChinaMerchantsBankApplySuccess.this, MainActivity.class));
				finish();
			}
		});
	}

	@Override
	protected void initData() {
	}
}
