/*
 * Runs an eight-question multiple-choice survey loaded from the server and submits the answers
 * along with the time taken. initData starts GetQuestionTask, which posts the encrypted
 * "questionType=3" request and decrypts the reply into the OperatingInfo list allListData;
 * setListData and initListView then show question number. The ok button advances once an option is
 * chosen and the cancel button goes back, with answers kept in parallel arrays indexed by number.
 * At index 7 the ok button starts submitTask instead, and success opens PromoteSuccessActivity.
 */
package com.lorsabex.silvereasyloan.ui.promote;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brataro.common.utils.DataAdapter;
import com.brataro.common.utils.HttpConBase;
import com.brataro.common.utils.ParseJsonCommon;
import com.brataro.common.utils.PreferencesUtils;
import com.brataro.common.view.CustomProgressDialog;
import com.brataro.common.view.LightListView;
import com.brataro.common.view.LightToastView;
import com.lorsabex.silvereasyloan.ui.MyApp;
import com.lorsabex.silvereasyloan.ui.R;
import com.lorsabex.silvereasyloan.ui.common.Constant;
import com.lorsabex.silvereasyloan.ui.common.InitHeaderActivity;
import com.lorsabex.silvereasyloan.ui.entity.OperatingInfo;
import com.lorsabex.silvereasyloan.ui.user.PromoteSuccessActivity;
import com.lorsabex.silvereasyloan.ui.utils.DESUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

