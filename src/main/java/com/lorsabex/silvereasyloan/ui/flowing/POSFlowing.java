/*
 * Collects a merchant's POS flow account, password, merchant code, optional terminal number and an
 * image captcha, and submits them to the server. initData starts GetCodeTask, which fetches the
 * captcha description and hands its image path to asyncDownThread to show in codeIcon; the refresh
 * view repeats that fetch. The confirm button runs checkEdt, and only when every required field
 * passes does it start SubmitTask. SubmitTask joins the inputs into one comma-separated string,
 * DES-encrypts it with Constant.KEY and Constant.IV, posts it, and opens ApplyPosSuccessActivity
 * on success. Every task shows CustomProgressDialog before its request and stops it in
 * onPostExecute.
 */
package com.lorsabex.silvereasyloan.ui.flowing;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brataro.common.utils.AsyncDownImage;
import com.brataro.common.utils.CodeString;
import com.brataro.common.utils.HttpConBase;
import com.brataro.common.utils.ParseJsonCommon;
import com.brataro.common.utils.PreferencesUtils;
import com.brataro.common.view.AsyncImageView;
import com.brataro.common.view.CustomProgressDialog;
import com.brataro.common.view.LightDialog;
import com.brataro.common.view.LightToastView;
import com.lorsabex.silvereasyloan.ui.MyApp;
import com.lorsabex.silvereasyloan.ui.R;
import com.lorsabex.silvereasyloan.ui.common.Constant;
import com.lorsabex.silvereasyloan.ui.common.InitHeaderActivity;
import com.lorsabex.silvereasyloan.ui.entity.CodeImgInfo;
import com.lorsabex.silvereasyloan.ui.utils.DESUtil;

import java.util.HashMap;

/**
 * 银商pos流水
 */
public class POSFlowing extends InitHeaderActivity implements View.OnClickListener {

	private AsyncImageView codeIcon;// 图片验证码
	private EditText account;// 银商流水帐号
	private EditText pwd;// 银商流水密码
	private EditText code;// 商户代码
	private ImageView codeInfo;// 查看商户代码说明
	private EditText terminal;// 终端编号
	private ImageView terminalInfo;// 查看终端编号说明
	private EditText identifyCode;// 验证码
	private TextView okBtn;// 确定
	private TextView applyOpen;// 申请流水开通
	private TextView refresh;// 刷新验证码
	private AsyncDownImage asyncDownThread;// 异步加载图片
	/**
	 * Both dialog fields keep the last dialog opened so that a later tap can cancel it before
	 * building a new one, which leaves at most one of each on screen.
	 */
	private LightDialog codeDialog;// 弹出框
	private LightDialog terminalDialog;// 弹出框

	@Override
	protected int getLayoutId() {
		return R.layout.pos_flowing_layout;
	}

	@Override
	protected void initView() {
		initHeader(getResources().getString(R.string.pos_flowing));
		// Sizes the image loader's pool to the processor count, for example 4 cores give 4.
		int maxPool = Runtime.getRuntime().availableProcessors();
		asyncDownThread = new AsyncDownImage(maxPool, true);
		codeIcon = (AsyncImageView) findViewById(R.id.code_icon);
		account = (EditText) findViewById(R.id.unionpay_account_edt);
		pwd = (EditText) findViewById(R.id.unionpay_password_edt);
		code = (EditText) findViewById(R.id.unionpay_code_edt);
		codeInfo = (ImageView) findViewById(R.id.unionpay_code_info);
		codeInfo.setOnClickListener(this);
		terminal = (EditText) findViewById(R.id.unionpay_terminal_edt);
		terminalInfo = (ImageView) findViewById(R.id.unionpay_terminal_info);
		terminalInfo.setOnClickListener(this);
		identifyCode = (EditText) findViewById(R.id.identifying_code);
		refresh = (TextView) findViewById(R.id.refresh_txt);
		refresh.setOnClickListener(this);
		okBtn = (TextView) findViewById(R.id.ok);
		okBtn.setOnClickListener(this);
		applyOpen = (TextView) findViewById(R.id.apply_open);
		applyOpen.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// The captcha is requested as soon as the screen's data is set up, so the image is there
		// before the user reaches the code field.
		new GetCodeTask().execute();
	}

	@Override
	public void onClick(View v) {
		if (v == okBtn) {
			checkEdt();
		} else if (v == applyOpen) {
			Intent intent = new Intent(POSFlowing.this,
					ApplyPOSFlowingActivity.class);
			startActivity(intent);
		} else if (v == refresh) {
			new GetCodeTask().execute();
		} else if (v == codeInfo) {
			showCodeDialog();
		} else if (v == terminalInfo) {
			showTerminalDialog();
		}
	}

