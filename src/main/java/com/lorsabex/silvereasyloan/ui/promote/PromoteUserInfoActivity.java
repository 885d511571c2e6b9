/*
 * Walks the user through a fixed run of seven questions fetched from the server, one at a time,
 * and then submits the chosen answers. initData starts GetQuestionTask, which fills allListData;
 * its onPostExecute then calls setListData and initListView to show question 0. The ok and cancel
 * clicks move the shared index number and redraw the screen. onItemClick records each choice into
 * the parallel arrays answers, titles, answersStr and answersNum, all indexed by number. After the
 * last question, submitTask sends those arrays with the time elapsed since initView and opens
 * PromoteSuccessActivity on success.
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

public class PromoteUserInfoActivity extends InitHeaderActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private LightListView listView;
	private DataAdapter.InitViewData initData;
	private DataAdapter listAdapter;
	private List<Object> listData = new ArrayList<Object>();
	private List<Object> allListData = new ArrayList<Object>();
	private TextView questionTitle, questionNumber, allQuestionNumber;
	private TextView okBtn, cancelBtn;
	/**
	 * Holds the 1-based option index chosen for each question; 0 means unanswered, and onClick
	 * uses that to block advancing. Only indices 0 to 6 are ever reached.
	 */
	private int[] answers = new int[20];
	private String[] titles = new String[20];
	private String[] answersStr = new String[20];
	/**
	 * Counts how many times an option was tapped for each question, re-selections included; the
	 * count is sent with the answers.
	 */
	private int[] answersNum = new int[20];
	/**
	 * Index of the current question, shared by every handler and by both tasks.
	 */
	private int number = 0;

	@Override
	protected int getLayoutId() {
		return R.layout.promote_operating_layout;
	}

	@Override
	protected void initView() {
		initHeader(Constant.PROMOTE_USERINFO[2]);
		// The start time is kept in MyApp; submitTask subtracts it from the current time to get
		// personalTakeTime in seconds.
		MyApp.answerTime = System.currentTimeMillis();
		questionTitle = (TextView) findViewById(R.id.question_title);
		questionNumber = (TextView) findViewById(R.id.question_number);
		allQuestionNumber = (TextView) findViewById(R.id.all_question_number);
		// The total is fixed text. onClick stops advancing at index 6, so indices 0 to 6 give
		// seven questions.
		allQuestionNumber.setText("7");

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
			// For example, on the third question with nothing tapped, answers[2] is 0, so the
			// toast shows and the index stays put.
			if (answers[number] == 0) {
				LightToastView.showToast(this, R.string.promote_selector_answer_please);
			} else {
				// Below the last index the screen advances and redraws; at index 6 it submits
				// everything gathered instead.
				if (number < 6) {
					number++;
					setListData();
					initListView();
				} else {
					new submitTask().execute();
				}
			}

		} else if (v == cancelBtn) {
			// Going back does not clear answers, so the earlier question redraws with its choice
			// still highlighted.
			if (number > 0) {
				number--;
			}
			setListData();
			initListView();
		}
	}

	private void setListData() {
		// allListData must hold more than number entries, or get throws; the task's success path
		// is what fills it.
		OperatingInfo info = (OperatingInfo) allListData.get(number);
		String title = info.getTitle();
		questionTitle.setText(title);
		// The title is recorded when the question is shown, so submitTask can pair it with that
		// question's answer.
		titles[number] = title;
		questionNumber.setText(number + 1 + "");
		if (info.getOptions() != null) {
			// Options arrive as one comma-separated string, so "A,B,C" yields three rows. When
			// getOptions is null, listData keeps the previous question's rows.
			String[] options = info.getOptions().split(",");
			listData.clear();
			for (int i = 0; i < options.length; i++) {
				listData.add(options[i]);
			}
		}
		// The label is reset to "next" on every redraw and overridden only on the last question.
		okBtn.setText(getResources().getString(R.string.next_option));
		// The index-6 branch leaves cancel as it was after index 5, which is visible.
		if (number == 0) {
			cancelBtn.setVisibility(View.GONE);
		} else if (number == 6) {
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
		Intent intent = new Intent(this, PromoteSuccessActivity.class);
		startActivity(intent);
	}

	private void initListView() {
		initData = new DataAdapter.InitViewData() {
			@Override
			public void initViewData(View _convertView, List<Object> _objList, int _position) {
				LinearLayout item = (LinearLayout) _convertView.findViewById(R.id.promote_list_item);
				TextView option = (TextView) _convertView.findViewById(R.id.promote_list_item_option);
				TextView content = (TextView) _convertView.findViewById(R.id.promote_list_item_tv);
				// answers is 1-based, so row p is highlighted when answers[number] equals p+1. For
				// example, a stored 2 highlights row 1.
				if (_position == (answers[number] - 1)) {
					option.setBackground(getResources().getDrawable(R.drawable.promote_item_selector_bg));
				} else {
					option.setBackground(getResources().getDrawable(R.drawable.promote_item_unselector_bg));
				}
				option.setText(Constant.PROMOTE_OPTION[_position]);
				try {
					content.setText(listData.get(_position).toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Rows alternate backgrounds: even positions gray, odd positions white.
				if (_position % 2 == 0) {
					item.setBackground(getResources().getDrawable(R.drawable.promote_gray_bg));
				} else {
					item.setBackground(getResources().getDrawable(R.drawable.promote_white_bg));
				}
			}
		};
		// A new adapter is built on each question change. It is bound to the shared listData that
		// setListData just refilled.
		listAdapter = new DataAdapter(this, listData, R.layout.promote_list_item, initData);
		listView.setAdapter(listAdapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The answer is stored 1-based so that 0 can keep meaning unanswered.
		answers[number] = position + 1;
		answersNum[number] = answersNum[number] + 1;
		answersStr[number] = listData.get(position).toString();
		// Redraws the rows so the highlight moves to the tapped option.
		listAdapter.notifyDataSetChanged();
	}

	private class GetQuestionTask extends AsyncTask<Void, Void, Object> {
		/**
		 * Shown when the request throws or the response matches neither marker; a server error
		 * replaces it with retDesc.
		 */
		private String toastMsg = Constant.SERVICE_ERROR;

		@Override
		protected void onPreExecute() {
			CustomProgressDialog.createDialog(PromoteUserInfoActivity.this, R.string.loading);
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground(Void... params) {
			Object obj = null;
			String url = MyApp.baseUrl + "fetchQuestionsByType.do";
			String appData = "questionType=1";
			String jsonEncryptData = DESUtil.encryptDES(appData, Constant.KEY, Constant.IV);
			HashMap<String, String> mParams = new HashMap<String, String>();
			mParams.put("enterno", Constant.ENTERNO);
			mParams.put("params", jsonEncryptData);
			try {
				String jsonData = HttpConBase.getJsonByHttpPost(url, mParams);
				// Success is detected by substring: a JSONSTRING_OK response carries an encrypted
				// retDesc. An HTTP_REQUEST_OK response carries a readable error message instead.
				if (jsonData.contains(Constant.JSONSTRING_OK)) {
					// retDesc carries the encrypted question list
					String jsonDecryptData = ParseJsonCommon.parseJsonToString(jsonData, "retCode", "retDesc");
					jsonData = DESUtil.decryptDES(jsonDecryptData, Constant.KEY, Constant.IV);
					// Replaces allListData wholesale on the background thread; it is read only
					// from onPostExecute onward.
					allListData = ParseJsonCommon.parseArrayJson(jsonData, OperatingInfo.class);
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
			// A null result covers exceptions, server errors and unrecognised responses alike.
			if (result == null) {
				LightToastView.showToast(PromoteUserInfoActivity.this, toastMsg);
			} else {
				setListData();
				initListView();
			}
		}
	}

	private class submitTask extends AsyncTask<Void, Void, Object> {
		private String toastMsg = Constant.SERVICE_ERROR;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			CustomProgressDialog.createDialog(PromoteUserInfoActivity.this, R.string.string_loading);

		}

		@Override
		protected Object doInBackground(Void... params) {
			Object obj = null;
			String url = MyApp.baseUrl + "updateUserInfoV12.do";
			StringBuffer sb = new StringBuffer();
			// Loops over 0..number, which is all seven questions when submitting from index 6.
			// Each question appends ",title=answer,title次数=count"; for example, title Q answered B
			// after two taps gives ",Q=B,Q次数=2".
			for (int i = 0; i < number + 1; i++) {
				sb.append(",").append(titles[i]).append("=").append(answersStr[i]).append(",").append(titles[i])
						.append("次数=").append(answersNum[i]);
			}
			// Elapsed milliseconds divided by 1000; for example, 95,400 ms gives 95.
			int time = (int) (System.currentTimeMillis() - MyApp.answerTime) / 1000;
			String appData = "";
			try {
				appData = "userId=" + PreferencesUtils.getInt(PromoteUserInfoActivity.this, "userId") + ",personalTakeTime="
						+ time + sb.toString();
			} catch (Exception e2) {
				e2.printStackTrace();
			}
			// Encrypted with the same KEY and IV as the question fetch, then sent as params
			// together with enterno.
			String jsonEncryptData = DESUtil.encryptDES(appData, Constant.KEY, Constant.IV);
			HashMap<String, String> mParams = new HashMap<String, String>();
			mParams.put("enterno", Constant.ENTERNO);
			mParams.put("params", jsonEncryptData);

			try {
				String jsonData = HttpConBase.getJsonByHttpPost(url, mParams);
				if (jsonData.contains(Constant.JSONSTRING_OK)) {
					// On success retDesc is kept in toastMsg, but onPostExecute does not show it.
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
			if (result == null) {
				LightToastView.showToast(PromoteUserInfoActivity.this, toastMsg);
			} else {
				// Success only opens the next screen; this activity stays in the back stack.
				showPromoteSuccessActivity();
			}
		}
	}
}
