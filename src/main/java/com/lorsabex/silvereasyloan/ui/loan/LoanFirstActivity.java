/*
 * Collects a loan amount, a loan duration and a repayment method, asks the server for the
 * resulting fee, and once the user confirms the fee dialog opens LoanSecondActivity with the
 * chosen values. The steps are gated in order: an amount must be entered before durations are
 * fetched, a duration must be picked before methods are fetched, and both must be picked before
 * the fee query runs. Each of the three server calls is an AsyncTask that DES-encrypts a
 * comma-separated parameter string, posts it, and decrypts the payload of the reply. The flags
 * selectorTime and selectorMethod, together with timeId, methodId and productId, are the shared
 * state that the text watcher, the picker callback and the tasks read and reset.
 */
package com.lorsabex.silvereasyloan.ui.loan;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.lorsabex.silvereasyloan.ui.entity.LoanInfo;
import com.lorsabex.silvereasyloan.ui.utils.DESUtil;
import com.lorsabex.silvereasyloan.ui.view.wheel.StringOnePicker;

import java.util.HashMap;

public class LoanFirstActivity extends InitHeaderActivity implements
        View.OnClickListener {

    private EditText money;
    private TextView time;
    private LinearLayout timeLayout;
    private TextView method;
    private LinearLayout methodLayout;
    private TextView okBtn;

    /**
     * selectorTime becomes true once a duration is picked. It decides whether the picker callback
     * records a duration or a method, and whether a tap on the method row does anything.
     */
    private boolean selectorTime = false;
    private boolean selectorMethod = false;
    /**
     * methodId and timeId hold the raw codes from the server lists, not the labels shown, and stay
     * "0" until something is picked. productId is filled only from the fee response.
     */
    private String methodId = "0";
    private String timeId = "0";
    private String productId = "0";
    /**
     * max is loaded from preferences in initView and caps the typed amount. min is checked only
     * when durations are requested.
     */
    private int max = 0;
    private int min = 1000;

    // dialog
    private LightDialog feeDialog;
    /**
     * These are assigned inside the dialog's initSetting so that onClick can recognise the dialog
     * buttons by identity.
     */
    private TextView dialogOk;
    private TextView dialogCancel;

    private StringOnePicker typePicker;

    /**
     * These hold the raw server codes, parallel to the picker labels, so that the index the picker
     * returns maps back to a code.
     */
    private String[] methodes;
    private String[] times;

    @Override
    protected int getLayoutId() {
        return R.layout.loan_first_layout;
    }

    @Override
    protected void initView() {
        initHeader(getResources().getString(R.string.loan_title));
        // The value is stored as a float and truncated to int. With no stored value the default is
        // 0, so any amount of two or more digits is rejected.
        max = (int) PreferencesUtils.getFloat(LoanFirstActivity.this,
                "loanAmount",0);
        money = (EditText) findViewById(R.id.loan_money_edt);
        money.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // For a one-character input, a lone "0" is cleared so the amount cannot start with
                // zero.
                if (!CodeString.isEmpty(s.toString())
                        && s.toString().length() == 1) {
                    if (Integer.parseInt(s.toString()) == 0) {
                        money.setText("");
                    }
                } else if (!CodeString.isEmpty(s.toString())) {
                    // For longer input the parsed value is compared with max. If it is over, the
                    // last character is deleted. For example, with max 5000, typing "50000" shows
                    // the toast and leaves "5000". The deletion fires afterTextChanged again with
                    // the shorter text.
                    int m = Integer
                            .parseInt(money.getText().toString());
                    if (m > max) {
                        LightToastView.showToast(LoanFirstActivity.this,
                                R.string.loan_max_money);
                        s.delete(s.toString().length() - 1, s
                                .toString().length());
                    }
                }

                // Every change to the amount discards both choices, because the durations and
                // methods offered are fetched for a specific amount.
                selectorTime = false;
                selectorMethod = false;
                time.setText("");
                method.setText("");
            }
        });

        time = (TextView) findViewById(R.id.loan_time_tv);
        method = (TextView) findViewById(R.id.loan_repayment_tv);
        timeLayout = (LinearLayout) findViewById(R.id.loan_time_layout);
        timeLayout.setOnClickListener(this);
        methodLayout = (LinearLayout) findViewById(R.id.loan_repayment_layout);
        methodLayout.setOnClickListener(this);
        okBtn = (TextView) findViewById(R.id.ok);
        okBtn.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        // The duration row requires a non-empty amount of at least min (1000) before it fetches
        // durations for that amount.
        if (v == timeLayout) {
            if (CodeString.isEmpty("" + money.getText())) {
                LightToastView.showToast(LoanFirstActivity.this,
                        R.string.input_money);
            } else if (Integer.parseInt(money.getText()
                    .toString()) < min) {
                LightToastView.showToast(LoanFirstActivity.this,
                        R.string.loan_min_money);
            } else {
                new getTimeTask().execute();
            }
        } else if (selectorTime && v == methodLayout) {
            new getMethodTask().execute();
        } else if (v == okBtn) {
            checkEdt();
        } else if (v == dialogOk) {
            // Confirming the fee dialog starts the next screen first and then closes the dialog.
            showNextActivity();
            feeDialog.cancel();
        } else if (v == dialogCancel) {
            feeDialog.cancel();
        }
    }

    // check data
    private void checkEdt() {
        // The checks run in order: an empty amount first; then, with both choices made, the fee
        // query; with only a duration chosen, a prompt for the method; otherwise a prompt for the
        // duration.
        if (CodeString.isEmpty("" + money.getText())) {
            LightToastView.showToast(LoanFirstActivity.this,
                    R.string.input_money);
        } else if (selectorTime && selectorMethod) {
            // query loan fee
            new SubmitTask().execute();
        } else if (selectorTime) {
            LightToastView.showToast(LoanFirstActivity.this,
                    R.string.loan_selector_pay_method);
        } else {
            LightToastView.showToast(LoanFirstActivity.this,
                    R.string.loan_selector_loan_time);
        }
    }

    // 贷款费用查询dialog
    private void showFeeDialog(final String _amount, final String _time,
                               final String _monthpay) {
        // Any earlier fee dialog is cancelled before a new one is built, so repeated queries
        // replace the dialog instead of stacking it.
        if (feeDialog != null) {
            feeDialog.cancel();
        }

        feeDialog = new LightDialog(LoanFirstActivity.this,
                R.layout.dialog_fee_calculate) {

            @Override
            public void initSetting(Window window) {
                TextView amount = (TextView) window
                        .findViewById(R.id.message_1);
                TextView time = (TextView) window
                        .findViewById(R.id.message_2);
                TextView monthpay = (TextView) window
                        .findViewById(R.id.message_3);

                amount.setText(_amount);
                time.setText(_time);
                monthpay.setText(_monthpay);
                // Both dialog buttons route to this activity's onClick. The fields are overwritten
                // each time a dialog is built.
                dialogOk = (TextView) window.findViewById(R.id.ok);
                dialogOk.setOnClickListener(LoanFirstActivity.this);
                dialogCancel = (TextView) window
                        .findViewById(R.id.cancel);
                dialogCancel.setOnClickListener(LoanFirstActivity.this);
            }
        };
        feeDialog.open();
    }

    // selectorType
    private void showTypePicker(final String[] types, final String title) {
        // As with the fee dialog, an open picker is cancelled before a new one replaces it.
        if (typePicker != null) {
            typePicker.cancel();
        }

        typePicker = new StringOnePicker(LoanFirstActivity.this,
                new StringOnePicker.CallBackDialog() {

                    @Override
                    public void calBackDialog(int _returnInt) {
                        // The callback decides what was picked from selectorTime, not from which
                        // list was shown. While no duration is held, the pick is a duration;
                        // otherwise it is a method. Picking a duration clears any method, since
                        // methods depend on the duration. The index maps into times or methodes,
                        // which are parallel to types.
                        if (selectorTime) {
                            selectorMethod = true;
                            method.setText(types[_returnInt]);
                            methodId = methodes[_returnInt];
                        } else {
                            selectorTime = true;
                            selectorMethod = false;
                            method.setText("");
                            time.setText(types[_returnInt]);
                            timeId = times[_returnInt];
                        }
                    }
                }, types, title);
        typePicker.open();
    }

    // go to next activity
    private void showNextActivity() {
        // The screen passes codes rather than labels, plus the amount as typed text.
        Intent intent = new Intent(LoanFirstActivity.this, LoanSecondActivity.class);
        intent.putExtra("productId", productId);
        intent.putExtra("loanDuration", timeId);
        intent.putExtra("refundType", methodId);
        intent.putExtra("loanAmount", money.getText().toString());
        startActivity(intent);
    }

    // fetch loan interest
    private class SubmitTask extends AsyncTask<Void, Void, Object> {
        /**
         * toastMsg defaults to the generic service error. It is replaced by the server's message
         * when the reply contains HTTP_REQUEST_OK but not JSONSTRING_OK.
         */
        private String toastMsg = Constant.SERVICE_ERROR;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            CustomProgressDialog.createDialog(LoanFirstActivity.this,
                    R.string.string_loading);
        }

        @Override
        protected Object doInBackground(Void... params) {
            Object obj = null;
            String requestUrl = MyApp.baseUrl + "fetchLoanInterestNew.do";
            // The parameters are joined as key=value pairs separated by commas, for example
            // "userId=12,loanDuration=3,refundType=1,loanAmount=5000". This string is then
            // DES-encrypted with Constant.KEY and Constant.IV and posted as "params" next to
            // "enterno".
            String content = "userId="
                    + PreferencesUtils.getInt(LoanFirstActivity.this,
                    "userId") + ",loanDuration=" + timeId
                    + ",refundType=" + methodId + ",loanAmount="
                    + money.getText().toString();
            String encryptString = DESUtil.encryptDES(content,
                    Constant.KEY, Constant.IV);
            HashMap<String, String> mParams = new HashMap<String, String>();
            mParams.put("enterno", Constant.ENTERNO);
            mParams.put("params", encryptString);

            try {
                String jsonData = HttpConBase.getJsonByHttpPost(requestUrl,
                        mParams);
                // Success is detected by a substring match on the raw reply. The string that
                // parseJsonToString extracts is itself encrypted, so it is decrypted before being
                // parsed into LoanInfo.
                if (jsonData.contains(Constant.JSONSTRING_OK)) {
                    String str = ParseJsonCommon
                            .parseJsonToString(jsonData, "retCode",
                                    "retDesc");
                    jsonData = DESUtil.decryptDES(str, Constant.KEY,
                            Constant.IV);
                    obj = ParseJsonCommon.parseJsonDataToObject(jsonData,
                            LoanInfo.class);
                } else if (jsonData.contains(Constant.HTTP_REQUEST_OK)) {
                    toastMsg = ParseJsonCommon.parseJsonToString(jsonData,
                            "retCode", "retDesc");
                }
            } catch (Exception e) {
                // Any exception, whether network, decryption or parsing, leaves obj null, so
                // onPostExecute shows toastMsg.
                e.printStackTrace();
            }
            return obj;
        }

        @Override
        protected void onPostExecute(Object result) {
            CustomProgressDialog.stopProgressDialog();
            if (result == null) {
                LightToastView.showToast(LoanFirstActivity.this,
                        toastMsg);
            } else {
                LoanInfo info = (LoanInfo) result;
                // productId is kept for the next screen. The dialog shows the refund amount, the
                // duration and the monthly refund from the response.
                productId = "" + info.getProductId();
                showFeeDialog(info.getRefundAmount(),
                        info.getLoanDuration(), info.getRefundMouth());
            }
        }
    }

    // get loan durations
    private class getTimeTask extends AsyncTask<Void, Void, Object> {
        private String toastMsg = Constant.SERVICE_ERROR;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            CustomProgressDialog.createDialog(LoanFirstActivity.this,
                    R.string.string_loading);
        }

        @Override
        protected Object doInBackground(Void... params) {
            Object obj = null;
            String requestUrl = MyApp.baseUrl + "fetchLoanDuration.do";
            // Only the user id and the amount are sent, so the server's list of durations depends
            // on the amount entered.
            String content = "userId="
                    + PreferencesUtils.getInt(LoanFirstActivity.this,
                    "userId") + ",loanAmount="
                    + money.getText().toString();
            String encryptString = DESUtil.encryptDES(content,
                    Constant.KEY, Constant.IV);
            HashMap<String, String> mParams = new HashMap<String, String>();
            mParams.put("enterno", Constant.ENTERNO);
            mParams.put("params", encryptString);

            try {
                String jsonData = HttpConBase.getJsonByHttpPost(requestUrl,
                        mParams);
                if (jsonData.contains(Constant.JSONSTRING_OK)) {
                    String str = ParseJsonCommon
                            .parseJsonToString(jsonData, "retCode",
                                    "retDesc");
                    // Here the decrypted payload is returned as a plain string: a comma-separated
                    // list of duration codes.
                    obj = DESUtil.decryptDES(str, Constant.KEY,
                            Constant.IV);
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
            // An empty decrypted string is treated the same as a failed request.
            if (result == null || CodeString.isEmpty(result.toString())) {
                LightToastView.showToast(LoanFirstActivity.this,
                        toastMsg);
            } else {
                // Clearing selectorTime before the picker opens makes the callback record the pick
                // as a duration, even when a duration was already chosen earlier.
                selectorTime = false;
                selectorMethod = false;

                String[] types;
                // Each code is parsed as an integer and used as an index into
                // Constant.LOAN_DURATION for its label. For example, "1,3" gives times {"1","3"}
                // and the labels LOAN_DURATION[1] and LOAN_DURATION[3]. A non-numeric code leaves
                // its label null.
                if (result.toString().contains(",")) {
                    times = result.toString().split(",");
                    types = new String[times.length];
                    selectorTime = false;
                    for (int i = 0; i < types.length; i++) {
                        if (i > Constant.LOAN_DURATION.length) {
                            break;
                        }
                        try {
                            types[i] = Constant.LOAN_DURATION[Integer
                                    .parseInt(times[i])];
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // A reply without a comma is a single code and becomes one-element arrays.
                    times = new String[1];
                    times[0] = result.toString();
                    types = new String[1];
                    try {
                        types[0] = Constant.LOAN_DURATION[Integer
                                .parseInt(result.toString())];
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                showTypePicker(types, getResources()
                        .getString(R.string.loan_time));
            }
        }
    }

    // get repayment methodes
    private class getMethodTask extends AsyncTask<Void, Void, Object> {
        private String toastMsg = Constant.SERVICE_ERROR;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            CustomProgressDialog.createDialog(LoanFirstActivity.this,
                    R.string.string_loading);
        }

        @Override
        protected Object doInBackground(Void... params) {
            Object obj = null;
            String requestUrl = MyApp.baseUrl + "fetchRefundType.do";
            // This request includes the chosen timeId, so the methods offered depend on both the
            // amount and the duration.
            String content = "userId="
                    + PreferencesUtils.getInt(LoanFirstActivity.this,
                    "userId") + ",loanDuration=" + timeId
                    + ",loanAmount=" + money.getText().toString();
            String encryptString = DESUtil.encryptDES(content,
                    Constant.KEY, Constant.IV);
            HashMap<String, String> mParams = new HashMap<String, String>();
            mParams.put("enterno", Constant.ENTERNO);
            mParams.put("params", encryptString);

            try {
                String jsonData = HttpConBase.getJsonByHttpPost(requestUrl,
                        mParams);
                if (jsonData.contains(Constant.JSONSTRING_OK)) {
                    String str = ParseJsonCommon
                            .parseJsonToString(jsonData, "retCode",
                                    "retDesc");
                    obj = DESUtil.decryptDES(str, Constant.KEY,
                            Constant.IV);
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
            if (result == null || CodeString.isEmpty(result.toString())) {
                LightToastView.showToast(LoanFirstActivity.this,
                        toastMsg);
            } else {
                // Only selectorMethod is cleared, and selectorTime stays true, so the picker
                // callback records the choice as a repayment method.
                selectorMethod = false;
                String[] types;
                if (result.toString().contains(",")) {
                    // The same code-to-label mapping as for durations, here through
                    // Constant.LOAN_METHOD; methodes keeps the raw codes for methodId.
                    methodes = result.toString().split(",");
                    types = new String[methodes.length];
                    for (int i = 0; i < types.length; i++) {
                        if (i > Constant.LOAN_METHOD.length) {
                            break;
                        }

                        try {
                            types[i] = Constant.LOAN_METHOD[Integer
                                    .parseInt(methodes[i])];
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // A single code without a comma becomes a one-element list, so the picker
                    // still opens with one choice.
                    methodes = new String[1];
                    methodes[0] = result.toString();
                    types = new String[1];
                    try {
                        types[0] = Constant.LOAN_METHOD[Integer
                                .parseInt(result.toString())];
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                showTypePicker(types, getResources().getString(
                        R.string.loan_repayment));

            }
        }
    }
}
