/*
 * Collects a login name, a password typed twice, a phone number and an SMS code for a credit
 * application, and sends them to the server in three background steps. Leaving the name field runs
 * CheckAccountTask, and tapping codeTxt runs smsTask, which keeps the returned tcId and starts the
 * 60-second countdown. The ok button validates every field before SubmitTask posts all values plus
 * that tcId. Each task encrypts its form string with DESUtil under Constant.KEY and Constant.IV
 * and posts it as "params" beside "enterno". A successful submit opens CreditApplyThirdActivity,
 * and a timeout reply finishes this screen.
 */
package com.lorsabex.silvereasyloan.ui.credit;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brataro.common.utils.CodeString;
import com.brataro.common.utils.HttpConBase;
import com.brataro.common.utils.ParseJsonCommon;
import com.brataro.common.view.CustomProgressDialog;
import com.brataro.common.view.LightToastView;
import com.lorsabex.silvereasyloan.ui.MyApp;
import com.lorsabex.silvereasyloan.ui.R;
import com.lorsabex.silvereasyloan.ui.common.Constant;
import com.lorsabex.silvereasyloan.ui.common.InitHeaderActivity;
import com.lorsabex.silvereasyloan.ui.entity.TcIdInfo;
import com.lorsabex.silvereasyloan.ui.utils.DESUtil;

import java.util.HashMap;
import java.util.regex.Pattern;

