/*
 * Runs the login screen: it checks the phone and password fields, sends them in the background,
 * and opens the main screen once login succeeds. Each tap goes through onClick. The OK button runs
 * login(), which checks the input and then starts LoginTask. LoginTask shows a progress dialog,
 * posts the encrypted credentials, and parses the reply. On success it saves the user's profile
 * fields to preferences and calls showMainActivity. Two MyTextWatcher instances and two focus
 * listeners share the phoneIsEmpty and pwdIsEmpty flags, which decide when each clear icon is
 * shown.
 */
package com.lorsabex.silvereasyloan.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brataro.common.utils.ActiveActUtil;
import com.brataro.common.utils.AndroidUtils;
import com.brataro.common.utils.CodeString;
import com.brataro.common.utils.HttpConBase;
import com.brataro.common.utils.NetWork;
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
import com.lorsabex.silvereasyloan.ui.lock.LocusPassWordView;
import com.lorsabex.silvereasyloan.ui.utils.DESUtil;

import java.util.HashMap;

/**
 * 登录界面
 */
public class LoginActivity extends Activity implements View.OnClickListener {

	private ImageView back_btn, toggleBtn, clearPhone, clearPwd;
	private TextView head_title;
	private TextView register;
	private TextView forget;
	private TextView okBtn;
	private TextView xieyi;
	private EditText phoneEdt, passwordEdt;
	/**
	 * Kept up to date by MyTextWatcher so the focus listeners can tell, without reading the field,
	 * whether the clear icon should come back when focus returns.
	 */
	private boolean phoneIsEmpty = true;
	private boolean pwdIsEmpty = true;
	/**
	 * Tracks whether the password is shown as plain text. setToggleBtn flips it on each tap.
	 */
	private boolean showPwd = false;
	private MyApp app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_layout);
		ActiveActUtil.getInstance().addActivity(LoginActivity.this);
		initHeader();
		initMainView();
	}

	/**
	 * 初始化头布局
	 */
	private void initHeader() {
		back_btn = (ImageView) findViewById(R.id.head_back);
		// INVISIBLE rather than GONE keeps the button's space in the header, so the title keeps
		// its position.
		back_btn.setVisibility(View.INVISIBLE);
		String title = getResources().getString(R.string.login);
		head_title = (TextView) findViewById(R.id.head_title);
		head_title.setText(title);
	}

	private void initMainView() {
		toggleBtn = (ImageView) findViewById(R.id.slipButton);
		toggleBtn.setOnClickListener(this);
		xieyi = (TextView) findViewById(R.id.xie_yi);
		xieyi.setOnClickListener(this);
		// 手机
		phoneEdt = (EditText) findViewById(R.id.phone_number_edt);
		clearPhone = (ImageView) findViewById(R.id.clear_phone);
		// Index 0 selects the phone branch of MyTextWatcher, and index 1 below selects the
		// password branch.
		phoneEdt.addTextChangedListener(new MyTextWatcher(0));
		phoneEdt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				// The clear icon is shown only when this field has focus and already holds text.
				// Leaving the field always hides it.
				if (phoneEdt.hasFocus() && !phoneIsEmpty) {
					clearPhone.setVisibility(View.VISIBLE);
				} else {
					clearPhone.setVisibility(View.GONE);
				}
			}
		});

		passwordEdt = (EditText) findViewById(R.id.password_edt);
		clearPwd = (ImageView) findViewById(R.id.clear_pwd);
		passwordEdt.addTextChangedListener(new MyTextWatcher(1));
		passwordEdt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (passwordEdt.hasFocus() && !pwdIsEmpty) {
					clearPwd.setVisibility(View.VISIBLE);
				} else {
					clearPwd.setVisibility(View.GONE);
				}
			}
		});

		register = (TextView) findViewById(R.id.register);
		register.setOnClickListener(this);
		forget = (TextView) findViewById(R.id.forget);
		forget.setOnClickListener(this);
		okBtn = (TextView) findViewById(R.id.ok);
		okBtn.setOnClickListener(this);
	}

	/**
	 * 登录前的输入检查
	 */
	private void login() {
		// The checks run in order and stop at the first failure, so only one toast appears. The
		// length check strips spaces first, because the watcher adds spaces when it formats the
		// number.
		if (CodeString.isEmpty("" + phoneEdt.getText())) {
			LightToastView.showToast(this, R.string.phone_number_isEmpty);
		} else if (phoneEdt.getText().toString().replaceAll(" ", "").length() != Constant.PHONE_NUMBER) {
			LightToastView.showToast(this, R.string.input_phone_number_error);
		} else if (CodeString.isEmpty("" + passwordEdt.getText())) {
			LightToastView.showToast(this, R.string.check_password_isEmpty);
		}
		else {
			new LoginTask().execute();
		}
	}
	@Override
	public void onClick(View v) {
		// Runs before every branch, including the clear and toggle taps that need no network.
		NetWork.judgeNetWork(this);
		if (v == okBtn) {
			// 登录
			login();
		} else if (v == register) {
			// 注册
			showRegister(Constant.REGISTER);
		} else if (v == forget) {
			// 忘记密码
			showRegister(Constant.FORGET_PASSWORD);
		} else if (v == clearPhone) {
			phoneEdt.setText("");
		} else if (v == clearPwd) {
			passwordEdt.setText("");
		} else if (v == toggleBtn) {
			setToggleBtn();
		} else if (v == xieyi) {
			Intent intent = new Intent(LoginActivity.this,
					AccessFileActivity.class);
			// Passes 0 under the "txt" key to AccessFileActivity.
			intent.putExtra("txt", 0);
			startActivity(intent);
		}
	}

	/**
	 * 显示或隐藏密码
	 */
	private void setToggleBtn() {
		if (showPwd) {
			showPwd = false;
			passwordEdt.setTransformationMethod(PasswordTransformationMethod
					.getInstance());
			toggleBtn.setImageDrawable(getResources().getDrawable(
					R.drawable.pwd_hide_img));
		} else {
			showPwd = true;
			passwordEdt
					.setTransformationMethod(HideReturnsTransformationMethod
							.getInstance());
			toggleBtn.setImageDrawable(getResources().getDrawable(
					R.drawable.pwd_display_img));
		}
		// Changing the transformation method can move the cursor, so the selection is put back at
		// the end of the current text.
		passwordEdt.postInvalidate();
		CharSequence charSequence = passwordEdt.getText();
		if (charSequence instanceof Spannable) {
			Spannable spanText = (Spannable) charSequence;
			Selection.setSelection(spanText, charSequence.length());
		}
	}

	/**
	 * 登录后返回到已登录主页面
	 */
	private void showMainActivity() {

		// 清除本地保存的手势密码
		new LocusPassWordView(this).resetPassWord("");
		// Sets the application-wide showMainActivity flag before starting MainActivity. finish()
		// then takes the login screen off the back stack.
		Intent intent = new Intent(this, MainActivity.class);
		app = (MyApp) this.getApplication();
		app.showMainActivity = true;
		startActivity(intent);
		finish();
	}

	/**
	 * 打开注册或忘记密码界面
	 * 
	 * @param type 注册或忘记密码
	 */
	private void showRegister(int type) {
		Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
		// The same RegisterActivity serves both registration and password reset. The "type" extra
		// tells it which one, using Constant.REGISTER or Constant.FORGET_PASSWORD.
		intent.putExtra("type", type);
		startActivity(intent);
	}

	private class LoginTask extends AsyncTask<Void, Void, Object> {

		/**
		 * Stays at the generic service error unless the reply carries a server message. That
		 * covers exceptions and replies that match neither marker.
		 */
		private String toastMsg = Constant.SERVICE_ERROR;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			CustomProgressDialog.createDialog(LoginActivity.this,
					R.string.string_loading);
		}

		@Override
		protected Object doInBackground(Void... params) {
			String requestUrl = MyApp.baseUrl + "loginV12.do";
			// The phone number is sent with its display spaces removed. The password is sent as
			// typed. Both go into one comma-separated string that is encrypted with Constant.KEY
			// and Constant.IV before it is posted.
			String content = "phoneNo="
					+ phoneEdt.getText().toString().replaceAll(" ", "")
					+ ",password=" + passwordEdt.getText().toString();
			String encryptString = DESUtil.encryptDES(content, Constant.KEY,
					Constant.IV);
			HashMap<String, String> mParams = new HashMap<String, String>();
			mParams.put("enterno", Constant.ENTERNO);
			mParams.put("params", encryptString);
			Object obj = null;
			try {
				String jsonData = HttpConBase.getJsonByHttpPost(requestUrl,
						mParams);
				// A reply containing JSONSTRING_OK holds an encrypted payload: the string taken
				// out of it is decrypted and mapped to LoginInfo. A reply containing only
				// HTTP_REQUEST_OK carries a server message, which becomes the toast text, and the
				// result stays null.
				if (jsonData.contains(Constant.JSONSTRING_OK)) {
					String str = ParseJsonCommon.parseJsonToString(jsonData,
							"retCode", "retDesc");
					jsonData = DESUtil.decryptDES(str, Constant.KEY,
							Constant.IV);
					obj = ParseJsonCommon.parseJsonDataToObject(jsonData,
							LoginInfo.class);
				} else if (jsonData.contains(Constant.HTTP_REQUEST_OK)) {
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
			CustomProgressDialog.stopProgressDialog();
			// A null result stands for every failure (a server message, an unknown reply or an
			// exception), and the toast shows whatever toastMsg holds.
			if (result == null) {
				LightToastView.showToast(LoginActivity.this, toastMsg);
			} else {
				LoginInfo info = (LoginInfo) result;
				PreferencesUtils.putString(LoginActivity.this, "phone", phoneEdt
						.getText().toString().replaceAll(" ", ""));
				// Every successful login turns the gesture lock setting off. This matches
				// showMainActivity, which also clears the stored gesture password.
				PreferencesUtils.putBoolean(LoginActivity.this, "opengesture", false);
				PreferencesUtils.putInt(LoginActivity.this, "msgType", info.getMsgType());
				PreferencesUtils.putInt(LoginActivity.this, "userId", info.getUserId());
				// The server returns a relative image path, so it is joined to the base URL before
				// it is stored.
				PreferencesUtils.putString(LoginActivity.this, "userIcon", MyApp.baseUrl + info.getImageUrl());
				PreferencesUtils.putInt(LoginActivity.this, "posStatus", info.getPosStatus());
				PreferencesUtils.putInt(LoginActivity.this, "creditReportStatus", info.getCreditReportStatus());
				PreferencesUtils.putInt(LoginActivity.this, "addressStatus", info.getAddressStatus());
				PreferencesUtils.putInt(LoginActivity.this, "realNameStatus", info.getRealNameStatus());
				PreferencesUtils.putFloat(LoginActivity.this, "loanAmount", (float) info.getLoanAmount());
				PreferencesUtils.putString(LoginActivity.this, "receiptCardId", info.getReceiptCardId());
				PreferencesUtils.putString(LoginActivity.this, "receiptCardBank", info.getReceiptCardBank());
				PreferencesUtils.putString(LoginActivity.this, "userRealName", info.getUserRealName());
				showMainActivity();
				// The toast is shown after finish() has been requested. It uses the finishing
				// activity as its context.
				LightToastView.showToast(LoginActivity.this, "登录成功");
			}
		}
	}

	/**
	 * One class serves both fields. The index given to the constructor picks the branch, and any
	 * other index does nothing.
	 */
	private class MyTextWatcher implements TextWatcher {
		private int index;

		public MyTextWatcher(int i) {
			index = i;
		}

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
					// 输入满位数后格式化为 3-4-4 分组显示
					if (phoneStr.length() == Constant.PHONE_NUMBER
							&& phoneEdt.getText().toString().length() == Constant.PHONE_NUMBER) {
						phoneStr = phoneStr.substring(0, 3) + " "
								+ phoneStr.substring(3, 7) + " "
								+ phoneStr.substring(7);
						phoneEdt.setText(phoneStr);
						AndroidUtils.setEditTextCursorLocation(phoneEdt);
					} else if (phoneStr.length() == Constant.PHONE_NUMBER - 1
							&& phoneStr.length() < phoneEdt.getText()
									.toString().length()) {
						phoneEdt.setText(phoneStr);
						AndroidUtils.setEditTextCursorLocation(phoneEdt);
					}
					clearPhone.setVisibility(View.VISIBLE);
					// The clear icon's click listener is attached only here, so it responds only
					// after text has been entered at least once.
					clearPhone.setOnClickListener(LoginActivity.this);
				}
				break;
			case 1:
				if (CodeString.isEmpty(s.toString())) {
					pwdIsEmpty = true;
					clearPwd.setVisibility(View.GONE);
				} else {
					pwdIsEmpty = false;
					clearPwd.setVisibility(View.VISIBLE);
					clearPwd.setOnClickListener(LoginActivity.this);
				}
				break;
			default:
				break;
			}
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

	}
}
