/*
 * Lets the user change their account phone number, and fetches the SMS verification code needed to
 * do so. Clicking the code button checks the new number, starts smsTask and starts a 60-second
 * countdown that keeps the button disabled. Clicking OK runs checkEdit, which starts MyTask only
 * when every field passes. MyTask posts the encrypted form, stores the new number under "phone"
 * and closes the screen if it succeeds. MyTextWatcher inserts spaces into both phone fields as the
 * user types, so every read of those fields strips spaces first.
 */
package com.lorsabex.silvereasyloan.ui.user;

import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brataro.common.utils.AndroidUtils;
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

public class ModifyPhoneActivity extends InitHeaderActivity implements
		View.OnClickListener {
	private EditText phoneEdt;
	private EditText newphoneEdt;
	private EditText loginPwdEdt;
	private EditText codeEdt;
	private TextView codeTxt;
	private TextView okBtn;

	@Override
	protected int getLayoutId() {
		return R.layout.modify_phone_layout;
	}

	@Override
	protected void initView() {
		initHeader(getResources().getString(R.string.modify_phone_number));
		phoneEdt = (EditText) findViewById(R.id.phone_number);
		// Only the two phone fields get the space-inserting watcher; the password and code fields
		// keep raw text.
		phoneEdt.addTextChangedListener(new MyTextWatcher(phoneEdt));
		newphoneEdt = (EditText) findViewById(R.id.new_phone_number);
		newphoneEdt.addTextChangedListener(new MyTextWatcher(newphoneEdt));
		loginPwdEdt = (EditText) findViewById(R.id.login_password);
		codeEdt = (EditText) findViewById(R.id.identifying_code);
		codeTxt = (TextView) findViewById(R.id.code_txt);
		codeTxt.setOnClickListener(this);
		okBtn = (TextView) findViewById(R.id.ok);
		okBtn.setOnClickListener(this);
	}

	@Override
	protected void initData() {
	}

	/**
	 * 检测输入内容是否合规
	 */
	private void checkEdit() {
		// Checks run in order and stop at the first failure, which shows one toast; the request is
		// sent only when all checks pass. Length checks strip spaces so the watcher's spaces don't
		// count.
		if (CodeString.isEmpty(phoneEdt.getText() + "")) {
			// 手机号为空
			LightToastView.showToast(this, R.string.phone_number_isEmpty);
		} else if (phoneEdt.getText().toString().replaceAll(" ", "").length() != Constant.PHONE_NUMBER) {
			LightToastView.showToast(this, R.string.input_phone_number_error);// 输入手机号不规范
		} else if (CodeString.isEmpty(newphoneEdt.getText() + "")) {
			LightToastView.showToast(this, R.string.phone_number_isEmpty);// 新手机号为空
		} else if (newphoneEdt.getText().toString().replaceAll(" ", "")
				.length() != Constant.PHONE_NUMBER) {
			LightToastView.showToast(this, R.string.input_phone_number_error);// 输入的新手机号不规范
		} else if (CodeString.isEmpty(loginPwdEdt.getText() + "")) {
			// 登录密码为空
			LightToastView.showToast(this, R.string.check_password_isEmpty);
		} else if (CodeString.isEmpty(codeEdt.getText() + "")) {
			// 验证码为空
			LightToastView.showToast(this, R.string.check_code_isEmpty);
		} else {
			new MyTask().execute();
		}
	}

	private void showNextActivity() {
		this.finish();
	}

	private class MyTask extends AsyncTask<Void, Void, Object> {
		/**
		 * This default message is still shown if the request throws or the reply contains neither
		 * marker, because then toastMsg is never reassigned.
		 */
		private String toastMsg = Constant.SERVICE_ERROR;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog opened here is closed on both paths of onPostExecute.
			CustomProgressDialog.createDialog(ModifyPhoneActivity.this,
					R.string.string_loading);
		}

		@Override
		protected Object doInBackground(Void... params) {
			Object obj = null;

			String requestUrl = MyApp.baseUrl + "updatePhoneNo.do";

			int userId = PreferencesUtils
					.getInt(ModifyPhoneActivity.this, "userId");

			// The fields are sent as comma-separated key=value pairs, with spaces stripped from
			// both phone numbers; the whole string is then DES-encrypted and sent as "params".
			String content = "userId=" + userId + ",phoneNoOld="
					+ phoneEdt.getText().toString().replaceAll(" ", "")
					+ ",password=" + loginPwdEdt.getText().toString()
					+ ",phoneNoNew="
					+ newphoneEdt.getText().toString().replaceAll(" ", "")
					+ ",captcha=" + codeEdt.getText().toString();

			String encryptString = DESUtil.encryptDES(content, Constant.KEY,
					Constant.IV);

			HashMap<String, String> mParams = new HashMap<String, String>();

			mParams.put("enterno", Constant.ENTERNO);
			mParams.put("params", encryptString);
			try {
				String jsonData = HttpConBase.getJsonByHttpPost(requestUrl,
						mParams);
				// The JSONSTRING_OK marker is checked first, so a reply containing both markers
				// counts as a success.
				if (jsonData.contains(Constant.JSONSTRING_OK)) {
					toastMsg = ParseJsonCommon.parseJsonToString(jsonData,
							"retCode", "retDesc");
					// A non-null result is the only signal that onPostExecute should save the
					// number and close the screen.
					obj = Constant.JSONSTRING_OK;
				} else if (jsonData.contains(Constant.HTTP_REQUEST_OK)) {
					obj = null;
					toastMsg = ParseJsonCommon.parseJsonToString(jsonData,
							"retCode", "retDesc");
				}
			} catch (Exception e) {
				obj = null;
				e.printStackTrace();
			}

			return obj;
		}

		@Override
		protected void onPostExecute(Object result) {
			// The toast shows before either branch runs, so the server's retDesc text or the
			// default error appears in both cases.
			LightToastView.showToast(ModifyPhoneActivity.this, toastMsg);
			if (result == null) {
				CustomProgressDialog.stopProgressDialog();
			} else {
				CustomProgressDialog.stopProgressDialog();
				// The stored phone is read from the field again, with spaces removed, so it
				// matches the value that was sent as phoneNoNew.
				PreferencesUtils.putString(ModifyPhoneActivity.this, "phone",
						newphoneEdt.getText().toString().replaceAll(" ", ""));
				showNextActivity();
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v == codeTxt) {
			if (CodeString.isEmpty(newphoneEdt.getText() + "")) {
				LightToastView.showToast(this, R.string.phone_number_isEmpty);// 新手机号为空
			} else if (newphoneEdt.getText().toString().replaceAll(" ", "")
					.length() != Constant.PHONE_NUMBER) {
				LightToastView.showToast(this,
						R.string.input_phone_number_error);// 输入的新手机号不规范
			} else {
				// Only the new number is checked before requesting a code. The button stays
				// unclickable until the timer's onFinish, whether or not the SMS request succeeds.
				new smsTask().execute();
				timer.start();
				codeTxt.setClickable(false);
			}
		} else if (v == okBtn) {
			checkEdit();
		}
	}

	/**
	 * Counts down 60000 ms in 1000 ms ticks, showing the remaining seconds on the code button.
	 */
	CountDownTimer timer = new CountDownTimer(60000, 1000) {

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division truncates; for example, 59500 ms left shows 59.
			String timeStr = getResources().getString(R.string.left)
					+ millisUntilFinished / 1000
					+ getResources().getString(R.string.second);
			codeTxt.setText(timeStr);
		}

		@Override
		public void onFinish() {
			codeTxt.setClickable(true);
			codeTxt.setText(getResources().getString(R.string.achieve_again));
		}
	};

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

			String type = Constant.FETCH_CAPTCHA_MODIFY_PHONE;

			String content = "phoneNo="
					+ newphoneEdt.getText().toString().replaceAll(" ", "")
					+ ",type=" + type;

			String encryptString = DESUtil.encryptDES(content, Constant.KEY,
					Constant.IV);

			HashMap<String, String> mParams = new HashMap<String, String>();

			mParams.put("enterno", Constant.ENTERNO);
			mParams.put("params", encryptString);
			try {
				String jsonData = HttpConBase.getJsonByHttpPost(requestUrl,
						mParams);
				// On success the retDesc value is DES-decrypted with the same key and IV used to
				// encrypt the request, while the toast uses the fixed success string.
				if (jsonData.contains(Constant.JSONSTRING_OK)) {
					String str = ParseJsonCommon.parseJsonToString(jsonData,
							"retCode", "retDesc");
					obj = DESUtil.decryptDES(str, Constant.KEY, Constant.IV);
					toastMsg = getResources().getString(
							R.string.sms_send_success);
				} else if (jsonData.contains(Constant.HTTP_REQUEST_OK)) {
					obj = null;
					toastMsg = ParseJsonCommon.parseJsonToString(jsonData,
							"retCode", "retDesc");
				}
			} catch (Exception e) {
				obj = null;
				e.printStackTrace();
			}

			return obj;
		}

		@Override
		protected void onPostExecute(Object result) {
			// Only the message is shown; the decrypted result is not used here.
			LightToastView.showToast(ModifyPhoneActivity.this, toastMsg);
		}
	}

	@Override
	protected void onDestroy() {
		// Cancelling first stops later ticks from writing to codeTxt after the activity is
		// destroyed.
		timer.cancel();
		super.onDestroy();
	}

	private class MyTextWatcher implements TextWatcher {
		private EditText edt;

		public MyTextWatcher(EditText e) {
			edt = e;
		}

		@Override
		public void afterTextChanged(Editable s) {
			// setText below calls this method again. The two length conditions make that nested
			// call do nothing, so the recursion stops.
			if (!CodeString.isEmpty(s.toString())) {

				String phoneStr = edt.getText().toString().replaceAll(" ", "");

				// The raw length equals the digit length only when no spaces exist yet. Digits
				// d0..dn become d0d1d2, a space, d3 to d6, a space, then the rest. On the nested
				// call the raw text is two characters longer, so this branch is skipped.
				if (phoneStr.length() == Constant.PHONE_NUMBER
						&& edt.getText().toString().length() == Constant.PHONE_NUMBER) {
					phoneStr = phoneStr.substring(0, 3) + " "
							+ phoneStr.substring(3, 7) + " "
							+ phoneStr.substring(7);
					edt.setText(phoneStr);
					AndroidUtils.setEditTextCursorLocation(edt);
				} else if (phoneStr.length() == Constant.PHONE_NUMBER - 1
						&& phoneStr.length() < edt.getText().toString()
								.length()) {
					// When the digits fall to one less than the full length and the text still has
					// spaces, such as after deleting a digit from the formatted number, the spaces
					// are removed. On the nested call the raw length equals the digit length, so
					// nothing changes.
					edt.setText(phoneStr);
					AndroidUtils.setEditTextCursorLocation(edt);
				}
			}

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

	}
	
}
