/*
 * Static help screen: shows the use_help layout under a header titled with user_info_help and
 * loads no data.
 */
package com.lorsabex.silvereasyloan.ui.user;

import com.lorsabex.silvereasyloan.ui.R;
import com.lorsabex.silvereasyloan.ui.common.InitHeaderActivity;

/**
 * 使用说明
 */
public class UseHelpActivity extends InitHeaderActivity {

	@Override
	protected int getLayoutId() {
		return R.layout.use_help_layout;
	}

	@Override
	protected void initView() {
		initHeader(getResources().getString(R.string.user_info_help));
	}

	@Override
	protected void initData() {
	}
}
