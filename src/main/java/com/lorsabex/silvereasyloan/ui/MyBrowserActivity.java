/*
 * Shows a credit-report question page in a WebView, gives the user 9 min 50 s to answer, and
 * submits the answers to the server. The HTML comes from the "url" intent extra, and the activity
 * itself is exposed to page scripts as jsSubmit. The OK button runs the page's formSubmit().
 * jsFunction receives the answer string and starts SubmitTask, which encrypts and posts it, then
 * opens the success screen or shows a toast. Once the timer runs out, OK instead leads back to the
 * credit login screen.
 */
package com.lorsabex.silvereasyloan.ui;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.webkit.CookieManager;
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
import com.brataro.common.utils.CodeString;
import com.brataro.common.utils.HttpConBase;
import com.brataro.common.utils.ParseJsonCommon;
import com.brataro.common.view.CustomProgressDialog;
import com.brataro.common.view.LightToastView;
import com.lorsabex.silvereasyloan.ui.common.Constant;
import com.lorsabex.silvereasyloan.ui.credit.CreditApplySuccessActivity;
import com.lorsabex.silvereasyloan.ui.credit.CreditLoginActivity;
import com.lorsabex.silvereasyloan.ui.utils.DESUtil;

import java.util.HashMap;

public class MyBrowserActivity extends BaseActivity2 implements View.OnClickListener {
	private static final String HOME_URL = "";

	private WebView mWebView;
	private ImageView back_btn;
	private TextView head_title;
	private TextView okBtn;
	private TextView left_time;
	private CookieManager cookieManager;
	/**
	 * True between onPageStarted and onPageFinished; onDestroy uses it to stop a load that is
	 * still running.
	 */
	private boolean isLoading = false;
	/**
	 * Set only by the timer's onFinish; it switches the OK button from submitting to returning to
	 * login.
	 */
	private boolean timeOut = false;

	private class BrowserClient extends WebViewClient {
		private static final String TAG = "BrowserClient";

		@Override
		public boolean shouldOverrideUrlLoading(WebView webview, String url) {
			// "http" also matches https. Such links load in this same WebView after the jsSubmit
			// object is removed, and since initSetting adds it only once, later pages in this
			// activity do not have it. tel: links go to the dialer; any other scheme returns false
			// so the WebView handles it itself.
			if (url.toLowerCase().startsWith("http")) {
				webview.removeJavascriptInterface("jsSubmit");
				webview.loadUrl(url);
			} else if (url.toLowerCase().startsWith("tel:")) {
				AndroidUtils.goPhoneDial(MyBrowserActivity.this, url);
			} else {
				return false;
			}
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Each page start shows the loading indicator, and onPageFinished hides it again.
			isLoading = true;
			openLoading();
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			isLoading = false;
			closeLoading();
			super.onPageFinished(view, url);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			closeLoading();
			LightToastView.showToast(MyBrowserActivity.this, "网络加载出错~");
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

	}

	/**
	 * Callback of a pending file chooser; it is set in openFileChooser and consumed once in
	 * onActivityResult for request code 1.
	 */
	public ValueCallback mUploadMessage;

	public void setUploadMessage(ValueCallback uploadMessage) {
		this.mUploadMessage = uploadMessage;
	}

	/**
	 * 下载监听
	 * 
	 */
	private class BrowserDownloadListener implements DownloadListener {
		@Override
		public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
			// Hands the download to any app that can view this URI and MIME type. If none exists,
			// the ActivityNotFoundException is only logged.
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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.my_browser);
		super.onCreate(savedInstanceState);
		initView();
		initSetting();
		initHeader();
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
		head_title.setText("人民银行征信报告");
		okBtn = (TextView) findViewById(R.id.ok);
		okBtn.setOnClickListener(this);
	}

	public void initView() {
		mWebView = (WebView) findViewById(R.id.webviewContent);
		left_time = (TextView) findViewById(R.id.left_time);
		// The answer countdown starts as soon as views are bound, even when no network is
		// available and no page is loaded.
		timer.start();
	}

