/*
 * Logs in to the credit platform with an account, password and image captcha. GetCodeTask fetches
 * a captcha image path on every resume and on refresh, loads it into codeIcon through
 * asyncDownThread and clears the code field. The login button validates the fields, then
 * SubmitTask posts the encrypted credentials; the state string it returns either opens
 * CreditOpenActivity or runs getHtmlTask, which fetches a page address and shows it in
 * MyBrowserActivity. A failed login shows a message and fetches a fresh captcha.
 */
package com.lorsabex.silvereasyloan.ui.credit;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brataro.common.utils.AsyncDownImage;
import com.brataro.common.utils.CodeString;
import com.brataro.common.utils.HttpConBase;
import com.brataro.common.utils.ParseJsonCommon;
import com.brataro.common.view.AsyncImageView;
import com.brataro.common.view.CustomProgressDialog;
import com.brataro.common.view.LightToastView;
import com.lorsabex.silvereasyloan.ui.MyApp;
import com.lorsabex.silvereasyloan.ui.MyBrowserActivity;
import com.lorsabex.silvereasyloan.ui.R;
import com.lorsabex.silvereasyloan.ui.common.Constant;
import com.lorsabex.silvereasyloan.ui.common.InitHeaderActivity;
import com.lorsabex.silvereasyloan.ui.entity.CodeImgInfo;
import com.lorsabex.silvereasyloan.ui.utils.DESUtil;

import java.util.HashMap;

