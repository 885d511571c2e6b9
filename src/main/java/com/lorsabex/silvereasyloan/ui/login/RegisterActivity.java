/*
 * Runs one screen for both new-account registration and password reset, chosen by the "type"
 * intent extra that initHeader reads before initView builds the views. Tapping the code label
 * starts smsTask, which posts the phone number and captcha type DES-encrypted. On success it
 * starts a 60-second countdown while the code label stays unclickable. Meanwhile an SMS content
 * observer copies digits from the newest recent message into the code field. Submitting runs
 * checkEdit's validation chain, then LoginTask posts the form, saves the returned LoginInfo fields
 * to preferences and opens MainActivity. Text watchers and focus listeners share four emptiness
 * flags that decide when each field's clear icon is visible.
 */
package com.lorsabex.silvereasyloan.ui.login;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brataro.common.utils.ActiveActUtil;
import com.brataro.common.utils.AndroidUtils;
import com.brataro.common.utils.CodeString;
import com.brataro.common.utils.HttpConBase;
import com.brataro.common.utils.ParseJsonCommon;
import com.brataro.common.utils.PreferencesUtils;
import com.brataro.common.view.CustomProgressDialog;
import com.brataro.common.view.LightToastView;
import com.lorsabex.silvereasyloan.ui.AccessFileActivity;
import com.lorsabex.silvereasyloan.ui.MainActivity;
import com.lorsabex.silvereasyloan.ui.MyApp;
import com.lorsabex.silvereasyloan.ui.R;
import com.lorsabex.silvereasyloan.ui.common.Constant;
import com.lorsabex.silvereasyloan.ui.entity.LoginInfo;
import com.lorsabex.silvereasyloan.ui.utils.DESUtil;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterActivity extends Activity implements View.OnClickListener {
	private EditText phoneEdt, codeEdt, password, repeatPwd;
	private ImageView back_btn, clearPhone, clearCode, clearPwd, clearPwd2;
	private TextView head_title, registerBtn, login, xieyi, codeTxt;
	private MyApp app;
	/**
	 * Written by MyTextWatcher.afterTextChanged and read by the focus listeners, so a clear icon
	 * shows only while its field both has focus and holds text.
	 */
	private boolean phoneIsEmpty = true, codeIsEmpty = true,
			pwdIsEmpty = true, pwd2IsEmpty = true;
	private CheckBox check;
	private LinearLayout xieyiLayout;
	private SmsObserver smsObserver;
	private boolean isForgetPwd = false; // 是否是忘记密码
	/**
	 * Sent by both smsTask and LoginTask; initHeader always replaces the empty default with the
	 * register or forget-password captcha type.
	 */
	private String codeType = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_register_layout);
		ActiveActUtil.getInstance().addActivity(this);
		// The observer's callbacks are delivered through smsHandler, so getSmsFromPhone runs on
		// the UI thread and can write codeEdt directly.
		smsObserver = new SmsObserver(this, smsHandler);
		// Registered with notifyForDescendants true, so a change to any URI under the SMS provider
		// triggers a read of the inbox.
		getContentResolver().registerContentObserver(SMS_INBOX, true, smsObserver);
		// initHeader must run before initView, because initView reads isForgetPwd to hide the
		// agreement row and relabel the submit button.
		initHeader();
		initView();
	}

	private void initHeader() {
		back_btn = (ImageView) findViewById(R.id.head_back);
		back_btn.setOnClickListener(this);
		String str = "";
		Intent typeIntent = getIntent();
		if (typeIntent != null) {
			// A missing extra yields 0, and every value other than FORGET_PASSWORD falls into
			// register mode.
			int type = typeIntent.getIntExtra("type", 0);
			if (type == Constant.FORGET_PASSWORD) {
				isForgetPwd = true;
				str = getResources().getString(R.string.forget_pwd);
				codeType = Constant.FETCH_CAPTCHA_FORGET_PWD;
			} else {
				str = getResources().getString(R.string.register);
				codeType = Constant.FETCH_CAPTCHA_REGISTER;
			}
		} else {
			str = getResources().getString(R.string.register);
			codeType = Constant.FETCH_CAPTCHA_REGISTER;
		}
		head_title = (TextView) findViewById(R.id.head_title);
		head_title.setText(str);
	}

	private void initView() {
		phoneEdt = (EditText) findViewById(R.id.phone_number);
		clearPhone = (ImageView) findViewById(R.id.clear_phone);
		phoneEdt.addTextChangedListener(new MyTextWatcher(0));
		phoneEdt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				// Reads the field's current focus and the shared flag rather than the hasFocus
				// argument, so the icon also stays hidden for a focused but empty field.
				if (phoneEdt.hasFocus() && !phoneIsEmpty) {
					clearPhone.setVisibility(View.VISIBLE);
				} else {
					clearPhone.setVisibility(View.GONE);
				}
			}
		});
		codeEdt = (EditText) findViewById(R.id.identifying_code);
		clearCode = (ImageView) findViewById(R.id.clear_code);
		codeEdt.addTextChangedListener(new MyTextWatcher(1));
		codeEdt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (codeEdt.hasFocus() && !codeIsEmpty) {
					clearCode.setVisibility(View.VISIBLE);
				} else {
					clearCode.setVisibility(View.GONE);
				}
			}
		});
		password = (EditText) findViewById(R.id.password_edt);
		clearPwd = (ImageView) findViewById(R.id.clear_pwd);
		password.addTextChangedListener(new MyTextWatcher(2));
		password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (password.hasFocus() && !pwdIsEmpty) {
					clearPwd.setVisibility(View.VISIBLE);
				} else {
					clearPwd.setVisibility(View.GONE);
				}
			}
		});
		repeatPwd = (EditText) findViewById(R.id.repeat_password_edt);
		clearPwd2 = (ImageView) findViewById(R.id.clear_pwd2);
		repeatPwd.addTextChangedListener(new MyTextWatcher(3));
		repeatPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (repeatPwd.hasFocus() && !pwd2IsEmpty) {
					clearPwd2.setVisibility(View.VISIBLE);
				} else {
					clearPwd2.setVisibility(View.GONE);
				}
			}
		});
		check = (CheckBox) findViewById(R.id.agree);
		check.setOnClickListener(this);
		xieyi = (TextView) findViewById(R.id.xie_yi);
		xieyi.setOnClickListener(this);
		xieyiLayout = (LinearLayout) findViewById(R.id.xieyi_layout);
		// Reset mode hides the agreement row; checkEdit matches this by skipping the checkbox test
		// when isForgetPwd is set.
		if (isForgetPwd) {
			xieyiLayout.setVisibility(View.GONE);
		}
		codeTxt = (TextView) findViewById(R.id.code_txt);
		codeTxt.setOnClickListener(this);
		login = (TextView) findViewById(R.id.login);
		login.setOnClickListener(this);
		registerBtn = (TextView) findViewById(R.id.ok);
		registerBtn.setOnClickListener(this);
		if (isForgetPwd) {
			registerBtn
					.setText(getResources().getString(R.string.submit));
		}
	}

	@Override
	protected void onDestroy() {
		// The timer field always exists, so cancelling is valid even if no countdown ever started.
		// Unregistering stops SMS changes from calling getSmsFromPhone after the activity is gone.
		timer.cancel();
		getContentResolver().unregisterContentObserver(smsObserver);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		if (v == codeTxt) {
			// Appending "" turns the Editable into a String. Spaces are stripped before the length
			// test because the phone watcher inserts them as separators.
			if (CodeString.isEmpty((phoneEdt.getText()) + "")) {
				LightToastView.showToast(this, R.string.phone_number_isEmpty);
			} else if (phoneEdt.getText().toString().replaceAll(" ", "")
					.length() != Constant.PHONE_NUMBER) {
				LightToastView
						.showToast(this, R.string.input_phone_number_error);
			} else {
				// The label is made unclickable at once so repeated taps cannot send several
				// requests. It is re-enabled by smsTask on failure or by the timer's onFinish.
				new smsTask().execute();
				codeTxt.setClickable(false);
			}
		} else if (v == registerBtn) {
			checkEdit();
		} else if (v == login) {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
		} else if (v == xieyi) {
			Intent intent = new Intent(this, AccessFileActivity.class);
			intent.putExtra("txt", 0);
			startActivity(intent);
		} else if (v == back_btn) {
			finish();
		} else if (v == check) {
			if (check.isChecked()) {
				check.setChecked(true);
			} else {
				check.setChecked(false);
			}

		} else if (v == clearPhone) {
			phoneEdt.setText("");
		} else if (v == clearCode) {
			codeEdt.setText("");
		} else if (v == clearPwd) {
			password.setText("");
		} else if (v == clearPwd2) {
			repeatPwd.setText("");
		}
	}

	/**
	 * Checks run in a fixed order and stop at the first failure with a single toast. The password
	 * length bounds are inclusive, and the agreement checkbox matters only in register mode.
	 * LoginTask starts only when every check passes.
	 */
	private void checkEdit() {
		if (CodeString.isEmpty((phoneEdt.getText()) + "")) {
			LightToastView.showToast(this, R.string.phone_number_isEmpty);
		} else if (phoneEdt.getText().toString().replaceAll(" ", "").length() != Constant.PHONE_NUMBER) {
			LightToastView.showToast(this, R.string.input_phone_number_error);
		} else if (CodeString.isEmpty((codeEdt.getText()) + "")) {
			LightToastView.showToast(this, R.string.check_code_isEmpty);
		} else if (CodeString.isEmpty(password.getText() + "")) {
			LightToastView.showToast(this, R.string.check_password_isEmpty);
		} else if (password.getText().toString().length() < Constant.LOGIN_PASSWORD_MIN_SIZE
				|| password.getText().toString().length() > Constant.LOGIN_PASSWORD_MAX_SIZE) {
			LightToastView.showToast(this, R.string.set_login_password);
		} else if (CodeString.isEmpty(repeatPwd.getText() + "")) {
			LightToastView.showToast(this, R.string.repeat_password_isEmpty);
		} else if (!repeatPwd.getText().toString()
				.equals(password.getText().toString())) {
			LightToastView.showToast(this, R.string.repeat_password_error);
		} else if (!isForgetPwd && !check.isChecked()) {
			LightToastView.showToast(this, "请勾选用户使用协议");
		} else {
			new LoginTask().execute();
		}

	}

	private class LoginTask extends AsyncTask<Void, Void, Object> {
		/**
		 * Shown when the request throws or the response contains neither marker; otherwise
		 * replaced by the server text extracted from the response.
		 */
		private String toastMsg = Constant.SERVICE_ERROR;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			CustomProgressDialog.createDialog(RegisterActivity.this,
					R.string.string_loading);
		}

		@Override
		protected Object doInBackground(Void... params) {
			Object obj = null;
			String requestUrl = MyApp.baseUrl + "userRegister.do";
			// Builds a comma-separated key=value string with the spaces removed from the phone
			// number. The whole string is then DES-encrypted with the shared KEY and IV and sent
			// as the "params" form field.
			String content = "phoneNo="
					+ phoneEdt.getText().toString().replaceAll(" ", "")
					+ ",captcha="
					+ codeEdt.getText().toString()
					+ ",password="
					+ password.getText().toString()
					+ ",codeType=" + codeType;
			String encryptString = DESUtil.encryptDES(content, Constant.KEY,
					Constant.IV);
			HashMap<String, String> mParams = new HashMap<String, String>();
			mParams.put("enterno", Constant.ENTERNO);
			mParams.put("params", encryptString);
			// Reset mode sends the same payload and form fields; only the endpoint changes.
			if (isForgetPwd) {
				requestUrl = MyApp.baseUrl + "resetPassword.do";
			}

			try {
				String jsonData = HttpConBase.getJsonByHttpPost(requestUrl,
						mParams);
				// The response is classified by substring. The JSONSTRING_OK marker means the
				// value extracted with the "retCode"/"retDesc" keys is encrypted, so it is
				// decrypted and parsed into LoginInfo. HTTP_REQUEST_OK alone means that value is
				// an error message to show. A null response makes contains throw, and the catch
				// turns that into a null result.
				if (jsonData.contains(Constant.JSONSTRING_OK)) {
					String encrypted = ParseJsonCommon.parseJsonToString(
							jsonData, "retCode", "retDesc");
					jsonData = DESUtil.decryptDES(encrypted, Constant.KEY,
							Constant.IV);
					obj = ParseJsonCommon.parseJsonDataToObject(jsonData,
							LoginInfo.class);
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
			// A null result covers every failure path; the progress dialog is stopped in both
			// branches.
			if (result == null) {
				CustomProgressDialog.stopProgressDialog();
				LightToastView.showToast(RegisterActivity.this, toastMsg);
			} else {
				LoginInfo info = (LoginInfo) result;
				// The phone is saved without separator spaces, "userIcon" stores baseUrl joined to
				// the returned image path, and loanAmount is narrowed to float.
				PreferencesUtils.putString(RegisterActivity.this, "phone",
						phoneEdt.getText().toString().replaceAll(" ", ""));
				// 手势密码标识
				PreferencesUtils.putBoolean(RegisterActivity.this,
						"opengesture", false);
				PreferencesUtils.putInt(RegisterActivity.this, "msgType", info.getMsgType());
				PreferencesUtils.putInt(RegisterActivity.this, "userId", info.getUserId());
				PreferencesUtils.putString(RegisterActivity.this, "userIcon", MyApp.baseUrl + info.getImageUrl());
				PreferencesUtils.putInt(RegisterActivity.this, "posStatus", info.getPosStatus());
				PreferencesUtils.putInt(RegisterActivity.this, "creditReportStatus", info.getCreditReportStatus());
				PreferencesUtils.putInt(RegisterActivity.this, "addressStatus", info.getAddressStatus());
				PreferencesUtils.putInt(RegisterActivity.this, "realNameStatus", info.getRealNameStatus());
				PreferencesUtils.putFloat(RegisterActivity.this, "loanAmount", (float)info.getLoanAmount());
				PreferencesUtils.putString(RegisterActivity.this, "receiptCardId", info.getReceiptCardId());
				PreferencesUtils.putString(RegisterActivity.this, "receiptCardBank", info.getReceiptCardBank());
				PreferencesUtils.putString(RegisterActivity.this, "userRealName", info.getUserRealName());
				CustomProgressDialog.stopProgressDialog();
				showMainActivity();
			}
		}
	}

	/**
	 * The application flag is set before MainActivity starts. finish removes this screen so back
	 * does not return to the form.
	 */
	private void showMainActivity() {
		Intent intent = new Intent(this, MainActivity.class);
		app = (MyApp) getApplication();
		app.showMainActivity = true;
		startActivity(intent);
		finish();
	}

	/**
	 * index picks the field being watched: 0 phone, 1 code, 2 password, 3 repeated password.
	 */
	private class MyTextWatcher implements TextWatcher {
		private int index;

		public MyTextWatcher(int position) {
			index = position;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			switch (index) {
			case 0:
				if (CodeString.isEmpty(s.toString())) {
					phoneIsEmpty = true;
					clearPhone.setVisibility(View.GONE);
				} else {
					phoneIsEmpty = false;
					String phoneStr = phoneEdt.getText().toString()
							.replaceAll(" ", "");
					// Reformats only when the digit count equals PHONE_NUMBER and the text has no
					// spaces yet. Digits become the first three, a space, the next four, a space
					// and the rest, e.g. "1234567…" becomes "123 4567 …". The nested setText
					// re-enters this method, but the text now contains spaces, so neither branch
					// fires again.
					if (phoneStr.length() == Constant.PHONE_NUMBER && phoneEdt.getText().toString().length() == Constant.PHONE_NUMBER) {
						phoneStr = phoneStr.substring(0, 3) + " "
								+ phoneStr.substring(3, 7) + " "
								+ phoneStr.substring(7);
						phoneEdt.setText(phoneStr);
						AndroidUtils.setEditTextCursorLocation(phoneEdt);
					}else if (phoneStr.length() == Constant.PHONE_NUMBER - 1 && phoneStr.length() < phoneEdt.getText().toString().length()) {
						phoneEdt.setText(phoneStr);
						AndroidUtils.setEditTextCursorLocation(phoneEdt);
					}
					clearPhone.setVisibility(View.VISIBLE);
					// The listener is attached whenever text appears; onClick identifies the clear
					// icon by comparing the view reference.
					clearPhone.setOnClickListener(RegisterActivity.this);
				}
				break;
			case 1:
				if (CodeString.isEmpty(s.toString())) {
					codeIsEmpty = true;
					clearCode.setVisibility(View.GONE);
				} else {
					codeIsEmpty = false;
					clearCode.setVisibility(View.VISIBLE);
					clearCode.setOnClickListener(RegisterActivity.this);
				}
				break;
			case 2:
				if (CodeString.isEmpty(s.toString())) {
					pwdIsEmpty = true;
					clearPwd.setVisibility(View.GONE);
				} else {
					pwdIsEmpty = false;
					clearPwd.setVisibility(View.VISIBLE);
					clearPwd.setOnClickListener(RegisterActivity.this);
				}
				break;
			case 3:
				if (CodeString.isEmpty(s.toString())) {
					pwd2IsEmpty = true;
					clearPwd2.setVisibility(View.GONE);
				} else {
					pwd2IsEmpty = false;
					clearPwd2.setVisibility(View.VISIBLE);
					clearPwd2.setOnClickListener(RegisterActivity.this);
				}
				break;
			}

		}
	}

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
			String content = "phoneNo="
					+ phoneEdt.getText().toString().replaceAll(" ", "")
					+ ",type="
					+ codeType;
			String encryptString = DESUtil.encryptDES(content, Constant.KEY,
					Constant.IV);
			HashMap<String, String> mParams = new HashMap<String, String>();
			mParams.put("enterno", Constant.ENTERNO);
			mParams.put("params", encryptString);
			try {
				String jsonData = HttpConBase.getJsonByHttpPost(requestUrl,
						mParams);
				if (jsonData.contains(Constant.JSONSTRING_OK)) {
					String encrypted = ParseJsonCommon.parseJsonToString(
							jsonData, "retCode", "retDesc");
					// The decrypted reply is not used further; onPostExecute only checks whether
					// the result is null to choose between re-enabling the label and starting the
					// countdown.
					obj = DESUtil.decryptDES(encrypted, Constant.KEY,
							Constant.IV);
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
			// The toast shows either the success string, the server's message or the default
			// error, whichever doInBackground left in toastMsg.
			LightToastView.showToast(RegisterActivity.this, toastMsg);
			if (result == null) {
				codeTxt.setClickable(true);
			} else {
				timer.start();
			}
		}

	}


	/**
	 * Counts 60 seconds in 1-second ticks. The label shows whole seconds by integer division, e.g.
	 * 42500 ms left gives 42.
	 */
	CountDownTimer timer = new CountDownTimer(60 * 1000, 1000) {

		@Override
		public void onTick(long millisUntilFinished) {
			String timeStr = getResources().getString(R.string.left)
					+ millisUntilFinished / 1000
					+ getResources().getString(R.string.second);
			codeTxt.setText(timeStr);
		}

		@Override
		public void onFinish() {
			// Ends the lockout started in onClick by making the label tappable again with the
			// retry text.
			codeTxt.setClickable(true);
			codeTxt.setText(getResources().getString(R.string.achieve_again));
		}
	};

	/**
	 * Forwards every SMS change notification to getSmsFromPhone; delivery happens on the looper
	 * behind the handler passed in.
	 */
	class SmsObserver extends ContentObserver {

		public SmsObserver(Context context, Handler handler) {
			super(handler);
		}

		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			getSmsFromPhone();
		}

	}

	/**
	 * Instance field initializers run during construction, so this URI is set before onCreate
	 * registers the observer on it.
	 */
	private Uri SMS_INBOX = Uri.parse("content://sms/");

	// Fills the code field with the first 4 digits of the newest SMS from the last 10 minutes
	public void getSmsFromPhone() {
		ContentResolver cr = getContentResolver();
		String[] projection = new String[] { "body" };
		// Keeps only messages whose date is later than now minus 600000 ms, newest first; only the
		// first row is read.
		String where = " date >  "
				+ (System.currentTimeMillis() - 10 * 60 * 1000);
		Cursor cur = cr.query(SMS_INBOX, projection, where, null, "date desc");
		if (null == cur) {
			return;
		}
		if (cur.moveToNext()) {
			String number = cur.getString(cur.getColumnIndex("body"));

			// Removes every non-digit from the body and keeps at most the first four digits. For
			// example, "Code 5821, valid 5 min" gives "58215" and then "5821". A body with no
			// digits sets the field to an empty string.
			Pattern pattern = Pattern.compile("[^0-9]");
			Matcher matcher = pattern.matcher(number);
			String all = matcher.replaceAll("").trim();
			if (all != null && all.length() > 4) {
				all = all.substring(0, 4);
			}

			codeEdt.setText(all);

		}
		// Closed after the single read; the earlier null check returns before any cursor exists.
		cur.close();

	}

	/**
	 * The empty handler supplies the looper of the thread that creates the activity, so observer
	 * callbacks land on the UI thread.
	 */
	public Handler smsHandler = new Handler() {
	};

}
