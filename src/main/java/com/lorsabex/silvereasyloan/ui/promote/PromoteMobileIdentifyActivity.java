/*
 * Collects the user's phone service password and sends it to the server for authentication, adding
 * a picture code for operator types PROMOTE_MOBILE and PROMOTE_TELECOM. initView reads the stored
 * "phone" preference and classifies it with AndroidUtils.getMobileOperator. It then masks the
 * number for display and either starts GetCodeTask to load the picture code or hides the code row.
 * onClick handles the submit, help, forget and refresh taps and the dialog's confirm button, which
 * showMyDialog stores in dialogOk each time it builds a dialog. checkEdt validates input before
 * submitTask encrypts and posts it; on success the screen finishes, first opening
 * PromoteMobileCodeActivity unless the type is PROMOTE_UNICOM.
 */
package com.lorsabex.silvereasyloan.ui.promote;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brataro.common.utils.AndroidUtils;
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

// 授权验证
public class PromoteMobileIdentifyActivity extends InitHeaderActivity implements View.OnClickListener {

    /**
     * Its text with every space removed is what checkEdt length-checks, what is submitted and what
     * is passed on as "servicepwd".
     */
    private EditText pwd;
    private EditText code;
    
    /**
     * Only one dialog is kept: showMyDialog cancels the previous one before replacing it, and the
     * dialogOk branch cancels it after acting.
     */
    private LightDialog myDialog;
    
    private LinearLayout codeLayout;
    private ImageView codeLine;
    private AsyncImageView codeIcon;
    /**
     * Loads the picture code image into codeIcon; initView sizes it to the processor count.
     */
    private AsyncDownImage asyncDownThread;
    
    private String phoneStr = "";
    private TextView phone;
    
    private TextView refresh;
    
    private TextView okBtn;
    
    private ImageView moreInfo;
    private TextView forget;
    private TextView dialogOk;
    /**
     * Operator type that the dialog confirm button acts on: the forget dialog sets it to
     * opertatorType, and the help dialog sets it to -1 so that its confirm tap only closes the
     * dialog.
     */
    private int operate = -1;
    