public class CreditApplySecondActivity extends InitHeaderActivity implements
		View.OnClickListener {

	private EditText phone, code, name, pwd, pwd2;
	private TextView codeTxt;
	private TextView okBtn;
	/**
	 * Set only in smsTask.onPostExecute after a successful code request and read back by
	 * SubmitTask; until then it is null.
	 */
	private String tcId;

	@Override
	protected int getLayoutId() {
		return R.layout.credit_apply_second_layout;
	}

	@Override
	protected void initView() {
		initHeader(getResources().getString(R.string.credit_title));

		phone = (EditText) findViewById(R.id.phone_number);
		code = (EditText) findViewById(R.id.identifying_code);
		codeTxt = (TextView) findViewById(R.id.code_txt);
		codeTxt.setOnClickListener(this);

		name = (EditText) findViewById(R.id.credit_account_edt);
		name.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Runs only when focus has left the field and it holds text, so typing and tabbing
				// past an empty field trigger nothing.
				if (name.hasFocus()
						|| CodeString.isEmpty("" + name.getText())) {
				} else {
					// Spaces are stripped before measuring, so " ab c " counts as 3 characters
					// against Constant.ACCOUNT_MIN_SIZE.
					if (name.getText().toString().replaceAll(" ", "").length() < Constant.ACCOUNT_MIN_SIZE) {
						LightToastView.showToast(CreditApplySecondActivity.this,
								R.string.credit_login_account_error);
					} else {
						// The server check is silent on success; CheckAccountTask toasts only when
						// the name is rejected or the call fails.
						new CheckAccountTask().execute();
					}
				}
			}
		});
		pwd = (EditText) findViewById(R.id.credit_pwd_edt);
		pwd2 = (EditText) findViewById(R.id.credit_repeat_pwd_edt);
		
		okBtn = (TextView) findViewById(R.id.ok);
		okBtn.setOnClickListener(this);

	}

	@Override
	protected void initData() {

	}

	@Override
	public void onClick(View v) {
		if (v == codeTxt) {
			if (CodeString.isEmpty("" + phone.getText())) {
				LightToastView.showToast(this, R.string.phone_number_isEmpty);
			} else {
				// The stripped number must be exactly Constant.PHONE_NUMBER long, neither shorter
				// nor longer.
				if (phone.getText().toString().replaceAll(" ", "").length() != Constant.PHONE_NUMBER) {
					LightToastView.showToast(this, R.string.input_phone_number_error);
				} else {
					new smsTask().execute();
					// Disabled at once so repeated taps cannot start more requests; the timer's
					// onFinish or a failed reply turns it back on.
					codeTxt.setClickable(false);
				}
			}
		} else if (v == okBtn) {
			checkEdt();
		}
	}

	private void checkEdt() {
		// Matches when the password holds at least one ASCII letter and one digit in either order:
		// "abc123" and "1a" pass, "abcdef" and "123456" fail.
		String regex = ".*[a-zA-Z].*[0-9].*|.*[0-9].*[a-zA-Z].*";
		Pattern ptn = Pattern.compile(regex);

		// Checks run top to bottom and only the first failure is shown; the SMS code is checked
		// only for being non-empty.
		if (CodeString.isEmpty("" + name.getText())) {
			LightToastView.showToast(this, R.string.input_account);
		} else if (name.getText().toString().replaceAll(" ", "").length() < Constant.ACCOUNT_MIN_SIZE) {
			LightToastView.showToast(this, R.string.credit_login_account_error);
		} else if (CodeString.isEmpty("" + pwd.getText())) {
			LightToastView.showToast(this, R.string.check_password_isEmpty);
		} else if (pwd.getText().toString().length() < Constant.LOGIN_PASSWORD_MIN_SIZE) {
			LightToastView.showToast(this, R.string.change_login_password);
		} else if (!ptn.matcher(pwd.getText().toString()).matches()) {
			LightToastView.showToast(this, R.string.change_login_password);
		} else if (CodeString.isEmpty("" + pwd2.getText())) {
			LightToastView.showToast(this, R.string.repeat_password_isEmpty);
		} else if (!(pwd2.getText().toString()
				.equals(pwd.getText().toString()))) {
			LightToastView.showToast(this, R.string.repeat_password_error);
		} else if (CodeString.isEmpty("" + phone.getText())) {
			LightToastView.showToast(this, R.string.phone_number_isEmpty);
		} else if (phone.getText().toString().replaceAll(" ", "").length() != Constant.PHONE_NUMBER) {
			LightToastView.showToast(this, R.string.input_phone_number_error);
		} else if (CodeString.isEmpty("" + code.getText())) {
			LightToastView.showToast(this, R.string.check_code_isEmpty);
		} else {
			new SubmitTask().execute();
		}
	}

	// 倒计时
	CountDownTimer timer = new CountDownTimer(60 * 1000, 1000) {
		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division truncates the remaining time, so 58400 ms shows as 58 seconds; with
			// a 60000 ms run and 1000 ms ticks the label counts down from about 59.
			String s = getResources().getString(R.string.left)
					+ (millisUntilFinished / 1000)
					+ getResources().getString(R.string.second);
			codeTxt.setText(s);
		}

		@Override
		public void onFinish() {
			// Re-enables the code button that onClick disabled, letting the user request a new
			// SMS.
			codeTxt.setClickable(true);
			codeTxt.setText(getResources().getString(R.string.achieve_again));
		}
	};

	private class smsTask extends AsyncTask<Void, Void, Object> {
		/**
		 * Stays Constant.SERVICE_ERROR when the request throws or the reply matches none of the
		 * markers below.
		 */
		private String toastMsg = Constant.SERVICE_ERROR;
		private boolean timeOut = false;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			CustomProgressDialog.createDialog(CreditApplySecondActivity.this,
					R.string.string_loading);
		}

		@Override
		protected Object doInBackground(Void... arg0) {
			Object o = null;
			String url = MyApp.baseUrl + "getAcvitaveCode.do";
			String params = "mobileTel="
					+ phone.getText().toString().replaceAll(" ", "");
			params = DESUtil.encryptDES(params, Constant.KEY, Constant.IV);
			HashMap<String, String> mParams = new HashMap<String, String>();
			mParams.put("enterno", Constant.ENTERNO);
			mParams.put("params", params);
			try {
				String jsonData = HttpConBase.getJsonByHttpPost(url, mParams);
				// The reply is classed by substring tests in this order: success, timeout, then
				// any other answered request.
				if (jsonData.contains(Constant.JSONSTRING_OK)) {
					// the returned data is DES-encrypted
					String retData = ParseJsonCommon.parseJsonToString(
							jsonData, "retCode", "retDesc");
					// The success payload is itself encrypted, so it is decrypted with the same
					// key and IV before being parsed into TcIdInfo.
					jsonData = DESUtil.decryptDES(retData, Constant.KEY,
							Constant.IV);
					o = ParseJsonCommon.parseJsonDataToObject(
							jsonData, TcIdInfo.class);
					toastMsg = getResources().getString(
							R.string.sms_send_success);
				} else if (jsonData.contains(Constant.TIME_OUT_ERROR)) {
					timeOut = true;
					toastMsg = ParseJsonCommon.parseJsonToString(jsonData,
							"retCode", "retDesc");
				} else if (jsonData.contains(Constant.HTTP_REQUEST_OK)) {
					o = null;
					toastMsg = ParseJsonCommon.parseJsonToString(jsonData,
							"retCode", "retDesc");
				}
			} catch (Exception e) {
				o = null;
				e.printStackTrace();
			}
			return o;
		}

		@Override
		protected void onPostExecute(Object result) {
			CustomProgressDialog.stopProgressDialog();
			LightToastView.showToast(CreditApplySecondActivity.this, toastMsg);
			// A non-null result means the SMS was sent: the countdown starts and tcId is kept; a
			// timeout closes the screen; any other failure re-enables the button for a retry.
			if (result != null) {
				timer.start();
				TcIdInfo vo = (TcIdInfo) result;
				tcId = vo.getTcId();
			} else if (timeOut) {
				finish();
			} else {
				codeTxt.setClickable(true);
			}
		}
	}

	/**
	 * Always returns null; the outcome travels in the ok and timeOut flags set on the worker
	 * thread and read in onPostExecute.
	 */
	private class SubmitTask extends AsyncTask<Void, Void, Object> {
		private String toastMsg = Constant.SERVICE_ERROR;
		private boolean ok = false;
		private boolean timeOut = false;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			CustomProgressDialog.createDialog(CreditApplySecondActivity.this,
					R.string.string_loading);
		}

		@Override
		protected Object doInBackground(Void... arg0) {
			Object o = null;
			String url = MyApp.baseUrl + "submitSupplementUserInfo.do";
			// Only the phone has spaces removed; name, password and code are sent exactly as
			// typed, joined as comma-separated key=value pairs.
			String params = "loginName=" + name.getText().toString()
					+ ",password=" + pwd.getText().toString() + ",mobileTel="
					+ phone.getText().toString().replaceAll(" ", "") + ",verifyCode="
					+ code.getText().toString() + ",tcId=" + tcId;
			String s = DESUtil.encryptDES(params, Constant.KEY, Constant.IV);
			HashMap<String, String> mParams = new HashMap<String, String>();
			mParams.put("enterno", Constant.ENTERNO);
			mParams.put("params", s);
			try {
				String jsonData = HttpConBase.getJsonByHttpPost(url, mParams);
				System.out.println("jsonData=" + jsonData);
				if (jsonData.contains(Constant.JSONSTRING_OK)) {
					ok = true;
					toastMsg = ParseJsonCommon.parseJsonToString(jsonData,
							"retCode", "retDesc");
				} else if (jsonData.contains(Constant.TIME_OUT_ERROR)) {
					timeOut = true;
					toastMsg = ParseJsonCommon.parseJsonToString(jsonData,
							"retCode", "retDesc");
				} else if (jsonData.contains(Constant.HTTP_REQUEST_OK)) {
					toastMsg = ParseJsonCommon.parseJsonToString(jsonData,
							"retCode", "retDesc");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return o;
		}

		@Override
		protected void onPostExecute(Object result) {
			CustomProgressDialog.stopProgressDialog();
			LightToastView.showToast(CreditApplySecondActivity.this, toastMsg);
			// On any other outcome the screen stays open with its fields intact so the user can
			// correct them.
			if (ok) {
				Intent intent = new Intent(CreditApplySecondActivity.this,
						CreditApplyThirdActivity.class);
				startActivity(intent);
			} else if (timeOut) {
				finish();
			}
		}
	}
	
	private class CheckAccountTask extends AsyncTask<Void, Void, Object> {
		private String toastMsg = Constant.SERVICE_ERROR;
		/**
		 * Starts true so an exception or unmatched reply still shows the toast; only a success
		 * reply clears it and keeps the screen silent.
		 */
		private boolean error = true;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			CustomProgressDialog.createDialog(CreditApplySecondActivity.this,
					R.string.string_loading);
		}

		@Override
		protected Object doInBackground(Void... arg0) {
			Object o = null;
			String url = MyApp.baseUrl + "checkRegLoginnameHasUsed.do";
			String params = "loginName=" + name.getText().toString();
			String s = DESUtil.encryptDES(params, Constant.KEY, Constant.IV);
			HashMap<String, String> mParams = new HashMap<String, String>();
			mParams.put("enterno", Constant.ENTERNO);
			mParams.put("params", s);
			try {
				String jsonData = HttpConBase.getJsonByHttpPost(url, mParams);
				if (jsonData.contains(Constant.JSONSTRING_OK)) {
					error = false;
					toastMsg = ParseJsonCommon.parseJsonToString(jsonData,
							"retCode", "retDesc");
				} else if (jsonData.contains(Constant.HTTP_REQUEST_OK)) {
					toastMsg = ParseJsonCommon.parseJsonToString(jsonData,
							"retCode", "retDesc");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return o;
		}

		@Override
		protected void onPostExecute(Object result) {
			CustomProgressDialog.stopProgressDialog();
			if(error)
				LightToastView.showToast(CreditApplySecondActivity.this, toastMsg);
		}
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops onTick and onFinish from touching codeTxt after the activity is gone.
		timer.cancel();
		super.onDestroy();
	}

}
