/*
 * Starts a loan application from values passed in the launching Intent: loanDuration, refundType,
 * loanAmount and productId. On start it fetches the supported bank list and shows it in a dialog;
 * the underlined bank link reopens that dialog. Confirming the entered card runs three steps in a
 * chain: SubmitTask applies for the loan, getHtmlTask fetches the contract content, and the result
 * opens LoanAgreementActivity. Each request body is a comma-separated key=value string encrypted
 * by DESUtil, and the reply's retDesc is decrypted with the same key and IV.
 */
package com.lorsabex.silvereasyloan.ui.loan;

import android.content.Intent;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.brataro.common.utils.CodeString;
import com.brataro.common.utils.HttpConBase;
import com.brataro.common.utils.ParseJsonCommon;
import com.brataro.common.utils.PreferencesUtils;
import com.brataro.common.view.CustomProgressDialog;
import com.brataro.common.view.LightDialog;
import com.brataro.common.view.LightToastView;
import com.lorsabex.silvereasyloan.ui.MyApp;
import com.lorsabex.silvereasyloan.ui.R;
import com.lorsabex.silvereasyloan.ui.common.Constant;
import com.lorsabex.silvereasyloan.ui.common.InitHeaderActivity;
import com.lorsabex.silvereasyloan.ui.entity.ApplyLoanInfo;
import com.lorsabex.silvereasyloan.ui.utils.DESUtil;

import java.util.HashMap;

public class LoanSecondActivity extends InitHeaderActivity implements View.OnClickListener {
	
	private TextView okBtn, bankList;
	private EditText card;
	private LightDialog myDialog;
	/**
	 * Decrypted bank-list text. It starts empty, so the bank link does nothing until
	 * GetBankListTask has stored a non-empty list.
	 */
	private String message = "";
	/**
	 * Set by SubmitTask from the loan reply and read later by getHtmlTask to fill the
	 * LoanAgreementActivity extras, so they are valid only after a successful submit.
	 */
	private String receiptCardBank, refundCardBank, receiptCardId, refundCardId, refundMouth;
	
	@Override
	protected int getLayoutId() {
		return R.layout.loan_second_layout;
	}
	
	@Override
	protected void initView() {
		initHeader(getResources().getString(R.string.loan_title));
		card = (EditText) findViewById(R.id.loan_card_1_edt);
		bankList = (TextView) findViewById(R.id.bank_list);
		bankList.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		bankList.setOnClickListener(this);
		okBtn = (TextView) findViewById(R.id.ok);
		okBtn.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// The bank list loads as soon as the screen is set up, without any tap.
		new GetBankListTask().execute();
	}
	
