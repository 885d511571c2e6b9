/*
 * Lets the user change the login password. checkEdit validates the three fields in order and, only
 * when all pass, runs MyTask. MyTask posts the stored phone number with the old and new passwords,
 * encrypted, and reports the server's answer. doInBackground returns non-null only on success, and
 * onPostExecute uses that to decide whether to close the screen; a toast is shown either way.
 */
package com.lorsabex.silvereasyloan.ui.user;

import android.os.AsyncTask;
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

public class ModifyLoginPwdActivity extends InitHeaderActivity {
	private EditText oldPassword, newPassword, newPassword2;
	private TextView okBtn;

	@Override
	protected int getLayoutId() {
		return R.layout.modify_password_layout;
	}

	@Override
	protected void initView() {
		initHeader(getResources().getString(R.string.modify_login_pwd));
		oldPassword = (EditText) findViewById(R.id.old_password_edt);
		newPassword = (EditText) findViewById(R.id.new_password_edt);
		newPassword2 = (EditText) findViewById(R.id.new_password_edt2);
		okBtn = (TextView) findViewById(R.id.ok);
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkEdit();
			}
		});
	}

	@Override
	protected void initData() {

	}

	private void checkEdit() {
		// Checks run in order, and the first failure shows its toast and stops. Prepending ""
		// turns the Editable into a String for isEmpty.
		if (CodeString.isEmpty("" + oldPassword.getText())) {
			LightToastView.showToast(this, R.string.input_password);
		} else if (CodeString.isEmpty("" + newPassword.getText())) {
			LightToastView.showToast(this, R.string.input_new_password_please);
		} else if (newPassword.getText().toString().length() < Constant.LOGIN_PASSWORD_MIN_SIZE) {
			LightToastView.showToast(this, R.string.set_login_password);
		} else if (CodeString.isEmpty("" + newPassword2.getText())) {
			LightToastView.showToast(this, R.string.input_new_password_please);
		} else if (!newPassword.getText().toString().equals(newPassword2.getText().toString())) {
			LightToastView.showToast(this, R.string.repeat_password_error);
		} else {
			new MyTask().execute();
		}
	}

	private class MyTask extends AsyncTask<Void, Void, Object> {
		private String toastMsg = Constant.SERVICE_ERROR;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			CustomProgressDialog.createDialog(ModifyLoginPwdActivity.this, R.string.string_loading);
		}

		@Override
		protected Object doInBackground(Void... params) {
			String retMsg = null;
			String url = MyApp.baseUrl + "updatePassword.do";
			// The fields are read from the EditTexts on the background thread and joined as
			// comma-separated key=value pairs, e.g. "phoneNo=…,passwordOld=…,passwordNew=…".
			String appData = "phoneNo=" + PreferencesUtils.getString(ModifyLoginPwdActivity.this, "phone") + ",passwordOld="
					+ ModifyLoginPwdActivity.this.oldPassword.getText().toString() + ",passwordNew="
					+ ModifyLoginPwdActivity.this.newPassword.getText().toString();
			String jsonEncryptData = DESUtil.encryptDES(appData, Constant.KEY, Constant.IV);
			HashMap<String, String> mParams = new HashMap<String, String>();
			mParams.put("enterno", Constant.ENTERNO);
			mParams.put("params", jsonEncryptData);
			try {
				String jsonData = HttpConBase.getJsonByHttpPost(url, mParams);
				if (jsonData.contains(Constant.JSONSTRING_OK)) {
					// retMsg serves only as the success flag; its text is never shown, and the
					// toast uses submit_success instead.
					retMsg = ParseJsonCommon.parseJsonToString(jsonData, "retCode", "retDesc");
					toastMsg = getResources().getString(R.string.submit_success);
				} else if (jsonData.contains(Constant.HTTP_REQUEST_OK)) {
					retMsg = null;
					// On a server error, the readable retDesc becomes the toast and the result
					// stays null.
					toastMsg = ParseJsonCommon.parseJsonToString(jsonData, "retCode", "retDesc");
				}
			} catch (Exception e) {
				retMsg = null;
				e.printStackTrace();
			}
			return retMsg;
		}

		@Override
		protected void onPostExecute(Object result) {
			CustomProgressDialog.stopProgressDialog();
			// The toast always shows: success text, server text, or the default SERVICE_ERROR.
			LightToastView.showToast(ModifyLoginPwdActivity.this, toastMsg);
			// On failure the screen stays open with the fields filled, so the user can correct
			// them and retry.
			if (result != null) {
				ModifyLoginPwdActivity.this.finish();
			}
		}
	}
}
