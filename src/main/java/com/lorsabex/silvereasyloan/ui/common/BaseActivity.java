/*
 * Template base for activities: onCreate sets the layout from getLayoutId, then calls initView
 * before initData, so data setup can rely on views that are already found.
 */
package com.lorsabex.silvereasyloan.ui.common;

import android.app.Activity;
import android.os.Bundle;

/**
 * Activity基类：设置布局后依次初始化控件和数据
 */
public abstract class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId());
		initView();
		initData();
	}

	/** 布局ID */
	protected abstract int getLayoutId();

	/** 初始化控件 */
	protected abstract void initView();

	/** 初始化数据 */
	protected abstract void initData();
}