	/**
	 * 检查输入框
	 */
	private void checkEdt() {
		// Each check runs in order and stops at the first failure, so only one toast is shown per
		// tap. The terminal field is never checked because SubmitTask treats it as optional.
		if (CodeString.isEmpty(account.getText() + "")) {
			// 先判断是否输入银商流水帐号
			LightToastView.showToast(POSFlowing.this,
					R.string.input_unionpay_account);
		} else if (CodeString.isEmpty(pwd.getText() + "")) {
			// 再判断是否输入银商流水密码
			LightToastView.showToast(POSFlowing.this,
					R.string.input_unionpay_password);
		} else if (CodeString.isEmpty(code.getText() + "")) {
			// 再判断是否输入商户代码
			LightToastView.showToast(POSFlowing.this,
					R.string.input_business_code);
		} else if (CodeString.isEmpty(identifyCode.getText() + "")) {
			// 再判断是否输入验证码
			LightToastView.showToast(POSFlowing.this,
					R.string.input_identifying_code2);
		} else if (identifyCode.getText().toString().replaceAll(" ", "")
				.length() < 4) {
			// 最后判断验证码是否少于4个字符
			LightToastView.showToast(POSFlowing.this,
					R.string.input_identifying_code_4);
		} else {
			new SubmitTask().execute();
		}
	}

