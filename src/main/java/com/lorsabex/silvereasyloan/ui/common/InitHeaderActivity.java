/*
 * Base for screens with a shared header: subclasses call initHeader after their layout is in place
 * to set the title and make the back button finish the activity, and every pause or stop dismisses
 * the shared progress dialog.
 */
package com.lorsabex.silvereasyloan.ui.common;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brataro.common.view.CustomProgressDialog;
import com.lorsabex.silvereasyloan.ui.R;

/**
 * 初始化有头部控件的Activity
 */
public abstract class InitHeaderActivity extends BaseActivity {

	private TextView head_title;
	private ImageView back_btn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * 初始头部控件（返回按钮，标题）
	 *
	 * @param title 头部显示标题
     */
	public void initHeader(String title) {
		// Needs a layout containing head_title and head_back; a null title shows as empty text.
		head_title = (TextView) findViewById(R.id.head_title);
		head_title.setText(title == null ? "" : title);

		back_btn = (ImageView) findViewById(R.id.head_back);
		back_btn.setOnClickListener(new BackClickListener());
	}

	public class BackClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			InitHeaderActivity.this.finish();
		}
	}

	@Override
	protected void onPause() {
		CustomProgressDialog.stopProgressDialog();
		super.onPause();
	}

	@Override
	public void onStop() {
		CustomProgressDialog.stopProgressDialog();
		super.onStop();
	}

}