	/**
	 * Builds a new dialog on every call, and the message text is read when initSetting runs. A
	 * call made after message was reformatted therefore shows one bank per line.
	 */
	private void showMyDialog() {
		myDialog = new LightDialog(this, R.layout.toast_dialog) {
			@Override
			public void initSetting(Window win) {
				TextView title = (TextView) win.findViewById(R.id.title);
				title.setText(LoanSecondActivity.this.getResources().getString(R.string.refund_card_list));
				TextView msg = (TextView) win.findViewById(R.id.message);
				msg.setText(LoanSecondActivity.this.message);
				TextView ok = (TextView) win.findViewById(R.id.ok);
				ok.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						LoanSecondActivity.this.myDialog.cancel();
					}
				});
			}
		};
		myDialog.open();
	}
	@Override
	public void onClick(View v) {
		if (v == okBtn) {
			checkEdt();
		} else if (v == bankList) {
			if(!CodeString.isListEmpty(message))
				showMyDialog();
		}
	}
	
	private void checkEdt() {
		// Appending "" turns the Editable into a String so the emptiness check can run. Only a
		// non-empty card number starts a submit.
		if (CodeString.isEmpty(card.getText() + ""))
			LightToastView.showToast(this, R.string.input_receive_card);
		else 
			new SubmitTask().execute();
	}
	
	private class GetBankListTask extends AsyncTask<Void, Void, Object> {

		private String toastMsg = Constant.SERVICE_ERROR;

		@Override
		protected void onPreExecute() {
			CustomProgressDialog.createDialog(LoanSecondActivity.this, R.string.loading);
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground(Void... params) {
			Object obj = null;
			String requestUrl = MyApp.baseUrl + "fetchBankSupportedList.do";
			Intent i = getIntent();
			// Example: duration 12, type 1, amount 5000 and product 3 give
			// "loanDuration=12,refundType=1,loanAmount=5000,productId=3" before encryption.
			String content = "loanDuration=" + i.getStringExtra("loanDuration") + ",refundType=" + i.getStringExtra("refundType") + ",loanAmount=" + i.getStringExtra("loanAmount") + ",productId=" + i.getStringExtra("productId");
			String encryptString = DESUtil.encryptDES(content, Constant.KEY, Constant.IV);
			HashMap<String, String> mParams = new HashMap<String, String>();
			mParams.put("enterno", Constant.ENTERNO);
			mParams.put("params", encryptString);
			try {
				String jsonData = HttpConBase.getJsonByHttpPost(requestUrl, mParams);
				// A reply containing JSONSTRING_OK carries the encrypted list in retDesc. A reply
				// containing only HTTP_REQUEST_OK carries a plain error text to toast. In any
				// other case, including an exception, obj stays null and the default SERVICE_ERROR
				// is shown.
				if (jsonData.contains(Constant.JSONSTRING_OK)) {
					String str = ParseJsonCommon.parseJsonToString(jsonData, "retCode", "retDesc");
					message = DESUtil.decryptDES(str, Constant.KEY, Constant.IV);
					obj = Constant.JSONSTRING_OK;
				} else if (jsonData.contains(Constant.HTTP_REQUEST_OK)) {
					toastMsg = ParseJsonCommon.parseJsonToString(jsonData,
							"retCode", "retDesc");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return obj;
		}
		
		@Override
		protected void onPostExecute(Object result) {
			CustomProgressDialog.stopProgressDialog();
			if (result == null) {
				LightToastView.showToast(LoanSecondActivity.this, toastMsg);
			} else {
				if(!CodeString.isListEmpty(message)) {
					// Turn the JSON array text into one bank per line
					message = message.replace("[\"", "").replace("\"]", "").replaceAll("\",\"", "\\\n");
					showMyDialog();
				}
			}
		}
	}
	
	private class SubmitTask extends AsyncTask<Void, Void, Object> {

		private String toastMsg = Constant.SERVICE_ERROR;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			CustomProgressDialog.createDialog(LoanSecondActivity.this, R.string.string_loading);
		}

		@Override
		protected Object doInBackground(Void... params) {
			Object obj = null;
			String requestUrl = MyApp.baseUrl + "applyForLoan.do";
			Intent i = getIntent();
			// The same card field supplies both receiptCardId and refundCardId. userId comes from
			// stored preferences.
			String content = "userId=" + PreferencesUtils.getInt(LoanSecondActivity.this, "userId") + ",productId=" + i.getStringExtra("productId") + ",loanDuration=" + i.getStringExtra("loanDuration") + ",refundType=" + i.getStringExtra("refundType") + ",loanAmount=" + i.getStringExtra("loanAmount") + ",receiptCardId=" + card.getText().toString() + ",refundCardId=" + card.getText().toString();
			String encryptString = DESUtil.encryptDES(content, Constant.KEY, Constant.IV);
			HashMap<String, String> mParams = new HashMap<String, String>();
			mParams.put("enterno", Constant.ENTERNO);
			mParams.put("params", encryptString);
			try {
				String jsonData = HttpConBase.getJsonByHttpPost(requestUrl, mParams);
				if (jsonData.contains(Constant.JSONSTRING_OK)) {
					String str = ParseJsonCommon.parseJsonToString(jsonData, "retCode", "retDesc");
					jsonData = DESUtil.decryptDES(str, Constant.KEY, Constant.IV);
					obj = ParseJsonCommon.parseJsonDataToObject(jsonData, ApplyLoanInfo.class);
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
			// On failure the progress dialog is closed here. On success it stays open until
			// getHtmlTask finishes, so the user sees one continuous loading state across both
			// requests.
			if (result == null) {
				CustomProgressDialog.stopProgressDialog();
				LightToastView.showToast(LoanSecondActivity.this, toastMsg);
			} else {
				Intent i = getIntent();
				ApplyLoanInfo info = (ApplyLoanInfo) result;
				String methodStr = "";
				try {
					// refundType is used as an index into LOAN_METHOD. If it is not numeric, the
					// NumberFormatException is caught and the label stays empty.
					methodStr = Constant.LOAN_METHOD[Integer.parseInt(i.getStringExtra("refundType"))];
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				receiptCardBank = info.getReceiptCardBank();
				refundCardBank = info.getRefundCardBank();
				receiptCardId = info.getReceiptCardId();
				refundCardId = info.getRefundCardId();
				// Example: a monthly refund of 450 with label X gives "450元/月(X)".
				refundMouth = info.getRefundMouth() + "元/月(" + methodStr + ")";
				// The loanId is saved before getHtmlTask starts because that task reads it back
				// from preferences to build its URL.
				PreferencesUtils.putInt(LoanSecondActivity.this, "loanId", info.getLoanId());
				new getHtmlTask().execute();
			}
		}
	}
	
	private class getHtmlTask extends AsyncTask<Void, Void, Object> {

		@Override
		protected Object doInBackground(Void... params) {
			Object obj = null;
			// The loan id travels in the query string, and no encrypted params are sent.
			String requestUrl = MyApp.baseUrl + "fetchLoanContactInfo.do?loanId=" + PreferencesUtils.getInt(LoanSecondActivity.this, "loanId");
			try {
				// The raw response body is returned without any parsing, and null is returned on
				// an exception.
				obj = HttpConBase.getJsonByHttpPost(requestUrl, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return obj;
		}
		
		@Override
		protected void onPostExecute(Object result) {
			CustomProgressDialog.stopProgressDialog();
			if (result != null) {
				Intent i = getIntent();
				Intent info = new Intent(LoanSecondActivity.this, LoanAgreementActivity.class);
				info.putExtra("loanAmount", i.getStringExtra("loanAmount"));
				info.putExtra("receiptCardBank", receiptCardBank);
				info.putExtra("refundCardBank", refundCardBank);
				info.putExtra("receiptCardId", receiptCardId);
				info.putExtra("refundCardId", refundCardId);
				info.putExtra("refundMouth", refundMouth);
				// The whole response text is passed on as the "url" extra.
				info.putExtra("url", result.toString());
				startActivity(info);
			} else {
				LightToastView.showToast(LoanSecondActivity.this, Constant.SERVICE_ERROR);
			}
		}
	}
	
}