public class CreditLoginActivity extends InitHeaderActivity implements
		View.OnClickListener {
	private TextView refresh, registerBtn, login;
	private AsyncDownImage asyncDownThread; // 下载图片
	private AsyncImageView codeIcon;
	private EditText account, pwd, code;

	@Override
	protected int getLayoutId() {
		return R.layout.credit_login_layout;
	}

	@Override
	protected void initView() {
		initHeader(getResources().getString(R.string.credit_title));
		// The image loader is given one thread per available processor.
		int cpuNums = Runtime.getRuntime().availableProcessors();
		asyncDownThread = new AsyncDownImage(cpuNums, true); // 下载图片

		codeIcon = (AsyncImageView) findViewById(R.id.code_icon);
		
		account = (EditText) findViewById(R.id.login_account_edt);
		pwd = (EditText) findViewById(R.id.login_pwd_edt);
		code = (EditText) findViewById(R.id.identifying_code);
		
		refresh = (TextView) findViewById(R.id.refresh_txt);
		refresh.setOnClickListener(this);
		registerBtn = (TextView) findViewById(R.id.register);
		registerBtn.setOnClickListener(this);
		login = (TextView) findViewById(R.id.ok);
		login.setOnClickListener(this);

	}

	@Override
	protected void initData() {

	}

	@Override
	protected void onResume() {
		// Requested on every resume, including a return from another screen, so the image and the
		// emptied code field are always current.
		new GetCodeTask().execute();

		super.onResume();
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		if (v == refresh) {
			new GetCodeTask().execute();
		} else if (v == registerBtn) {
			intent = new Intent(this, CreditApplyFirstActivity.class);
		} else if (v == login) {
			checkEdt();
		}
		if (intent != null)
			startActivity(intent);

	}

	private void checkEdt() {
		if (CodeString.isEmpty(""+account.getText())) {
			LightToastView.showToast(this, R.string.input_account);
		} else if (account.getText().toString().length()<Constant.LOGIN_PASSWORD_MIN_SIZE) {
			LightToastView.showToast(this, R.string.credit_login_account_error);
		} else if (CodeString.isEmpty(""+pwd.getText())) {
			LightToastView.showToast(this, R.string.input_password);
		} else if(pwd.getText().toString().length()<Constant.LOGIN_PASSWORD_MIN_SIZE) {
			LightToastView.showToast(this, R.string.credit_login_password_error);
		}else if (CodeString.isEmpty(""+code.getText())) {
			LightToastView.showToast(this, R.string.input_identifying_code2);
		} else {
			new SubmitTask().execute();
		}
	}

	private class GetCodeTask extends AsyncTask<Void, Void, Object> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			CustomProgressDialog.createDialog(CreditLoginActivity.this,
					R.string.string_loading);
		}

		@Override
		protected Object doInBackground(Void... arg0) {
			Object o = null;
			String url = MyApp.baseUrl + "creditCheckCode.do";
			HashMap<String, String> mParams = new HashMap<String, String>();
			// This request carries only the captcha type, with no enterno and no encryption.
			mParams.put("type", Constant.CREDIT_CAPTCHA_LOGIN);
			try {
				String jsonData = HttpConBase.getJsonByHttpPost(url, mParams);
				System.out.println("jsonData=" + jsonData);
				String retData = ParseJsonCommon.parseJsonToString(
						jsonData, "retCode", "retDesc");
				// The payload under retCode/retDesc becomes a CodeImgInfo whose image path is
				// later joined to MyApp.baseUrl.
				o = ParseJsonCommon.parseJsonDataToObject(retData,
						CodeImgInfo.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return o;
		}

		@Override
		protected void onPostExecute(Object result) {
			CustomProgressDialog.stopProgressDialog();
			if (result != null) {
				CodeImgInfo vo = (CodeImgInfo) result;
				asyncDownThread.loadDrawable(MyApp.baseUrl + vo.getImgPath(),
						MyApp.cacheFileDir, codeIcon);
				// Any code typed for the previous image is cleared once a new one loads.
				code.setText("");
			} else {
				LightToastView.showToast(CreditLoginActivity.this, Constant.SERVICE_ERROR);
			}

		}
	}

	private class SubmitTask extends AsyncTask<Void, Void, Object> {
		private String toastMsg = Constant.SERVICE_ERROR;
		/**
		 * Stays empty when the call throws or does not report success, which sends onPostExecute
		 * to its final branch.
		 */
		private String ok="";
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			CustomProgressDialog.createDialog(CreditLoginActivity.this,
					R.string.string_loading);
		}

		@Override
		protected Object doInBackground(Void... arg0) {
			Object o = null;
			String url = MyApp.baseUrl + "loginCreditPlatform.do";
			String params = "loginName=" + account.getText().toString()
					+ ",password=" + pwd.getText().toString() + ",validCode="+code.getText().toString();
			String s = DESUtil.encryptDES(params, Constant.KEY, Constant.IV);
			HashMap<String, String> mParams = new HashMap<String, String>();
			mParams.put("enterno", Constant.ENTERNO);
			mParams.put("params", s);
			try {
				String jsonData = HttpConBase.getJsonByHttpPost(url, mParams);
				if (jsonData.contains(Constant.JSONSTRING_OK)) {
					ok = ParseJsonCommon.parseJsonToString(jsonData,
							"retCode", "retDesc");
					// On success the returned description is both the login state and the message
					// text.
					toastMsg = ok;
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
			// States 0 and 2 open CreditOpenActivity with the state passed as "toastmsg", state 1
			// runs getHtmlTask, and any other value counts as a failed login.
			if(ok.equals(Constant.CREDIT_LOGIN_STATE[0])){
				Intent intent = new Intent(CreditLoginActivity.this,CreditOpenActivity.class);
				intent.putExtra("toastmsg", Constant.CREDIT_LOGIN_STATE[0]);
				startActivity(intent);
			}else if(ok.equals(Constant.CREDIT_LOGIN_STATE[1])){
				new getHtmlTask().execute();
			}else if(ok.equals(Constant.CREDIT_LOGIN_STATE[2])){
				Intent intent = new Intent(CreditLoginActivity.this,CreditOpenActivity.class);
				intent.putExtra("toastmsg", Constant.CREDIT_LOGIN_STATE[2]);
				startActivity(intent);
			}else{
				// An empty message falls back to the identify_code_error text.
				if(CodeString.isEmpty(toastMsg)) {
					LightToastView.showToast(CreditLoginActivity.this, R.string.identify_code_error);
				}else {
					LightToastView.showToast(CreditLoginActivity.this, toastMsg);
				}
				// A new captcha is fetched after every failed attempt, clearing the typed code.
				new GetCodeTask().execute();
			}
		}
	}
	private class getHtmlTask extends AsyncTask<Void, Void, Object>{
		private String toastMsg = Constant.SERVICE_ERROR;
		
		private boolean ok=false;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			CustomProgressDialog.createDialog(CreditLoginActivity.this,
					R.string.string_loading);
		}

		@Override
		protected Object doInBackground(Void... arg0) {
			Object o = null;
			String url = MyApp.baseUrl + "checkIsHasReport.do";
			try {
				// Posted with no parameters; a reply containing Constant.HTTP_REQUEST_OK is read
				// as an error message, and any other reply body is used whole as the page address.
				String jsonData = HttpConBase.getJsonByHttpPost(url, null);
				if (jsonData.contains(Constant.HTTP_REQUEST_OK)) {
					toastMsg = ParseJsonCommon.parseJsonToString(jsonData, "retCode", "retDesc");
				} else {
					o = jsonData;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return o;
		}

		@Override
		protected void onPostExecute(Object result) {
			CustomProgressDialog.stopProgressDialog();
			// A null result, from an error reply or an exception, shows toastMsg, which defaults
			// to Constant.SERVICE_ERROR.
			if (result != null) {
				Intent infoIntent = new Intent(CreditLoginActivity.this, MyBrowserActivity.class);
				infoIntent.putExtra("url", result.toString());
				startActivity(infoIntent);
			} else {
				LightToastView.showToast(CreditLoginActivity.this, toastMsg);
			}
		}
	}

}
