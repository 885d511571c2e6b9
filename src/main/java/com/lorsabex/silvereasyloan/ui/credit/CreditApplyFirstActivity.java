/*
 * First step of the credit-score application: it shows a captcha image, checks the name, ID
 * number, captcha and agreement box, then sends them encrypted and opens the second step on
 * success. onResume and the refresh link both run GetCodeTask, which posts the captcha type to
 * creditCheckCode.do and loads the returned image path into codeIcon. The OK button runs checkEdt,
 * which starts SubmitTask only when every check passes; SubmitTask reads the three fields,
 * encrypts them with Constant.KEY and Constant.IV and posts them to submitIdInfo.do. Both tasks
 * show the shared progress dialog before their work and stop it on completion.
 */
package com.lorsabex.silvereasyloan.ui.credit;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.brataro.common.utils.AndroidUtils;
import com.brataro.common.utils.AsyncDownImage;
import com.brataro.common.utils.CodeString;
import com.brataro.common.utils.HttpConBase;
import com.brataro.common.utils.ParseJsonCommon;
import com.brataro.common.view.AsyncImageView;
import com.brataro.common.view.CustomProgressDialog;
import com.brataro.common.view.LightToastView;
import com.lorsabex.silvereasyloan.ui.AccessFileActivity;
import com.lorsabex.silvereasyloan.ui.MyApp;
import com.lorsabex.silvereasyloan.ui.R;
import com.lorsabex.silvereasyloan.ui.common.Constant;
import com.lorsabex.silvereasyloan.ui.common.InitHeaderActivity;
import com.lorsabex.silvereasyloan.ui.entity.CodeImgInfo;
import com.lorsabex.silvereasyloan.ui.utils.DESUtil;

import java.util.HashMap;

/**
 * 申请信用分第一步
 */
public class CreditApplyFirstActivity extends InitHeaderActivity implements View.OnClickListener {

	private AsyncImageView codeIcon;
	private TextView refresh;
	private EditText name;
	private EditText id;
	private EditText code;
	private AsyncDownImage asyncDownThread;
	private TextView okBtn;
	private CheckBox check;
	private TextView xieyi;

	@Override
	protected int getLayoutId() {
		return R.layout.credit_apply_first_layout;
	}

	@Override
	protected void initView() {
		initHeader(getResources().getString(R.string.credit_title));

		// 下载图片线程池
		int maxPool = Runtime.getRuntime().availableProcessors();
		// One download thread per processor, e.g. four on a four-core device.
		asyncDownThread = new AsyncDownImage(maxPool, true);

		codeIcon = (AsyncImageView) findViewById(R.id.code_icon);
		name = (EditText) findViewById(R.id.credit_name_edt);
		id = (EditText) findViewById(R.id.credit_id_edt);
		code = (EditText) findViewById(R.id.identifying_code);

		refresh = (TextView) findViewById(R.id.refresh_txt);
		refresh.setOnClickListener(this);

		okBtn = (TextView) findViewById(R.id.ok);
		okBtn.setOnClickListener(this);

		check = (CheckBox) findViewById(R.id.agree);
		check.setOnClickListener(this);

		xieyi = (TextView) findViewById(R.id.xie_yi);
		xieyi.setOnClickListener(this);
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void onResume() {
		// Runs on every resume, so returning from the agreement or the second step shows a fresh
		// captcha image.
		new GetCodeTask().execute();
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		if (v == refresh) {
			new GetCodeTask().execute();
		} else if (v == check) {
			if (check.isChecked()) {
				check.setChecked(true);
			} else {
				check.setChecked(false);
			}
		} else if (v == xieyi) {
			Intent intent = new Intent(this, AccessFileActivity.class);
			intent.putExtra("txt", 1);
			startActivity(intent);
		} else if (v == okBtn) {
			checkEdt();
		}
	}

	// 校验控件
	private void checkEdt() {
		// Checks run in order and stop at the first failure, so only one toast shows; e.g. an
		// empty name with a bad ID number reports only input_name.
		if (CodeString.isEmpty("" + name.getText())) {
			LightToastView.showToast(CreditApplyFirstActivity.this, R.string.input_name);
		} else if (!AndroidUtils.realNameVerify(name.getText().toString())) {
			LightToastView.showToast(CreditApplyFirstActivity.this, R.string.input_real_name);
		} else if (CodeString.isEmpty("" + id.getText())) {
			LightToastView.showToast(CreditApplyFirstActivity.this, R.string.input_id);
		} else if (!AndroidUtils.IDNumVerify(id.getText().toString())) {
			LightToastView.showToast(CreditApplyFirstActivity.this, R.string.input_real_id);
		} else if (CodeString.isEmpty("" + code.getText())) {
			LightToastView.showToast(CreditApplyFirstActivity.this, R.string.input_identifying_code2);
		} else if (!check.isChecked()) {
			LightToastView.showToast(CreditApplyFirstActivity.this, R.string.select_service_xie_yi);
		} else {
			new SubmitTask().execute();
		}
	}

	// 请求获取验证码
	private class GetCodeTask extends AsyncTask<Void, Void, Object> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			CustomProgressDialog.createDialog(CreditApplyFirstActivity.this, R.string.string_loading);
		}