	/**
	 * 终端编号说明
	 */
	private void showTerminalDialog() {
		// Cancels any terminal dialog still open before it is replaced.
		if (terminalDialog != null) {
			terminalDialog.cancel();
		}
		terminalDialog = new LightDialog(POSFlowing.this,
				R.layout.toast_terminal_dialog) {
			@Override
			public void initSetting(Window window) {
				TextView ok = (TextView) window.findViewById(R.id.ok);
				ok.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Refers to the field, which at click time holds this dialog because
						// opening a new one replaces it.
						terminalDialog.cancel();
					}
				});
			}

		};
		terminalDialog.open();
	}

	/**
	 * 商户代码说明
	 */
	private void showCodeDialog() {
		// Cancels any merchant code dialog still open before it is replaced.
		if (codeDialog != null) {
			codeDialog.cancel();
		}
		codeDialog = new LightDialog(POSFlowing.this, R.layout.toast_code_dialog) {
			@Override
			public void initSetting(Window window) {
				TextView ok = (TextView) window.findViewById(R.id.ok);
				ok.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						codeDialog.cancel();
					}
				});
			}

		};
		codeDialog.open();
	}

	/**
	 * 获取校验码
	 */
	private class GetCodeTask extends AsyncTask<Void, Void, Object> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			CustomProgressDialog.createDialog(POSFlowing.this,
					R.string.string_loading);
		}

		@Override
		protected Object doInBackground(Void... params) {
			Object obj = null;
			String requestUrl = MyApp.baseUrl + "posCheckCode.do";
			HashMap<String, String> mParams = new HashMap<String, String>();
			// Only the enterno value is sent, with no encrypted params.
			mParams.put("enterno", Constant.ENTERNO);
			try {
				String jsonData = HttpConBase.getJsonByHttpPost(requestUrl,
						mParams);
				// On a JSONSTRING_OK response, the string read with the retCode and retDesc keys
				// is DES-decrypted. The plaintext replaces jsonData, so the parse below handles
				// the decrypted JSON. A response that contains neither marker is parsed as it
				// stands.
				if (jsonData.contains(Constant.JSONSTRING_OK)) {
					String str = ParseJsonCommon.parseJsonToString(jsonData,
							"retCode", "retDesc");
					jsonData = DESUtil.decryptDES(str, Constant.KEY,
							Constant.IV);
				} else if (jsonData.contains(Constant.HTTP_REQUEST_OK)) {
					// An HTTP_REQUEST_OK response without JSONSTRING_OK yields null, so no image
					// is loaded.
					return null;
				}
				obj = ParseJsonCommon.parseJsonDataToObject(jsonData,
						CodeImgInfo.class);
			} catch (Exception e) {
				// Any failure, including a network or decryption error, leaves obj null, and
				// onPostExecute still stops the progress dialog.
				e.printStackTrace();
			}
			return obj;
		}

		@Override
		protected void onPostExecute(Object result) {
			CustomProgressDialog.stopProgressDialog();
			if (result != null) {
				CodeImgInfo info = (CodeImgInfo) result;
				// The image path from the server is relative and is joined to MyApp.baseUrl. The
				// image is cached under MyApp.cacheFileDir and drawn into codeIcon.
				asyncDownThread.loadDrawable(MyApp.baseUrl + info.getImgPath(),
						MyApp.cacheFileDir, codeIcon);
			}
		}

	}

	/**
	 * 申请POS流水授权
	 */
	private class SetPOSTask extends AsyncTask<Void, Void, Object> {

		/**
		 * Stays Constant.SERVICE_ERROR unless the server sends back its own message, so a network
		 * failure still produces a toast.
		 */
		private String toastMsg = Constant.SERVICE_ERROR;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			CustomProgressDialog.createDialog(POSFlowing.this,
					R.string.string_loading);
		}

		@Override
		protected Object doInBackground(Void... params) {
			Object obj = null;
			String requestUrl = MyApp.baseUrl + "accreditForPos.do";
			// The stored userId is the only payload, sent as "userId=<id>" and then DES-encrypted.
			String content = "userId="
					+ PreferencesUtils.getInt(POSFlowing.this, "userId");
			String encryptString = DESUtil.encryptDES(content, Constant.KEY,
					Constant.IV);
			HashMap<String, String> mParams = new HashMap<String, String>();
			mParams.put("enterno", Constant.ENTERNO);
			mParams.put("params", encryptString);
			try {
				String jsonData = HttpConBase.getJsonByHttpPost(requestUrl,
						mParams);
				if (jsonData.contains(Constant.JSONSTRING_OK)) {
					// A non-null result marks success. The message read here only needs to be
					// non-null.
					obj = ParseJsonCommon.parseJsonToString(jsonData,
							"retCode", "retDesc");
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
			if (result != null) {
				// Records posStatus as 2 in preferences before moving to the success screen.
				PreferencesUtils.putInt(POSFlowing.this, "posStatus", 2);
				Intent intent = new Intent(POSFlowing.this,
						ApplyPosSuccessActivity.class);
				startActivity(intent);
			} else {
				LightToastView.showToast(POSFlowing.this, toastMsg);
			}
		}

	}

	/**
	 * 提交
	 */
	private class SubmitTask extends AsyncTask<Void, Void, Object> {

		private String toastMsg = Constant.SERVICE_ERROR;
		/**
		 * Carries success to onPostExecute because doInBackground always returns null.
		 */
		private boolean ok = false;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			CustomProgressDialog.createDialog(POSFlowing.this,
					R.string.string_loading);
		}

		@Override
		protected Object doInBackground(Void... params) {
			Object obj = null;
			String requestUrl = MyApp.baseUrl + "applyForPosV12.do";
			// An empty terminal field still sends the key, giving ",posId=," in the payload.
			String posId = "";
			if (!CodeString.isEmpty(terminal.getText() + ""))
				posId = terminal.getText().toString();
			// Builds "userId=7,posName=abc,posPassword=xyz,merchantCode=M1,posId=,checkCode=1234"
			// for user 7 with no terminal number. Spaces are removed from the name and password
			// only. A comma inside any field would break this key=value layout.
			String content = "userId=" + PreferencesUtils.getInt(POSFlowing.this, "userId")
					+ ",posName=" + account.getText().toString().replaceAll(" ", "")
					+ ",posPassword=" + pwd.getText().toString().replaceAll(" ", "")
					+ ",merchantCode=" + code.getText().toString() + ",posId=" + posId
					+ ",checkCode=" + identifyCode.getText().toString();
			String encryptString = DESUtil.encryptDES(content, Constant.KEY,
					Constant.IV);
			HashMap<String, String> mParams = new HashMap<String, String>();
			mParams.put("enterno", Constant.ENTERNO);
			mParams.put("params", encryptString);
			try {
				String jsonData = HttpConBase.getJsonByHttpPost(requestUrl,
						mParams);
				// Only a JSONSTRING_OK response sets ok. Either marker replaces the default toast
				// with the server's retDesc message.
				if (jsonData.contains(Constant.JSONSTRING_OK)) {
					ok = true;
					toastMsg = ParseJsonCommon.parseJsonToString(jsonData,
							"retCode", "retDesc");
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
			// The toast is shown whether or not the submit succeeded, so on success the server
			// message appears together with the move to ApplyPosSuccessActivity.
			LightToastView.showToast(POSFlowing.this, toastMsg);
			if (ok) {
				Intent intent = new Intent(POSFlowing.this,
						ApplyPosSuccessActivity.class);
				startActivity(intent);
			}
		}

	}

}
