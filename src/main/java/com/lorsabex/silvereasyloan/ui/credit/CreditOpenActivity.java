/*
 * Lets a user either submit an identity code or reach a credit report page, each through
 * background requests. Pressing ok sends the typed code with the stored userId through SubmitTask
 * and opens MainActivity on success. Pressing apply first checks the launching intent's toastmsg
 * extra. Otherwise checkSessionTask checks the server session and, if it holds, hands off to
 * getHtmlTask, which fetches a URL and opens it in MyBrowserActivity. checkSessionTask opens the
 * progress dialog, and whichever task ends the chain closes it.
 */
package com.lorsabex.silvereasyloan.ui.credit;

import android.content.Intent;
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
import com.lorsabex.silvereasyloan.ui.MainActivity;
import com.lorsabex.silvereasyloan.ui.MyApp;
import com.lorsabex.silvereasyloan.ui.MyBrowserActivity;
import com.lorsabex.silvereasyloan.ui.R;
import com.lorsabex.silvereasyloan.ui.common.Constant;
import com.lorsabex.silvereasyloan.ui.common.InitHeaderActivity;
import com.lorsabex.silvereasyloan.ui.utils.DESUtil;

import java.util.HashMap;

public class CreditOpenActivity extends InitHeaderActivity implements View.OnClickListener {

	@Override
	protected int getLayoutId() {
		return R.layout.credit_open_layout;
	}

	@Override
	protected void initView() {
		initHeader(getResources().getString(R.string.credit_title));
		identifyCode = (EditText) findViewById(R.id.credit_identify_code);
		apply = (TextView) findViewById(R.id.credit_apply_again);
		apply.setOnClickListener(this);
		open = (TextView) findViewById(R.id.ok);
		open.setOnClickListener(this);
	}
	
	private EditText identifyCode;
	private TextView apply;
	private TextView open;

	@Override
	protected void initData() {
	}

	@Override
	public void onClick(View v) {
		if (v == apply) {
			// If the activity was started with a toastmsg extra equal to the first
			// CREDIT_LOGIN_STATE entry, only a toast is shown and no request is made.
			Intent intent = this.getIntent();
			if (intent != null
					&& Constant.CREDIT_LOGIN_STATE[0].equals(intent.getStringExtra("toastmsg"))) {
					LightToastView.showToast(this, R.string.credit_apply_success_lable);
			} else {
				// 查询session
				new checkSessionTask().execute();
			}
		} else if (v == open) {
			// Concatenating an empty string turns the field's Editable into a String for the
			// emptiness check, so a blank code never starts a request.
			if (CodeString.isEmpty(identifyCode.getText() + "")) {
				LightToastView.showToast(this, R.string.input_account_code);
			} else {
				new SubmitTask().execute();
			}
		}
	}