	@SuppressLint("SetJavaScriptEnabled")
	public void initSetting() {
		mWebView.requestFocus();
		mWebView.setBackgroundColor(Color.TRANSPARENT);
		mWebView.setScrollBarStyle(4);
		mWebView.setWebViewClient(new BrowserClient());
		mWebView.setDownloadListener(new BrowserDownloadListener());
		mWebView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {
				// WebView reports 0–100 while Activity.setProgress takes 0–10000, so progress 50
				// becomes 5000.
				MyBrowserActivity.this.setProgress(progress * 100);
			}

			// All three overloads behave the same: the accept type and capture are ignored, an
			// image-only chooser opens, and the callback is stored for request code 1.
			public void openFileChooser(ValueCallback uploadMsg, String acceptType, String capture) {

				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.addCategory(Intent.CATEGORY_OPENABLE);
				intent.setType("image/*");

				setUploadMessage(uploadMsg);
				startActivityForResult(Intent.createChooser(intent, "文件上传"), 1);
			}

			public void openFileChooser(ValueCallback uploadMsg, String acceptType) {

				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.addCategory(Intent.CATEGORY_OPENABLE);
				intent.setType("image/*");

				setUploadMessage(uploadMsg);
				startActivityForResult(Intent.createChooser(intent, "文件上传"), 1);
			}

			public void openFileChooser(ValueCallback uploadMsg) {

				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.addCategory(Intent.CATEGORY_OPENABLE);
				intent.setType("image/*");

				setUploadMessage(uploadMsg);
				startActivityForResult(Intent.createChooser(intent, "文件上传"), 1);
			}

		});
		WebSettings mWebSetting = mWebView.getSettings();
		mWebSetting.setSavePassword(false);
		mWebSetting.setSaveFormData(false);
		mWebSetting.setSupportZoom(true);
		mWebSetting.setJavaScriptEnabled(true);
		// Exposes this whole activity to page scripts under the name jsSubmit; jsFunction is the
		// method that takes the submitted answers.
		mWebView.addJavascriptInterface(this, "jsSubmit");
		mWebSetting.setJavaScriptCanOpenWindowsAutomatically(true);
		mWebSetting.setBuiltInZoomControls(true);
		mWebSetting.setUseWideViewPort(true);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (requestCode == 1) {
			if (null == mUploadMessage)
				return;

			// A cancelled pick or a missing result intent delivers null, which still completes the
			// callback. Clearing it afterwards keeps a later result from being delivered to the
			// same callback twice.
			Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();

			mUploadMessage.onReceiveValue(result);
			mUploadMessage = null;
		}
	}

	public void initData() {
		String url = getIntent().getStringExtra("url");
		if (!"".equals(url) && url != null) {
			String mimeType = "text/html";
			String encoding = "UTF-8";
			mWebView.loadDataWithBaseURL("file://", url, mimeType, encoding, "");
		}
	}

	/**
	 * Counts down 590000 ms (9 min 50 s), ticking each second. With 125000 ms left, the text shows
	 * 125000/60000 = 2 minutes and 125000%60000/1000 = 5 seconds.
	 */
	CountDownTimer timer = new CountDownTimer(590000, 1000) {

		@Override
		public void onTick(long millisUntilFinished) {
			String timeStr = "您需要回答以下5个问题，您还有" + millisUntilFinished / 60000 + "分" + millisUntilFinished % 60000 / 1000 + "秒的答题时间";
			left_time.setText(timeStr);
		}

		@Override
		public void onFinish() {
			left_time.setText("您的回答已超时，请重新登录");
			okBtn.setText("重新登录");
			timeOut = true;
		}

	};

	@Override
	protected void onDestroy() {
		// Cancelling stops onTick from writing to the views of a destroyed activity.
		timer.cancel();
		if (isLoading) {
			mWebView.stopLoading();
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		if (v == okBtn) {
			// After time-out, OK shows a toast, opens CreditLoginActivity and closes this screen;
			// before that, it runs the page's formSubmit() script.
			if (timeOut) {
				LightToastView.showToast(this, "您回答问题已超时");
				Intent intent = new Intent(this, CreditLoginActivity.class);
				startActivity(intent);
				finish();
			} else {
				mWebView.loadUrl("javascript:formSubmit()");
			}
		} else if (v == back_btn) {
			this.finish();
		}
	}

	public void jsFunction(String string) {
		// An answer string that CodeString treats as empty only prompts the user to finish the
		// questions; anything else is posted on a background task.
		if (CodeString.isEmpty(string)) {
			LightToastView.showToast(this, "请回答完问题再提交");
		} else {
			new SubmitTask().execute(string);
		}
	}

	private class SubmitTask extends AsyncTask<String, Void, Object> {
		/**
		 * Stays the generic service-error text unless the reply contains one of the two markers
		 * below, so an exception or an unrecognised reply shows this text.
		 */
		private String toastMsg = Constant.SERVICE_ERROR;
		private boolean ok = false;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			CustomProgressDialog.createDialog(MyBrowserActivity.this, R.string.string_loading);
		}

		@Override
		protected Object doInBackground(String... params) {
			Object mobj = null;
			String requestUrl = MyApp.baseUrl + "applyForUserCredit.do";
			String content = "answers=" + params[0];
			// The body "answers=<answers>" is DES-encrypted with the key and IV from Constant and
			// sent as params alongside enterno.
			String encryptString = DESUtil.encryptDES(content, Constant.KEY, Constant.IV);
			HashMap<String, String> mParams = new HashMap<String, String>();
			mParams.put("enterno", Constant.ENTERNO);
			mParams.put("params", encryptString);
			String jsonData;
			try {
				jsonData = HttpConBase.getJsonByHttpPost(requestUrl, mParams);
				// JSONSTRING_OK is checked first, so a reply containing both markers counts as
				// success. A reply with only HTTP_REQUEST_OK leaves ok false but shows the
				// server's parsed message instead of the generic error.
				if (jsonData.contains(Constant.JSONSTRING_OK)) {
					ok = true;
					this.toastMsg = ParseJsonCommon.parseJsonToString(jsonData, "retCode", "retDesc");
				} else if (jsonData.contains(Constant.HTTP_REQUEST_OK)) {
					this.toastMsg = ParseJsonCommon.parseJsonToString(jsonData, "retCode", "retDesc");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Always returns null; the outcome reaches onPostExecute through ok and toastMsg,
			// which AsyncTask makes visible on the UI thread.
			return mobj;
		}

		@Override
		protected void onPostExecute(Object result) {
			CustomProgressDialog.stopProgressDialog();
			// On success the success screen opens on top, and this activity is not finished here.
			if (ok) {
				Intent intent = new Intent(MyBrowserActivity.this, CreditApplySuccessActivity.class);
				MyBrowserActivity.this.startActivity(intent);
			} else {
				LightToastView.showToast(MyBrowserActivity.this, toastMsg);
			}
		}
	}
}
