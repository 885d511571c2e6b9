/*
 * Shows a loan agreement in a WebView and, when the user confirms, posts the current user and loan
 * ids to the server before moving to the success screen. onCreate binds the views, configures the
 * WebView, and loads the HTML passed in the "url" extra only when the network is available.
 * BrowserClient tracks isLoading across page start and finish so onDestroy can stop a load in
 * progress. The chrome client routes file choosers through mUploadMessage, which onActivityResult
 * completes. submitTask runs the confirm request off the main thread and, on success, forwards
 * loan and card extras from the starting intent to LoanApplySuccessActivity.
 */
package com.lorsabex.silvereasyloan.ui.loan;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.brataro.common.base.BaseActivity2;
import com.brataro.common.utils.AndroidUtils;
import com.brataro.common.utils.HttpConBase;
import com.brataro.common.utils.ParseJsonCommon;
import com.brataro.common.utils.PreferencesUtils;
import com.brataro.common.view.CustomProgressDialog;
import com.brataro.common.view.LightToastView;
import com.lorsabex.silvereasyloan.ui.MyApp;
import com.lorsabex.silvereasyloan.ui.R;
import com.lorsabex.silvereasyloan.ui.common.Constant;

import java.util.HashMap;

public class LoanAgreementActivity extends BaseActivity2 implements
		View.OnClickListener {

	private static final String HOME_URL = "";

	private WebView mWebView;

	private boolean isLoading = false;

	private TextView head_title, okBtn;

	private ImageView back_btn;

	/**
	 * Holds the WebView's pending file-chooser callback between openFileChooser and
	 * onActivityResult. It is cleared after delivery so each callback is answered once.
	 */
	public ValueCallback<Uri> mUploadMessage;

	public void setUploadMessage(ValueCallback<Uri> uploadMessage) {
		this.mUploadMessage = uploadMessage;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.loan_agreement_layout);
		super.onCreate(savedInstanceState);

		initView();
		initSetting();
		initHeader();
		// When offline, only a toast is shown and the WebView is left without content.
		if (isNetEnabled()) {

			initData();
		} else {

			LightToastView.showToast(this, "请查看您的网络是否可用!");
		}
	}

	private void initHeader() {

		back_btn = (ImageView) findViewById(R.id.head_back);
		back_btn.setOnClickListener(this);

		head_title = (TextView) findViewById(R.id.head_title);
		head_title.setText("流水贷贷款协议");

		okBtn = (TextView) findViewById(R.id.ok);
		okBtn.setOnClickListener(this);
	}

	public void initView() {
		mWebView = (WebView) findViewById(R.id.webviewContent);
	}

	@SuppressLint("SetJavaScriptEnabled")
	public void initSetting() {

		mWebView.requestFocus();
		mWebView.setBackgroundColor(Color.TRANSPARENT);
		mWebView.setScrollBarStyle(4);// 滚动样式默认

		// 设置WebView控件的Client，处理链接的跳转和加载中的状态
		mWebView.setWebViewClient(new BrowserClient());

		// 设置WebView控件的下载的监听器
		BrowserDownloadListener mBrowserDownloadListener = new BrowserDownloadListener();
		mWebView.setDownloadListener(mBrowserDownloadListener);

		mWebView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {
				// Chrome progress runs from 0 to 100, while Activity.setProgress expects 0 to
				// 10000, so 50% becomes 5000.
				LoanAgreementActivity.this.setProgress(progress * 100);
			}

			// The three openFileChooser overloads behave the same way: each stores the callback
			// and opens an image chooser with request code 1, which onActivityResult checks.
			public void openFileChooser(ValueCallback<Uri> uploadMsg,
					String acceptType, String capture) {
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.addCategory(Intent.CATEGORY_OPENABLE);
				intent.setType("image/*");
				LoanAgreementActivity.this.setUploadMessage(uploadMsg);
				LoanAgreementActivity.this.startActivityForResult(Intent
						.createChooser(intent, "文件上传"), 1);
			}

			public void openFileChooser(ValueCallback<Uri> uploadMsg,
					String acceptType) {
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.addCategory(Intent.CATEGORY_OPENABLE);
				intent.setType("image/*");
				LoanAgreementActivity.this.setUploadMessage(uploadMsg);
				LoanAgreementActivity.this.startActivityForResult(Intent
						.createChooser(intent, "文件上传"), 1);
			}

			public void openFileChooser(ValueCallback<Uri> uploadMsg) {
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.addCategory(Intent.CATEGORY_OPENABLE);
				intent.setType("image/*");
				LoanAgreementActivity.this.setUploadMessage(uploadMsg);
				LoanAgreementActivity.this.startActivityForResult(Intent
						.createChooser(intent, "文件上传"), 1);
			}
		});

		WebSettings mWebSetting = mWebView.getSettings();
		mWebSetting.setSavePassword(false); // 设置网页是否保存密码，默认是true，设为false不保存即可
		mWebSetting.setSaveFormData(false); // 设置是否保存表单数据，默认为true,设为false不保存即可
		mWebSetting.setSupportZoom(true); // 支持缩放
		mWebSetting.setJavaScriptEnabled(true); // 支持js
		// Exposes this activity to page scripts under the name jsSubmit. shouldOverrideUrlLoading
		// removes it again before following an http link.
		mWebView.addJavascriptInterface(this, "jsSubmit"); // 解决android跟js之间的交互，第一个参数是类对象，第二个参数是提供给js用的
		mWebSetting.setJavaScriptCanOpenWindowsAutomatically(true);

		mWebSetting.setBuiltInZoomControls(true);// 启用内置缩放机制
		mWebSetting.setUseWideViewPort(true);
	}

	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		if (requestCode != 1) {
			return;
		}
		if (null == mUploadMessage) {
			return;
		}
		// A cancelled pick or a null intent delivers null, so the page's chooser is still
		// answered, just with no file.
		Uri result = intent == null || resultCode != RESULT_OK ? null : intent
				.getData();
		mUploadMessage.onReceiveValue(result);
		// Cleared so a later result with request code 1 finds no callback and returns early.
		mUploadMessage = null;
	}

	public void initData() {
		Intent intent = getIntent();
		String url = intent.getStringExtra("url");
		if (!"".equals(url) && url != null) {
			String encoding = "UTF-8";
			String mimeType = "text/html";
			mWebView.loadDataWithBaseURL("file://", url, mimeType, encoding, "");
		}
	}

	// 销毁前，检查加载状态
	@Override
	protected void onDestroy() {
		// isLoading is set by BrowserClient.onPageStarted and cleared in onPageFinished.
		if (isLoading) {
			mWebView.stopLoading();
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {

		if (v == okBtn) {
			
			// Each tap on the confirm button starts a new submitTask.
			new submitTask().execute();
		} else if (v == back_btn) {

			finish();
		}
	}

	private class BrowserClient extends WebViewClient {

		private static final String TAG = "BrowserClient";

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			// http and https links are loaded in the same WebView after the script interface is
			// removed, tel: links go to the dialer, and both return true to mark the link as
			// handled.
			if (url.toLowerCase().startsWith("http")) {
				view.removeJavascriptInterface("jsSubmit");
				view.loadUrl(url);
			} else if (url.toLowerCase().startsWith("tel:")) {
				AndroidUtils.goPhoneDial(LoanAgreementActivity.this, url);
			} else {
				return false; // 其他链接交给WebView默认处理
			}
			return true;
		}

		// 通过下面两个方法控制页面加载状态
		public void onPageStarted(WebView view, String url, Bitmap favicon) {

			isLoading = true;
			openLoading();
			super.onPageStarted(view, url, favicon);

		}

		public void onPageFinished(WebView view, String url) {

			// Clearing the flag here means onDestroy skips stopLoading once the page has finished.
			isLoading = false;
			closeLoading();
			super.onPageFinished(view, url);
		}

		 public void onReceivedError(WebView view, int errorCode, String description, String failingUrl){
			 
			 // Only closes the loading indicator and shows a toast before deferring to the default
			 // handling.
			 closeLoading();
			 LightToastView.showToast(LoanAgreementActivity.this, "网络加载出错~");
			 super.onReceivedError(view, errorCode, description, failingUrl);
		 }
	}

	// WebView控件的下载监听器，实现android.webkit.DownloadListener接口
	private class BrowserDownloadListener implements DownloadListener {
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {

			// Downloads are handed to another app through ACTION_VIEW with the reported MIME type.
			// If no app handles it, the exception is printed and nothing else happens.
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(uri, mimetype);
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
		}
	}
	
	private class submitTask extends AsyncTask<Void, Void, Object>{
		
		/**
		 * The default service-error message is replaced with the server's description only when
		 * the response has HTTP_REQUEST_OK but not JSONSTRING_OK.
		 */
		private String toastMsg = Constant.SERVICE_ERROR;
		
		@Override
		protected void onPreExecute() {
			
			super.onPreExecute();
			CustomProgressDialog.createDialog(LoanAgreementActivity.this, R.string.string_loading);
		}
		
		@Override
		protected Object doInBackground(Void... params) {
			
			Object obj = null;
			String requestUrl = MyApp.baseUrl + "confirmLoanInfo.do";
			
			HashMap<String, String> mParams = new HashMap<String, String>();
			// Both ids are read from preferences as ints and sent as their decimal strings.
			mParams.put("userId", 
					String.valueOf(PreferencesUtils.getInt(LoanAgreementActivity.this, "userId")));
			mParams.put("loanId", 
					String.valueOf(PreferencesUtils.getInt(LoanAgreementActivity.this, "loanId")));
			
			try {
				
				String jsonData = HttpConBase.getJsonByHttpPost(requestUrl,mParams);
				
				// JSONSTRING_OK is tested first, so a response containing both markers counts as
				// success.
				if(jsonData.contains(Constant.JSONSTRING_OK)) {
					
					obj = Constant.JSONSTRING_OK;
				} else if(jsonData.contains(Constant.HTTP_REQUEST_OK)) {
					
					toastMsg = ParseJsonCommon.parseJsonToString(jsonData, 
							"retCode", "retDesc");
				}
			} catch (Exception e) {
				
				e.printStackTrace();
			}
			// A null result means failure: either the request threw or the response lacked the
			// success marker.
			return obj;
		}
		
		@Override
		protected void onPostExecute(Object result) {
			
			CustomProgressDialog.stopProgressDialog();
			// Extras are copied from this activity's starting intent, and finish removes the
			// agreement screen from the back stack.
			if(result != null) {
				
				Intent i = getIntent();
				Intent infoIntent = new Intent(LoanAgreementActivity.this,
						LoanApplySuccessActivity.class);
				infoIntent.putExtra("loanAmount", i.getStringExtra("loanAmount"));
				infoIntent.putExtra("receiptCardBank", i.getStringExtra("receiptCardBank"));
				infoIntent.putExtra("refundCardBank", i.getStringExtra("refundCardBank"));
				infoIntent.putExtra("receiptCardId", i.getStringExtra("receiptCardId"));
				infoIntent.putExtra("refundCardId", i.getStringExtra("refundCardId"));
				infoIntent.putExtra("refundMouth", i.getStringExtra("refundMouth"));
				startActivity(infoIntent);
				finish();
			} else {
				LightToastView.showToast(LoanAgreementActivity.this, toastMsg);
			}
		}
	}
}