    /**
     * Derived once from phoneStr in initView. It decides whether a picture code is fetched and
     * required, which fields are submitted and where success leads.
     */
    private int opertatorType = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.promote_mobile_identify;
    }

    @Override
    protected void initView() {
        initHeader(Constant.PROMOTE_INCOME[0]);
        
        phoneStr = PreferencesUtils.getString(this, "phone");
        // The type is computed even when the number is too short to display, so later checks still
        // use it.
        opertatorType = AndroidUtils.getMobileOperator(phoneStr);
        
        int maxPool = Runtime.getRuntime().availableProcessors();
        asyncDownThread = new AsyncDownImage(maxPool, true);
        
        codeLayout = (LinearLayout) findViewById(R.id.code_layout);
        codeLine = (ImageView) findViewById(R.id.code_line);
        codeIcon =  (AsyncImageView) findViewById(R.id.code_icon);
        code = (EditText) findViewById(R.id.identifying_code);
        refresh = (TextView) findViewById(R.id.refresh_txt);
        refresh.setOnClickListener(this);
        
        pwd = (EditText) findViewById(R.id.password_edt);
        
        phone = (TextView) findViewById(R.id.phone);
        // Only numbers longer than four characters are masked and trigger the code fetch;
        // otherwise no code is loaded and the code row stays visible. Example: "12345678901" shows
        // as "123****8901", the first three characters plus the last four.
        if (!CodeString.isEmpty(phoneStr) && phoneStr.length() > 4) {
            phone.setText(phoneStr.substring(0, 3) + "****" + phoneStr.substring(phoneStr.length()-4));
            operate = opertatorType;
            // Only these two types need a picture code, so the other types hide both the code
            // input and its divider line.
            if (operate == Constant.PROMOTE_MOBILE || operate == Constant.PROMOTE_TELECOM) {
                new GetCodeTask().execute();
            } else {
                codeLayout.setVisibility(View.GONE);
                codeLine.setVisibility(View.GONE);
            }
        }
        
        okBtn = (TextView) findViewById(R.id.ok);
        okBtn.setOnClickListener(this);
        
        forget = (TextView) findViewById(R.id.forget);
        forget.setOnClickListener(this);
        
        moreInfo = (ImageView) findViewById(R.id.more_info_img);
        moreInfo.setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }
    
    @Override
    public void onClick(View v) {
        if (v == okBtn) {
            // 提交验证数据
            checkEdt();
        } else if (v == moreInfo) {
            operate = -1;
            showMyDialog(getResources().getString(R.string.promote_phone_identify_service_title), 
                    getResources().getString(R.string.promote_phone_identify_service_message),
                    "");
        } else if (v == forget) {
            // 忘记服务密码
            setMyDialog();
        } else if (v == dialogOk) {
            // 忘记服务密码对话框
            if (operate == Constant.PROMOTE_MOBILE) {
                // Each operator branch sends a fixed SMS or opens a reset page in the browser. Any
                // other operate value, such as -1 from the help dialog, only closes the dialog.
                AndroidUtils.sendMsm(this, "10086", "2010");
            } else if (operate == Constant.PROMOTE_UNICOM) {
                AndroidUtils.sendBrowser(this, 
                        "http://wap.10010.com/t/businessTransact/resetPwd/view.htm?menuId=000100010005");
            } else if (operate == Constant.PROMOTE_TELECOM) {
                AndroidUtils.sendMsm(this, "10001", "551");
            }
            myDialog.cancel();
        } else if (v == refresh) {
            // 刷新验证码
            new GetCodeTask().execute();
        }
    }

    private void setMyDialog() {
        // Copying the type here tells the later dialogOk tap which action to take; an unrecognised
        // type shows a toast and opens no dialog.
        operate = opertatorType;
        if (operate == Constant.PROMOTE_MOBILE) {
            showMyDialog(getResources().getString(R.string.promote_phone_mobile_title), 
                    getResources().getString(R.string.promote_phone_mobile_message),
                    getResources().getString(R.string.promote_phone_mobile_btn));
        } else if (operate == Constant.PROMOTE_UNICOM) {
            showMyDialog(getResources().getString(R.string.promote_phone_unicom_title), 
                    getResources().getString(R.string.promote_phone_unicom_message),
                    getResources().getString(R.string.promote_phone_unicom_btn));
        } else if (operate == Constant.PROMOTE_TELECOM) {
            showMyDialog(getResources().getString(R.string.promote_phone_telecom_title), 
                    getResources().getString(R.string.promote_phone_telecom_message),
                    getResources().getString(R.string.promote_phone_telecom_btn));
        } else {
            LightToastView.showToast(PromoteMobileIdentifyActivity.this, "输入的手机号有误");
        }
    }

    /**
     * initSetting fills the title and message and replaces the default button text only when btn
     * is non-empty; the help dialog passes "". dialogOk is reassigned on every build so that
     * onClick's identity comparison matches the latest dialog's button.
     */
    private void showMyDialog(final String title, final String message, final String btn) {
        if (myDialog != null) {
            myDialog.cancel();
        }
        myDialog = new LightDialog(PromoteMobileIdentifyActivity.this, R.layout.toast_dialog) {
            
            @Override
            public void initSetting(Window window) {
                TextView t = (TextView) window.findViewById(R.id.title);
                TextView msg = (TextView) window.findViewById(R.id.message);
                t.setText(title);
                msg.setText(message);
                dialogOk = (TextView) window.findViewById(R.id.ok);
                if (!CodeString.isEmpty(btn)) {
                    dialogOk.setText(btn);
                }
                dialogOk.setOnClickListener(PromoteMobileIdentifyActivity.this);
            }
        };
        myDialog.open();
    }

    private void checkEdt() {
        // Checks run in order: empty, then length after removing spaces, then the picture code. A
        // spaces-only password passes the empty check but fails the length check, while "12 34 56"
        // counts as six characters.
        if (CodeString.isEmpty(pwd.getText() + "")) {
            LightToastView.showToast(PromoteMobileIdentifyActivity.this, "服务密码不能为空");
        } else if (pwd.getText().toString().replaceAll(" ", "").length() != Constant.PASSWORD_SIZE) {
            LightToastView.showToast(PromoteMobileIdentifyActivity.this, "请输入6位服务密码");
        } else if (opertatorType == Constant.PROMOTE_UNICOM || !CodeString.isEmpty(code.getText() + "")){
            new submitTask().execute();
        } else {
            LightToastView.showToast(PromoteMobileIdentifyActivity.this, "请输入验证码");
        }
    }
    
    // 获取图片验证码
    private class GetCodeTask extends AsyncTask<Void, Void, Object> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog opened here is closed in onPostExecute whether or not the
            // request succeeded.
            CustomProgressDialog.createDialog(PromoteMobileIdentifyActivity.this, R.string.string_loading);
        }
        
        @Override
        protected Object doInBackground(Void... params) {
            Object obj = null;
            // Posts the operator type and reduces the reply through retCode/retDesc before mapping
            // it to CodeImgInfo. Any exception leaves the result null.
            String requestUrl = MyApp.baseUrl  + "ImgDispChinaMobile.do";
            
            HashMap<String, String> mParams = new HashMap<String, String>();
            mParams.put("opertatorType", opertatorType + "");
            try {
                String str = HttpConBase.getJsonByHttpPost(requestUrl, mParams);
                str = ParseJsonCommon.parseJsonToString(str, "retCode", "retDesc");
                obj = ParseJsonCommon.parseJsonDataToObject(str, CodeImgInfo.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return obj;
        }
        
        @Override
        protected void onPostExecute(Object result) {
            CustomProgressDialog.stopProgressDialog();
            // A null result only closes the progress dialog. The returned image path is relative
            // and is joined to baseUrl, with the download cached under cacheFileDir.
            if (result != null) {
                CodeImgInfo info = (CodeImgInfo) result;
                asyncDownThread.loadDrawable(MyApp.baseUrl + info.getImgPath(), MyApp.cacheFileDir,
                        codeIcon);
            }
        }
    }
    
    // 提交验证信息
    private class submitTask extends AsyncTask<Void, Void, Object> {

        /**
         * This message is shown when the reply matches neither marker or the request throws.
         */
        private String toastMsg = Constant.SERVICE_ERROR;
        
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            CustomProgressDialog.createDialog(PromoteMobileIdentifyActivity.this, R.string.string_loading);
        }
        
        @Override
        protected Object doInBackground(Void... params) {
            Object obj = null;
            String requestUrl = MyApp.baseUrl + "handleAuthenticationRequest.do";
            
            // Builds comma-separated key=value pairs that are encrypted as a single string with
            // DESUtil under Constant.KEY and IV, then posted as "params" next to "enterno". The
            // field text is read here on the background thread.
            String content = "userId=" + PreferencesUtils.getInt(PromoteMobileIdentifyActivity.this, "userId") 
                    + ",phoneNo=" + phoneStr
                    + ",servicePassword=" + pwd.getText().toString().replaceAll(" ", "")
                    + ",opertatorType=" + opertatorType;
            
            // validCode is appended only for the two types that fetched a picture code.
            if (opertatorType == Constant.PROMOTE_MOBILE ||
                    opertatorType == Constant.PROMOTE_TELECOM) {
                content = content + ",validCode=" + code.getText().toString().replaceAll(" ", "");
            }
            
            String encryptString = DESUtil.encryptDES(content, Constant.KEY, Constant.IV);
            HashMap<String, String> mParams = new HashMap<String, String>();
            mParams.put("enterno", Constant.ENTERNO);
            mParams.put("params", encryptString);
            
            try {
                String jsonData = HttpConBase.getJsonByHttpPost(requestUrl, mParams);
                // If the reply contains JSONSTRING_OK, obj gets the parsed string, which signals
                // success, and the same string becomes the toast. A reply with only
                // HTTP_REQUEST_OK fails with the server's message; a reply with neither keeps null
                // and SERVICE_ERROR.
                if (jsonData.contains(Constant.JSONSTRING_OK)) {
                    obj = ParseJsonCommon.parseJsonToString(jsonData, "retCode", "retDesc");
                    toastMsg = ParseJsonCommon.parseJsonToString(jsonData, "retCode", "retDesc");
                } else if (jsonData.contains(Constant.HTTP_REQUEST_OK)) {
                    obj = null;
                    toastMsg = ParseJsonCommon.parseJsonToString(jsonData, "retCode", "retDesc");
                }
            } catch (Exception e) {
                obj = null;
                e.printStackTrace();
            }
            return obj;
        }
        
        @Override
        protected void onPostExecute(Object result) {
            CustomProgressDialog.stopProgressDialog();
            // The toast is shown on both success and failure.
            LightToastView.showToast(PromoteMobileIdentifyActivity.this, toastMsg);
            if (result != null) {
                // Non-UNICOM types continue to the SMS code screen with the cleaned password, and
                // UNICOM simply closes this screen.
                if (opertatorType != Constant.PROMOTE_UNICOM) {
                    // 跳转到短信验证页面
                    Intent intent = new Intent(PromoteMobileIdentifyActivity.this, PromoteMobileCodeActivity.class);
                    intent.putExtra("servicepwd", pwd.getText().toString().replaceAll(" ", ""));
                    startActivity(intent);
                }
                finish();
            }
        }
    }
}
