/*
 * Confirms a submitted loan by showing the amount, the receiving card, and the repayment card, all
 * taken from intent extras set by the agreement screen. getLayoutId supplies the layout, initView
 * binds the header and buttons, and initData fills in the text. Both buttons return to
 * MainActivity with an "intentFlag" extra that selects which fragment to show.
 */
package com.lorsabex.silvereasyloan.ui.loan;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsabex.silvereasyloan.ui.MainActivity;
import com.lorsabex.silvereasyloan.ui.R;
import com.lorsabex.silvereasyloan.ui.common.Constant;
import com.lorsabex.silvereasyloan.ui.common.InitHeaderActivity;

public class LoanApplySuccessActivity extends InitHeaderActivity implements
		View.OnClickListener {

	private TextView money, resCard, lable, back, bill;

	private ImageView backBtn;

	@Override
	protected int getLayoutId() {

		return R.layout.loan_apply_success_layout;
	}

	@Override
	protected void initView() {

		initHeader(getResources().getString(R.string.loan_title));
		
		backBtn = (ImageView) findViewById(R.id.head_back);
		backBtn.setOnClickListener(this);

		money = (TextView) findViewById(R.id.money_tv);

		resCard = (TextView) findViewById(R.id.card_tv);

		lable = (TextView) findViewById(R.id.loan_success_lable);

		back = (TextView) findViewById(R.id.back);
		back.setOnClickListener(this);

		bill = (TextView) findViewById(R.id.bill);
		bill.setOnClickListener(this);
	}

	@Override
	protected void initData() {

		Intent i = getIntent();

		// A missing extra is concatenated as the text "null", for example "null元".
		money.setText(i.getStringExtra("loanAmount") + "元");

		resCard.setText(i.getStringExtra("receiptCardBank") + "\n尾号" + i.getStringExtra("receiptCardId"));

		lable.setText("每月将在 " + i.getStringExtra("refundCardBank") + " 尾号"
				+ i.getStringExtra("refundCardId")
				+ "卡内自动扣除，请保障卡内余额充足，如逾期将造成个人信用下降，给生活带来不便！");
	}

	@Override
	public void onClick(View v) {

		Intent intent = null;
		// The header back icon and the back text both open the main fragment, while bill opens the
		// bill fragment.
		if (v == back || v == backBtn) {

			intent = new Intent(this, MainActivity.class);
			intent.putExtra("intentFlag", Constant.FRAGMENT_MAIN_FLAG);

		} else if (v == bill) {

			intent = new Intent(this, MainActivity.class);
			intent.putExtra("intentFlag", Constant.FRAGMENT_BILL_FLAG);
		}
		if (intent != null) {

			startActivity(intent);
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the first down press of the back key, with repeat count 0, starts MainActivity
		// (without an intentFlag extra). The event is still passed to super, so default back
		// handling runs as well.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getRepeatCount() == 0) {

			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);

		}
		return super.dispatchKeyEvent(event);
	}
}
