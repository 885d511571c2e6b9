/*
 * Lets the user replace the receiving card for a loan after confirming an SMS captcha. initView
 * shows the stored phone number masked and read-only. Tapping the code text starts smsTask and a
 * 60-second countdown. Tapping ok runs checkEdt, which starts SubmitTask only when every field
 * passes. Both tasks join key=value pairs with commas, encrypt the string with DESUtil using
 * Constant.KEY and Constant.IV, and post it with Constant.ENTERNO. The response decides the toast
 * text, and a success response closes the activity.
 */
package com.lorsabex.silvereasyloan.ui.bill;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brataro.common.utils.CodeString;
import com.brataro.common.utils.HttpConBase;
import com.brataro.common.utils.ParseJsonCommon;
import com.brataro.common.utils.PreferencesUtils;
import com.brataro.common.view.CustomProgressDialog;
import com.brataro.common.view.LightToastView;
import com.lorsabex.silvereasyloan.ui.MyApp;
import com.lorsabex.silvereasyloan.ui.R;
import com.lorsabex.silvereasyloan.ui.common.Constant;
import com.lorsabex.silvereasyloan.ui.common.InitHeaderActivity;
import com.lorsabex.silvereasyloan.ui.utils.DESUtil;

import java.util.HashMap;

public class ChangeReceiveCardActivity extends InitHeaderActivity implements
		View.OnClickListener {

	private EditText phone;
	private EditText code;
	private TextView codeTxt;
	private EditText card;
	private TextView okBtn;
	/**
	 * Unmasked number from the "phone" preference; smsTask sends this value whenever the phone
	 * field is disabled, because the field then holds only the masked text.
	 */
	private String phoneNum;

	@Override
	protected int getLayoutId() {
		return R.layout.change_receive_card_layout;
	}

	@Override
	protected void initView() {
		initHeader(getResources().getString(
				R.string.history_list_change_receive_card));
		phone = (EditText) findViewById(R.id.phone_number);
		phoneNum = PreferencesUtils.getString(ChangeReceiveCardActivity.this,"phone");
		// Show the stored phone number masked and read-only
		if (!CodeString.isEmpty(phoneNum) && phoneNum.length() > 4) {
			// Keeps the first three and last four characters, e.g. "13812345678" becomes
			// "138****5678". The length check keeps both substring calls in range. With no stored
			// number the field stays editable and the user types one.
			phone.setText(phoneNum.subSequence(0, 3) + "****"
					+ phoneNum.substring(phoneNum.length() - 4));
			phone.setEnabled(false);
		}

		code = (EditText) findViewById(R.id.identifying_code);
		codeTxt = (TextView) findViewById(R.id.code_txt);
		codeTxt.setOnClickListener(this);
		card = (EditText) findViewById(R.id.bill_new_receive_card_edt);
		okBtn = (TextView) findViewById(R.id.ok);
		okBtn.setOnClickListener(this);

	}

	@Override
	protected void initData() {

	}

	@Override
	public void onClick(View v) {
		if (v == codeTxt) {
			// Prefixing "" turns the Editable into a String for the emptiness test.
			if (CodeString.isEmpty(""+phone.getText())) {
				LightToastView.showToast(this, R.string.phone_number_isEmpty);
			} else {
				new smsTask().execute();
				// The countdown starts as soon as the request is queued, not when it returns, so
				// it runs even if sending fails.
				timer.start();
				codeTxt.setClickable(false);
			}
		} else if (v == okBtn) {
			checkEdt();
		}

	}

	/**
	 * Runs for 60,000 ms and ticks every 1,000 ms, so the label counts down from about 60 seconds;
	 * at 45,000 ms left it shows left + 45 + second. onFinish makes the label clickable again.
	 */
	CountDownTimer timer = new CountDownTimer(1 * 60 * 1000, 1000) {

		@Override
		public void onTick(long millisUntilFinished) {
			StringBuilder sb = new StringBuilder();
			sb.append(ChangeReceiveCardActivity.this.getResources()
					.getString(R.string.left));
			sb.append(millisUntilFinished / 1000);
			sb.append(ChangeReceiveCardActivity.this.getResources().getString(
					R.string.second));
			codeTxt.setText(sb.toString());
		}

		@Override
		public void onFinish() {
			codeTxt.setClickable(true);
			codeTxt.setText(ChangeReceiveCardActivity.this.getResources()
					.getString(R.string.achieve_again));
		}
	};

	private void checkEdt() {
		if (CodeString.isEmpty(""+phone.getText())) {
			LightToastView.showToast(this, R.string.phone_number_isEmpty);
		} else if (phone.getText().toString().replaceAll(" ", "").length() != Constant.PHONE_NUMBER) {
			LightToastView.showToast(this,
					R.string.input_phone_number_error);
		} else if (CodeString.isEmpty(""+code.getText())) {
			LightToastView.showToast(this, R.string.check_code_isEmpty);
		} else if (CodeString.isEmpty(""+card.getText())) {
			LightToastView.showToast(this, R.string.input_receive_card);
		} else {
			new SubmitTask().execute();
		}
	}

	/**
	 * Results go back through fields rather than the return value. toastMsg keeps
	 * Constant.SERVICE_ERROR if the post throws or the response matches neither marker. ok becomes
	 * true only on Constant.JSONSTRING_OK.
	 */
	private class SubmitTask extends AsyncTask<Void, Void, Object> {
		private String toastMsg = Constant.SERVICE_ERROR;
		private boolean ok = false;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			CustomProgressDialog.createDialog(ChangeReceiveCardActivity.this,
					R.string.string_loading);
		}

		@Override
		protected Object doInBackground(Void... params) {
			Object obj = null;
			String requestUrl = MyApp.baseUrl + "modifyLoanCardId.do";
			Intent intent = getIntent();
			StringBuilder sbBuilder = new StringBuilder();
			sbBuilder.append("userId=");
			sbBuilder.append(PreferencesUtils.getInt(ChangeReceiveCardActivity.this,"userId"));
			sbBuilder.append(",loanId=");
			// loanId comes from the launching intent and is 0 if the extra is missing.
			sbBuilder.append(intent.getIntExtra("loanId", 0));
			sbBuilder.append(",captcha=");
			sbBuilder.append(code.getText().toString());
			sbBuilder.append(",loanCardId=");
			sbBuilder.append(card.getText().toString());
			
			// Produces a plain string such as "userId=7,loanId=12,captcha=1234,loanCardId=…"
			// before it is encrypted.
			String encryptString = DESUtil.encryptDES(sbBuilder
					.toString(), Constant.KEY, Constant.IV);
			HashMap<String, String> mParams = new HashMap<String, String>();
			mParams.put("enterno", Constant.ENTERNO);
			mParams.put("params", encryptString);
			try {
				String jsonData = HttpConBase.getJsonByHttpPost(requestUrl,
						mParams);
				// The success marker is tested first, so a response containing both markers counts
				// as success.
				if (jsonData.contains(Constant.JSONSTRING_OK)) {
					ok = true;
					toastMsg = ParseJsonCommon.parseJsonToString(jsonData, "retCode", "retDesc");
				} else if (jsonData.contains(Constant.HTTP_REQUEST_OK)) {
					toastMsg = ParseJsonCommon.parseJsonToString(jsonData, "retCode", "retDesc");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return obj;

		}

		@Override
		protected void onPostExecute(Object result) {
			// Finishes only on success; on failure the screen stays open so the user can correct
			// the input and resubmit.
			CustomProgressDialog.stopProgressDialog();
			LightToastView.showToast(ChangeReceiveCardActivity.this, toastMsg);
			if (ok) {
				finish();
			}
		}
	}
	/**
	 * No progress dialog here; the disabled countdown label is the only feedback until the toast
	 * appears.
	 */
	private class smsTask extends AsyncTask<Void, Void, Object> {
		private String toastMsg = Constant.SERVICE_ERROR;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground(Void... params) {
			Object obj = null;
			String requestUrl = MyApp.baseUrl + "fetchCaptcha.do";
			StringBuilder sbBuilder = new StringBuilder();
			sbBuilder.append("phoneNo=");
			sbBuilder.append(phone.isEnabled() ? phone.getText().toString().replaceAll(" ", "") : phoneNum);
			sbBuilder.append(",type=");
			sbBuilder.append(Constant.FETCH_CAPTCHA_MODIFY_RECEIVE_CARD);
			String encryptString = DESUtil.encryptDES(sbBuilder
					.toString(), Constant.KEY, Constant.IV);
			HashMap<String, String> mParams = new HashMap<String, String>();
			mParams.put("enterno", Constant.ENTERNO);
			mParams.put("params", encryptString);
			try {
				String jsonData = HttpConBase.getJsonByHttpPost(requestUrl,
						mParams);
				if (jsonData.contains(Constant.JSONSTRING_OK)) {
					// The parsed value is returned, but onPostExecute ignores it and shows only
					// toastMsg.
					obj = ParseJsonCommon.parseJsonToString(jsonData, "retCode", "retDesc");
					toastMsg = getResources().getString(R.string.sms_send_success);
				} else if (jsonData.contains(Constant.HTTP_REQUEST_OK)) {
					toastMsg = ParseJsonCommon.parseJsonToString(jsonData, "retCode", "retDesc");
				}
			} catch (Exception e) {
				obj = null;
				e.printStackTrace();
			}
			return obj;

		}

		@Override
		protected void onPostExecute(Object result) {
			LightToastView.showToast(ChangeReceiveCardActivity.this, toastMsg);
		}
	}
	@Override
	protected void onDestroy() {
		// Cancels the countdown so no more ticks update codeTxt after the activity is gone.
		timer.cancel();
		super.onDestroy();
	}

}
