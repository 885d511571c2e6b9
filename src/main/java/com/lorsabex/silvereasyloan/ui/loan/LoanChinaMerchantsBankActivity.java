/*
 * Offers a single confirm button that submits a bank loan request for the stored user. The user id
 * is encrypted with DESUtil using Constant.KEY and Constant.IV, then posted with Constant.ENTERNO
 * to "commitBankLoanInfo.do". The server message is always shown afterwards, and a successful
 * response also opens LoanChinaMerchantsBankApplySuccess.
 */
package com.lorsabex.silvereasyloan.ui.loan;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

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

/**
 * “招商银行专享”页面
 */

public class LoanChinaMerchantsBankActivity extends InitHeaderActivity {

	private TextView okBtn;
	
	@Override
	protected int getLayoutId() {
		
		return R.layout.loan_china_merchants_bank;
	}

	@Override
	protected void initView() {
		
		initHeader(getResources().getString(R.string.china_merchants_bank));
		
		okBtn = (TextView) findViewById(R.id.ok);
		okBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Each tap on the confirm button starts a new SubmitTask.
				new SubmitTask().execute();
			}
		});
	}

	@Override
	protected void initData() {
		
	}
	
	
	public class SubmitTask extends AsyncTask<Void, Void, Object> {

		/**
		 * Stays at the service-error message unless the response contains one of the two markers
		 * checked below.
		 */
		private String toastMsg = Constant.SERVICE_ERROR;

		@Override
		protected void onPreExecute() {
			
			CustomProgressDialog.createDialog(LoanChinaMerchantsBankActivity.this,
					R.string.string_loading);
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground(Void... params) {
			
			Object obj = null;
			String requestUrl = MyApp.baseUrl + "commitBankLoanInfo.do";

			// The plaintext has the form "userId=<int>", for example "userId=42". It is encrypted
			// and then sent under the "params" key.
			String content = "userId=" + PreferencesUtils.getInt(LoanChinaMerchantsBankActivity.this, "userId");
			String encryptString = DESUtil.encryptDES(content, Constant.KEY, Constant.IV);

			HashMap<String, String> mParams = new HashMap<String, String>();
			mParams.put("enterno", Constant.ENTERNO);
			mParams.put("params", encryptString);

			try {

				String jsonData = HttpConBase.getJsonByHttpPost(requestUrl, mParams);

				// On the success marker, obj and toastMsg both get parseJsonToString's result, so
				// a non-null result signals success and the same text is shown.
				if (jsonData.contains(Constant.JSONSTRING_OK)) {
					
					obj = ParseJsonCommon.parseJsonToString(jsonData, "retCode", "retDesc");
					toastMsg = ParseJsonCommon.parseJsonToString(
							jsonData, "retCode", "retDesc");
				} else if (jsonData.contains(Constant.HTTP_REQUEST_OK)) {

					toastMsg = ParseJsonCommon.parseJsonToString(
							jsonData, "retCode", "retDesc");
				}
			} catch (Exception e) {
				
				// Any exception forces the failure path, while toastMsg keeps whatever value it
				// held before the exception.
				obj = null;
				e.printStackTrace();
			}
			return obj;
		}

		@Override
		protected void onPostExecute(Object result) {
			
			CustomProgressDialog.stopProgressDialog();
			// The toast is shown whether the request succeeds or fails. On success, this activity
			// stays open beneath the next screen.
			LightToastView.showToast(LoanChinaMerchantsBankActivity.this, toastMsg);
			if (result != null) {
				
				Intent intent = new Intent(LoanChinaMerchantsBankActivity.this, 
						LoanChinaMerchantsBankApplySuccess.class);
				startActivity(intent);
			} 
		}
	}
}
