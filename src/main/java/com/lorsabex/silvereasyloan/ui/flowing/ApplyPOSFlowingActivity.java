/*
 * Screen where the user enters a merchant code and an optional terminal number and submits them to
 * the server. Tapping the confirm button checks only the merchant code, then runs SubmitTask.
 * SubmitTask DES-encrypts the user id and both inputs, posts them, shows the server's message, and
 * opens ApplyPosSuccessActivity on success. Two info icons each open a one-button dialog; each
 * dialog is kept in a field so that reopening it first cancels the previous one.
 */
package com.lorsabex.silvereasyloan.ui.flowing;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.lorsabex.silvereasyloan.ui.utils.DESUtil;

import java.util.HashMap;

public class ApplyPOSFlowingActivity extends InitHeaderActivity implements View.OnClickListener {
    private EditText code;
    private EditText terminal;
    private ImageView codeInfo;
    private ImageView terminalInfo;
    private TextView okBtn;
    private LightDialog codeDialog;
    private LightDialog terminalDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.apply_pos_flowing_layout;
    }

    @Override
    protected void initView() {
        initHeader(getResources().getString(R.string.pos_flowing));

        code = (EditText)findViewById(R.id.unionpay_code_edt);

        codeInfo = (ImageView)findViewById(R.id.unionpay_code_info);
        codeInfo.setOnClickListener(this);

        terminal = (EditText)findViewById(R.id.unionpay_terminal_edt);

        terminalInfo = (ImageView)findViewById(R.id.unionpay_terminal_info);
        terminalInfo.setOnClickListener(this);

        okBtn = (TextView)findViewById(R.id.ok);
        okBtn.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        // Views are compared by identity against the stored fields, so a click from any other view
        // does nothing.
        if (v == okBtn) {
            checkEdt();
        } else if (v == codeInfo) {
            showCodeDialog();
        } else if (v == terminalInfo) {
            showTerminalDialog();
        }
    }

    private void checkEdt() {
        // Appending "" turns the Editable into a string. Only the merchant code is required here;
        // the terminal field may be blank.
        if (CodeString.isEmpty(code.getText() + "")) {
            LightToastView.showToast(this, R.string.input_business_code);
        } else {
            // A new SubmitTask is created on every tap because an AsyncTask instance can be
            // executed only once.
            new SubmitTask().execute();
        }
    }

    private void showTerminalDialog() {
        // Any earlier dialog is cancelled before a new one is built, so the field always refers to
        // the latest dialog.
        if (terminalDialog != null) {
            terminalDialog.cancel();
        }
        terminalDialog = new LightDialog(ApplyPOSFlowingActivity.this, R.layout.toast_terminal_dialog) {
            @Override
            public void initSetting(Window window) {
                // The OK view is looked up in the dialog's window, not the activity, because it
                // belongs to the dialog layout.
                TextView ok = (TextView) window.findViewById(R.id.ok);
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This refers to the field, which holds this dialog by the time of the
                        // click because the field is assigned before open is called.
                        terminalDialog.cancel();
                    }
                });
            }
        };
        terminalDialog.open();
    }

    private void showCodeDialog() {
        if (codeDialog != null) {
            codeDialog.cancel();
        }
        codeDialog = new LightDialog(ApplyPOSFlowingActivity.this, R.layout.toast_code_dialog) {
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

    private class SubmitTask extends AsyncTask<Void, Void, Object> {
        /**
         * Starts as the generic service-error text, so a failed request or an unrecognised reply
         * still shows a message.
         */
        private String toastMsg = Constant.SERVICE_ERROR;
        /**
         * Set only when the reply contains the success marker; it decides whether the success
         * screen opens.
         */
        private boolean ok = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            CustomProgressDialog.createDialog(ApplyPOSFlowingActivity.this, R.string.string_loading);
        }

        @Override
        protected Object doInBackground(Void... params) {
            String requestUrl = MyApp.baseUrl + "accreditForPosV12.do";
            // Stays empty when the terminal field is blank, so the request still carries a posId
            // key with no value.
            String posId = "";
            if (!CodeString.isEmpty(terminal.getText() + "")) {
                posId = terminal.getText().toString();
            }
            // Fields are joined as key=value pairs separated by commas, for example
            // userId=12,merchantCode=ABC,posId= when the terminal is blank.
            String content = "userId=" + PreferencesUtils.getInt(ApplyPOSFlowingActivity.this, "userId")
                    + ",merchantCode=" + code.getText().toString()
                    + ",posId=" + posId;
            // The whole string is DES-encrypted with the app's key and IV and sent as the single
            // params value, alongside the plain enterno.
            String encryptString = DESUtil.encryptDES(content, Constant.KEY, Constant.IV);
            HashMap<String, String> mParams = new HashMap<String, String>();
            mParams.put("enterno", Constant.ENTERNO);
            mParams.put("params", encryptString);
            String jsonData;
            try {
                jsonData = HttpConBase.getJsonByHttpPost(requestUrl, mParams);
                // The success marker is checked first. A reply that matches only the general
                // request marker still supplies the server's message but leaves ok false.
                if (jsonData.contains(Constant.JSONSTRING_OK)) {
                    ok = true;
                    toastMsg = ParseJsonCommon.parseJsonToString(jsonData, "retCode", "retDesc");
                } else if (jsonData.contains(Constant.HTTP_REQUEST_OK)) {
                    toastMsg = ParseJsonCommon.parseJsonToString(jsonData, "retCode", "retDesc");
                }
            } catch (Exception e) {
                // Any exception from the request or the parsing is only printed, which leaves the
                // generic error text and ok false.
                e.printStackTrace();
            }
            // The return value is unused; the outcome travels through the ok and toastMsg fields.
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            // Runs on the UI thread. The progress dialog is closed and a message is shown whether
            // or not the request succeeded.
            CustomProgressDialog.stopProgressDialog();
            LightToastView.showToast(ApplyPOSFlowingActivity.this, toastMsg);
            if (ok) {
                // The success screen is started on top of this one, and this screen is not
                // finished.
                Intent intent = new Intent(ApplyPOSFlowingActivity.this, ApplyPosSuccessActivity.class);
                startActivity(intent);
            }
        }
    }
}