	private class SubmitTask extends
			AsyncTask<Void, Void, Object> {
		/**
		 * This default message is shown when the response matches none of the branches below or
		 * the request throws.
		 */
		private String toastMsg = Constant.SERVICE_ERROR;
		private boolean ok;
		private boolean timeOut;
		public SubmitTask() {
			this.ok = false;
			this.timeOut = false;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			CustomProgressDialog.createDialog(CreditOpenActivity.this, R.string.string_loading);
		}

		@Override
		protected Object doInBackground(Void... params) {
			Object obj = null;
			String requestUrl = MyApp.baseUrl + "verifyAuthenticationCode.do";
			// The plain payload is userId=<stored int>,tradeCode=<typed code>, for example
			// userId=42,tradeCode=123456. It is DES-encrypted with the shared key and IV and
			// posted as params alongside enterno.
			String content = "userId="
					+ PreferencesUtils.getInt(CreditOpenActivity.this, "userId")
					+ ",tradeCode=" + identifyCode.getText().toString();
			String encryptString = DESUtil.encryptDES(content, Constant.KEY,
					Constant.IV);
			HashMap<String, String> mParams = new HashMap<String, String>();
			mParams.put("enterno", Constant.ENTERNO);
			mParams.put("params", encryptString);
			String jsonData;
			try {
				jsonData = HttpConBase.getJsonByHttpPost(requestUrl, mParams);
				// The response text is classified by substring search in a fixed order: success
				// marker first, then time-out, then the general request marker. A body containing
				// none of them keeps the default toast.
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
			// Always null; the outcome travels in ok, timeOut and toastMsg, which onPostExecute
			// reads on the UI thread.
			return obj;
		}

		@Override
		protected void onPostExecute(Object result) {
			CustomProgressDialog.stopProgressDialog();
			LightToastView.showToast(CreditOpenActivity.this, toastMsg);
			// Success opens MainActivity without finishing this screen, and a time-out closes this
			// screen. Any other outcome only leaves the toast.
			if (ok) {
				Intent intent = new Intent(CreditOpenActivity.this,
						MainActivity.class);
				CreditOpenActivity.this.startActivity(intent);
			} else if (timeOut) {
				CreditOpenActivity.this.finish();
			}
		}
	}
	
    private class checkSessionTask extends AsyncTask<Void, Void, Object> {
    	private String toastMsg = Constant.SERVICE_ERROR;
    	@Override
    	protected void onPreExecute() {
    		super.onPreExecute();
    		// 通讯中
    		CustomProgressDialog.createDialog(CreditOpenActivity.this, R.string.string_loading);
    	}
    	
    	@Override
    	protected Object doInBackground(Void... params) {
    		Object obj = null;
    		String requestUrl = MyApp.baseUrl + "checkSession.do";
			try {
	            String jsonData = HttpConBase.getJsonByHttpPost(requestUrl, null);
	            // Any body with the success marker counts as a live session; its content is not
	            // read further.
	            if(jsonData.contains(Constant.JSONSTRING_OK)) {
	                obj = jsonData;
	            } else if(jsonData.contains(Constant.HTTP_REQUEST_OK)) {
	            	obj = null;
	            	toastMsg = ParseJsonCommon.parseJsonToString(jsonData, "retCode", "retDesc");
	            }
            } catch(Exception e) {
	            e.printStackTrace();
            }
    		return obj;
    	}
		@Override
		protected void onPostExecute(Object result) {
			// On success the progress dialog stays open, because getHtmlTask has no onPreExecute
			// and closes it when it finishes.
			if (result != null) {
				new getHtmlTask().execute();
			} else {
				LightToastView.showToast(CreditOpenActivity.this, toastMsg);
				CustomProgressDialog.stopProgressDialog();
			}
		}
    }
	
	/**
	 * 获取需要请求认证页面的URL
	 */
	private class getHtmlTask extends AsyncTask<Void, Void, Object> {
		private String toastMsg = Constant.SERVICE_ERROR;
		private boolean ok = false;

		@Override
		protected Object doInBackground(Void... params) {
			Object obj = null;
			String requestUrl = MyApp.baseUrl + "checkIsHasReport.do";

			try {
				String result = HttpConBase.getJsonByHttpPost(requestUrl, null);
				// Here the general request marker means failure with a message, and any other
				// response body is taken as the URL to display.
				if (result.contains(Constant.HTTP_REQUEST_OK)) {
					toastMsg = ParseJsonCommon.parseJsonToString(result, "retCode", "retDesc");
				} else {
					obj = result;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return obj;
		}

		@Override
		protected void onPostExecute(Object result) {
			CustomProgressDialog.stopProgressDialog();
			if (result != null) {
				// 跳转到相应的页面，显示征信报告
				Intent infoIntent = new Intent(CreditOpenActivity.this,
						MyBrowserActivity.class);
				// MyBrowserActivity receives the raw response string unchanged as its url extra.
				infoIntent.putExtra("url", result.toString());
				startActivity(infoIntent);
			} else {
				LightToastView.showToast(CreditOpenActivity.this, toastMsg);
			}
		}
	}
}