		@Override
		protected Object doInBackground(Void... info) {
			Object obj = null;
			String url = MyApp.baseUrl + "creditCheckCode.do";
			HashMap<String, String> mParams = new HashMap<String, String>();
			mParams.put("type", Constant.CREDIT_CAPTCHA_REGISTER);
			// Any failure leaves obj null, so onPostExecute skips the image load and the previous
			// captcha image stays.
			try {
				String value = HttpConBase.getJsonByHttpPost(url, mParams);
				String json = ParseJsonCommon.parseJsonToString(value, "retCode", "retDesc");
				obj = ParseJsonCommon.parseJsonDataToObject(json, CodeImgInfo.class);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return obj;

		}

		@Override
		protected void onPostExecute(Object result) {
			CustomProgressDialog.stopProgressDialog();
			if (null != result) {
				CodeImgInfo info = (CodeImgInfo) result;
				// imgPath is appended to MyApp.baseUrl, and the download is cached under
				// MyApp.cacheFileDir.
				asyncDownThread.loadDrawable(MyApp.baseUrl + info.getImgPath(), MyApp.cacheFileDir,
						codeIcon);
			}
		}
	}

	// 提交信息
	private class SubmitTask extends AsyncTask<Void, Void, Object> {

		/**
		 * These defaults hold when the request throws or the response has no retCode: the toast
		 * shows SERVICE_ERROR and no navigation happens.
		 */
		private String toastMsg = Constant.SERVICE_ERROR;// 错误信息默认
		private boolean ok = false;// json是否处理,默认失败

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			CustomProgressDialog.createDialog(CreditApplyFirstActivity.this, R.string.string_loading);
		}

		@Override
		protected Object doInBackground(Void... info) {
			Object obj = null;
			String url = MyApp.baseUrl + "submitIdInfo.do";
			// 加密信息
			String str = "userName=" + name.getText().toString().replaceAll(" ", "") + ",idCards=" + id.getText().toString() +
					",verificationCode=" + code.getText().toString();
			// The plain text joins the fields as key=value pairs with commas and removes spaces
			// from the name only, e.g. name "A B", ID 123 and code 9 give
			// "userName=AB,idCards=123,verificationCode=9"; the whole string is then DES-encrypted
			// with the channel's KEY and IV.
			String params = DESUtil.encryptDES(str, Constant.KEY, Constant.IV);
			HashMap<String, String> mParams = new HashMap<String, String>();

			mParams.put("enterno", Constant.ENTERNO);
			mParams.put("params", params);

			try {
				String jsonString = HttpConBase.getJsonByHttpPost(url, mParams);
				// Success is a substring match on the raw JSON. This test comes first because
				// every success response also contains retCode and would otherwise fall to the
				// error branch.
				if(jsonString.contains(Constant.JSONSTRING_OK)) {
					ok = true;
					toastMsg = ParseJsonCommon.parseJsonToString(jsonString, "retCode", "retDesc");
				} else if (jsonString.contains(Constant.HTTP_REQUEST_OK)) {// 处理错误返回
					toastMsg = ParseJsonCommon.parseJsonToString(jsonString, "retCode", "retDesc");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return obj;

		}

		@Override
		protected void onPostExecute(Object result) {
			CustomProgressDialog.stopProgressDialog();
			// An empty parsed message falls back to the identify_code_error text.
			if(CodeString.isEmpty(toastMsg)) {
				LightToastView.showToast(CreditApplyFirstActivity.this, R.string.identify_code_error);
			} else {
				LightToastView.showToast(CreditApplyFirstActivity.this, toastMsg);
			}
			// This activity is not finished, so back returns here and onResume fetches a new
			// captcha.
			if(ok) {
				Intent intent = new Intent(CreditApplyFirstActivity.this, CreditApplySecondActivity.class);
				startActivity(intent);
			}
		}
	}
}