// 选择题调查页面
public class PromoteOperatingActivity extends InitHeaderActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    private TextView questionTitle;
    private TextView questionNumber;
    private LightListView listView;
    private DataAdapter listAdapter;
    private DataAdapter.InitViewData initData;
    
    /**
     * Option texts of the current question; the adapter shares this list, and setListData rebuilds
     * it in place.
     */
    private List<Object> listData = new ArrayList<Object>();
    /**
     * Replaced by GetQuestionTask with the parsed questions and indexed by number.
     */
    private List<Object> allListData = new ArrayList<Object>();
    /**
     * One-based chosen option per question, where 0 means unanswered and blocks advancing. The
     * flow uses only indices 0 to 7 of the 20 slots.
     */
    private int[] answers = new int[20];
    private String[] titles = new String[20];
    /**
     * Text of the chosen option, sent with each title on submission.
     */
    private String[] answersStr = new String[20];
    /**
     * Counts every option tap per question, including repeated taps on the same option.
     */
    private int[] answersNum = new int[20];
    /**
     * Zero-based index of the question on screen.
     */
    private int number = 0;
    
    private TextView okBtn;
    private TextView cancelBtn;
    
    @Override
    protected int getLayoutId() {
        return R.layout.promote_operating_layout;
    }

    @Override
    protected void initView() {
        initHeader(Constant.PROMOTE_USERINFO[4]);
        
        // submitTask subtracts this start time to report the seconds taken.
        MyApp.answerTime = System.currentTimeMillis();
        questionTitle = (TextView) findViewById(R.id.question_title);
        questionNumber = (TextView) findViewById(R.id.question_number);
        listView = (LightListView) findViewById(R.id.list);
        okBtn = (TextView) findViewById(R.id.ok);
        okBtn.setOnClickListener(this);
        cancelBtn = (TextView) findViewById(R.id.cancel);
        cancelBtn.setOnClickListener(this);
        cancelBtn.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v == okBtn) {
            // An option must be picked before moving on. Index 7 is the eighth question, so from
            // there ok submits instead of advancing.
            if (answers[number] == 0) {
                LightToastView.showToast(PromoteOperatingActivity.this, R.string.promote_selector_answer_please);
            } else {
                if (number >= 7) {
                    new submitTask().execute();
                } else {
                    number++;
                    setListData();
                    initListView();
                }
            }
        } else if (v == cancelBtn) {
            // Going back never drops below index 0. Stored answers stay, so the earlier choice is
            // highlighted again.
            if (number > 0) {
                number--;
            }
            setListData();
            initListView();
        }
    }

    /**
     * Records the title when a question is shown, and submitTask sends the recorded titles. The
     * displayed number is one-based.
     */
    private void setListData() {
        OperatingInfo info = (OperatingInfo) allListData.get(number);
        String title = info.getTitle();
        questionTitle.setText(title);
        titles[number] = title;
        questionNumber.setText((number+1) + "");
        // Options are rebuilt only when the option string contains a comma.
        if (info.getOptions().contains(",")) {
            String[] options = info.getOptions().split(",");
            listData.clear();
            for (int i = 0; i < options.length; i++) {
                listData.add(options[i]);
            }
        }
        // The button text is reset to "next" on every call and replaced with "finish" at index 7.
        // At index 7 cancel keeps the visibility it had, which is visible when arriving from index
        // 6.
        okBtn.setText(getResources().getString(R.string.next_option));
        if (number == 0) {
            cancelBtn.setVisibility(View.GONE);
        } else if (number == 7) {
            okBtn.setText(getResources().getString(R.string.user_info_finish));
        } else {
            cancelBtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initData() {
        new GetQuestionTask().execute();
    }
    
    private void showPromoteSuccessActivity() {
        Intent intent = new Intent(PromoteOperatingActivity.this, PromoteSuccessActivity.class);
        startActivity(intent);
    }
    
    private void initListView() {
        // A fresh adapter is built on every call, always over the shared listData.
        initData = new DataAdapter.InitViewData() {

            @Override
            public void initViewData(View _convertView, List<Object> _objList,
                    int _position) {
                LinearLayout item = (LinearLayout) _convertView.findViewById(R.id.promote_list_item);
                TextView option = (TextView) _convertView.findViewById(R.id.promote_list_item_option);
                TextView content = (TextView) _convertView.findViewById(R.id.promote_list_item_tv);
                
                // 选项背景
                if (_position == (answers[number] - 1)) {
                    option.setBackground(getResources().getDrawable(R.drawable.promote_item_selector_bg));
                } else {
                    option.setBackground(getResources().getDrawable(R.drawable.promote_item_unselector_bg));
                }
                option.setText(Constant.PROMOTE_OPTION[_position]);
                try {
                    // Reading by position is guarded so that a mismatch between the adapter and
                    // listData only logs.
                    content.setText(listData.get(_position).toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                
                // Even rows are gray and odd rows white.
                if (_position % 2 == 0) {
                    item.setBackground(getResources().getDrawable(R.drawable.promote_gray_bg));
                } else {
                    item.setBackground(getResources().getDrawable(R.drawable.promote_white_bg));
                }
                
            }
        };
        listAdapter = new DataAdapter(
                this,
                listData,
                R.layout.promote_list_item,
                initData);
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Stored one-based: tapping position 2 stores 3. The redraw then moves the highlight.
        answers[number] = (position+1);
        answersNum[number] = answersNum[number] + 1;
        answersStr[number] = listData.get(position).toString();
        listAdapter.notifyDataSetChanged();
    }
    
    private class GetQuestionTask extends AsyncTask<Void, Void, Object> {

        /**
         * Shown when the reply matches neither marker or the request throws.
         */
        private String toastMsg = Constant.SERVICE_ERROR;
        
        @Override
        protected void onPreExecute() {
            CustomProgressDialog.createDialog(PromoteOperatingActivity.this, R.string.loading);
            super.onPreExecute();
        }
        @Override
        protected Object doInBackground(Void... params) {
            Object obj = null;
            String requestUrl = MyApp.baseUrl + "fetchQuestionsByType.do";
            // The question type is fixed, and it is encrypted and posted the same way as the other
            // requests.
            String content = "questionType=3";
            String encryptString = DESUtil.encryptDES(content, Constant.KEY, Constant.IV);
            HashMap<String, String> mParams = new HashMap<String, String>();
            mParams.put("enterno", Constant.ENTERNO);
            mParams.put("params", encryptString);
            
            String jsonDataFinal;
            try {
                String jsonData = HttpConBase.getJsonByHttpPost(requestUrl, mParams);
                if (jsonData.contains(Constant.JSONSTRING_OK)) {
                    // On success the payload is extracted, decrypted and parsed into allListData,
                    // and obj is set to the marker string only as a non-null success signal.
                    jsonDataFinal = ParseJsonCommon.parseJsonToString(jsonData, "retCode", "retDesc");
                    jsonDataFinal = DESUtil.decryptDES(jsonDataFinal, Constant.KEY, Constant.IV);
                    allListData = ParseJsonCommon.parseArrayJson(jsonDataFinal, OperatingInfo.class);
                    obj = Constant.JSONSTRING_OK;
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
            if (result == null) {
                LightToastView.showToast(PromoteOperatingActivity.this, toastMsg);
            } else {
                // Shows the first question, index 0.
                setListData();
                initListView();
            }
        }
    }
    
    // 最终提交
    private class submitTask extends AsyncTask<Void, Void, Object> {

        private String toastMsg = Constant.SERVICE_ERROR;
        
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            CustomProgressDialog.createDialog(PromoteOperatingActivity.this, R.string.string_loading);
        }
        
        @Override
        protected Object doInBackground(Void... params) {
            Object obj = null;
            String requestUrl = MyApp.baseUrl + "updateBusinessConditionV12.do";
            StringBuffer sb = new StringBuffer();
            
            // Covers indices 0 through number, which is 0 to 7 because submission happens only at
            // index 7. Each question adds ",title=answer" followed by the title with the suffix in
            // the code and "=count".
            for (int i = 0; i < (number + 1); i++) {
                sb.append(",")
                    .append(titles[i])
                    .append("=")
                    .append(answersStr[i])
                    .append(",")
                    .append(titles[i])
                    .append("次数=")
                    .append(answersNum[i]);
            }
            
            // The millisecond difference is cast to int and then divided by 1000, so 95,400 ms
            // becomes 95 seconds.
            int time = (int) (System.currentTimeMillis() - MyApp.answerTime)/1000;

            String content = "";
            try {
                // sb begins with a comma, so it joins directly after the time field.
                content = "userId=" + PreferencesUtils.getInt(PromoteOperatingActivity.this, "userId") 
                        + ",operationTakeTime=" + time + sb.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String encryptString = DESUtil.encryptDES(content, Constant.KEY, Constant.IV);
            HashMap<String, String> mParams = new HashMap<String, String>();
            mParams.put("enterno", Constant.ENTERNO);
            mParams.put("params", encryptString);
            
            try {
                String jsonData = HttpConBase.getJsonByHttpPost(requestUrl, mParams);
                // Success is signalled only by the JSONSTRING_OK marker; a reply with just
                // HTTP_REQUEST_OK fails with the server's message.
                if (jsonData.contains(Constant.JSONSTRING_OK)) {
                    toastMsg = ParseJsonCommon.parseJsonToString(jsonData, "retCode", "retDesc");
                    obj = Constant.JSONSTRING_OK;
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
            // On failure the questions and answers stay in place, so tapping ok at index 7 submits
            // again.
            if (result == null) {
                LightToastView.showToast(PromoteOperatingActivity.this, toastMsg);
            } else {
                showPromoteSuccessActivity();
            }
        }
    }
}
