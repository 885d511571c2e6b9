/*
 * Collects a verification code and sends it to querysCallDetails.do. The stored phone number, its
 * operator type and the service password passed in the launching intent go with it. A button click
 * validates the input, then SubmitTask builds a comma-separated parameter string, encrypts it with
 * DESUtil and posts it. SubmitTask reports the outcome through its ok flag instead of its return
 * value. onPostExecute always shows the server or default message, then opens the success screen
 * when ok is set.
 */
package com.lorsabex.silvereasyloan.ui.promote;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brataro.common.utils.AndroidUtils;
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
import com.lorsabex.silvereasyloan.ui.user.PromoteSuccessActivity;
import com.lorsabex.silvereasyloan.ui.utils.DESUtil;

import java.util.HashMap;

public class PromoteMobileCodeActivity extends InitHeaderActivity {
	private EditText code;
	private TextView okBtn;

	@Override
	protected int getLayoutId() {
		return R.layout.promote_mobile_code;
	}

	@Override
	protected void initView() {
		initHeader(Constant.PROMOTE_INCOME[0]);

		code=(EditText)findViewById(R.id.identify_code);

		okBtn=(TextView)findViewById(R.id.ok);
		okBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Empty input is rejected first, with its own message, before the length is
				// checked.
				if(CodeString.isEmpty(code.getText()+"")) {
					LightToastView.showToast(PromoteMobileCodeActivity.this,R.string.input_identifying_code);
				} else {
					// Spaces are stripped before the length is compared with
					// Constant.LOGIN_PASSWORD_MIN_SIZE, so "12 34 56" counts as six characters;
					// the same stripped text is what gets sent.
					if(code.getText().toString().replaceAll(" ","").length()<Constant.LOGIN_PASSWORD_MIN_SIZE) {
						LightToastView.showToast(PromoteMobileCodeActivity.this,"请输入6位动态码");
					} else {
						new SubmitTask().execute();
					}
				}
			}
		});
	}
	@Override
	protected void initData() {
		
	}

	private class SubmitTask extends AsyncTask<Void,Void,Object> {
		private String toastMsg=Constant.SERVICE_ERROR;
		/**
		 * Set in doInBackground and read in onPostExecute to decide whether to navigate, because
		 * the task's returned object stays null.
		 */
		private boolean ok=false;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			CustomProgressDialog.createDialog(PromoteMobileCodeActivity.this,R.string.string_loading);
		}

		@Override
		protected Object doInBackground(Void... params) {
			Object obj=null;
			String requestUrl=MyApp.baseUrl+"querysCallDetails.do";// 服务端api接口URL
			String phoneStr=PreferencesUtils.getString(PromoteMobileCodeActivity.this,"phone");
			// AndroidUtils derives the operator type from the stored phone number, and it is sent
			// as opertatorType.
			int opertatorType=AndroidUtils.getMobileOperator(phoneStr);
			// The service password is read from the "servicepwd" extra, so the activity that
			// starts this screen has to supply it.
			Intent intent=getIntent();
			//业务交易参数对象
			String content="userId="+PreferencesUtils.getInt(PromoteMobileCodeActivity.this,"userId")+",phoneNo="
					+phoneStr+",servicePassword="+intent.getStringExtra("servicepwd")+",validCode="
							+code.getText().toString().replaceAll(" ","")+",opertatorType="+opertatorType;
			//DES加密
			String encryptString=DESUtil.encryptDES(content,Constant.KEY,Constant.IV);
			//添加请求参数
			HashMap<String,String> mParams=new HashMap<String,String>();
			mParams.put("enterno",Constant.ENTERNO); // 企业号
			mParams.put("params",encryptString); // 业务交易参数;
			try {
				String jsonData=HttpConBase.getJsonByHttpPost(requestUrl,mParams);

				// JSONSTRING_OK marks success. Both it and an HTTP_REQUEST_OK reply take their
				// message from retDesc, and any other reply keeps the default message.
				if(jsonData.contains(Constant.JSONSTRING_OK)) {
					ok=true;
					toastMsg=ParseJsonCommon.parseJsonToString(jsonData,"retCode","retDesc");
				} else if(jsonData.contains(Constant.HTTP_REQUEST_OK)) {
					toastMsg=ParseJsonCommon.parseJsonToString(jsonData,"retCode","retDesc");
				}
			} catch(Exception e) {
				e.printStackTrace();
			}
			return obj;
		}

		@Override
		protected void onPostExecute(Object result) {
			CustomProgressDialog.stopProgressDialog();
			// The toast is shown before navigation, so the server's message also appears on
			// success.
			LightToastView.showToast(PromoteMobileCodeActivity.this,toastMsg);

			if(ok) {
				Intent intent=new Intent(PromoteMobileCodeActivity.this,PromoteSuccessActivity.class);
				startActivity(intent);
			}
		}
	}
}
