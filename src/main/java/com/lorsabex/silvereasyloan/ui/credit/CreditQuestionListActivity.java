/*
 * Shows a five-row list of multiple-choice questions and records the chosen answer for each row in
 * map, keyed by row position. initView fills listData with five placeholders before initListView
 * builds the DataAdapter, so the list has exactly five rows. Each row's binding callback wires its
 * five radio buttons to write an answer constant into map. The ok button prints the recorded
 * answers, opens CreditApplySuccessActivity and finishes this screen. getQuestionTask posts the
 * encrypted stored phone number and toasts a message when its result is null.
 */
package com.lorsabex.silvereasyloan.ui.credit;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.brataro.common.utils.DataAdapter;
import com.brataro.common.utils.HttpConBase;
import com.brataro.common.utils.ParseJsonCommon;
import com.brataro.common.view.CustomProgressDialog;
import com.brataro.common.view.LightListView;
import com.brataro.common.view.LightToastView;
import com.lorsabex.silvereasyloan.ui.MyApp;
import com.lorsabex.silvereasyloan.ui.R;
import com.lorsabex.silvereasyloan.ui.common.Constant;
import com.lorsabex.silvereasyloan.ui.common.InitHeaderActivity;
import com.lorsabex.silvereasyloan.ui.utils.DESUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class CreditQuestionListActivity extends InitHeaderActivity {

	@Override
	protected int getLayoutId() {
		return R.layout.credit_question_list_layout;
	}

	@Override
	protected void initView() {
		initHeader(getResources().getString(R.string.credit_title));
		
		// getQuestionTask reads the phone number from this preferences file, so sp must be set
		// before that task runs.
		sp = this.getSharedPreferences("easyloan", Context.MODE_PRIVATE);
		// The placeholders only fix the row count, since the binding callback never reads objList.
		for (int i = 0; i < 5; i++)
			listData.add("");
		initListView();
		okBtn = (TextView) findViewById(R.id.ok);
		okBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Entries print in HashMap iteration order, not question order, and rows never
				// answered have no entry.
				Iterator iter = map.keySet().iterator();
				while (iter.hasNext()) {
					System.out.println("map--->" + map.get(iter.next()));
				}
				Intent intent = new Intent(CreditQuestionListActivity.this, CreditApplySuccessActivity.class);
				startActivity(intent);
				// Finishing removes this screen from the back stack, so pressing back from the
				// success screen does not return here.
				CreditQuestionListActivity.this.finish();
			}
		});
	}
	
	private LightListView listView;
	private DataAdapter.InitViewData initData;
	private DataAdapter listAdapter;
	private List<Object> listData = new ArrayList<Object>();
	private TextView okBtn;
	/**
	 * Maps row position to answer constant. Each key holds one value, so a later choice in the
	 * same row replaces the earlier one.
	 */
	private HashMap<Integer, Integer> map = new HashMap<Integer, Integer>();
	private SharedPreferences sp = null;
	
	@Override
	protected void initData() {
	}
	
	private void initListView() {
		listView = (LightListView) findViewById(R.id.list);
		
		initData = new DataAdapter.InitViewData() {
			
			@Override
			public void initViewData(View convertView, List<Object> objList, final int position) {
				RadioButton answerA = (RadioButton) convertView.findViewById(R.id.answer_a);
				RadioButton answerB = (RadioButton) convertView.findViewById(R.id.answer_b);
				RadioButton answerC = (RadioButton) convertView.findViewById(R.id.answer_c);
				RadioButton answerD = (RadioButton) convertView.findViewById(R.id.answer_d);
				RadioButton answerE = (RadioButton) convertView.findViewById(R.id.answer_e);
				
				answerA.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						// Unchecking writes nothing, so an entry stays in map once a row has an
						// answer.
						if (isChecked) {
							map.put(position, Constant.ANSWER_A);
						}
					}
				});
				answerB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						if (isChecked) {
							map.put(position, Constant.ANSWER_B);
						}
					}
				});
				answerC.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						if (isChecked) {
							map.put(position, Constant.ANSWER_C);
						}
					}
				});
				answerD.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						if (isChecked) {
							map.put(position, Constant.ANSWER_D);
						}
					}
				});
				answerE.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						if (isChecked) {
							map.put(position, Constant.ANSWER_E);
						}
					}
				});
			}
		};
		
		listAdapter = new DataAdapter(this,listData,R.layout.credit_question_list_item,initData);
		listView.setAdapter(listAdapter);
	}
	
	private class getQuestionTask extends AsyncTask<Void, Void, Object> {
		private String toastMsg = Constant.SERVICE_ERROR;
		
		@Override
		protected void onPreExecute() {
			// The dialog is created here, and onPostExecute always stops it whatever the outcome.
			CustomProgressDialog.createDialog(CreditQuestionListActivity.this, R.string.loading);
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground(Void... params) {
			Object obj = null;
			// The request goes to the base URL itself, with no endpoint appended.
			String requestUrl = MyApp.baseUrl;
			// The payload is mobile=<saved phone>, with nothing after the equals sign when no
			// phone is stored. It is then DES-encrypted and posted as params with enterno.
			String content = "mobile=" + sp.getString("phone", "");
			String encryptString = DESUtil.encryptDES(content, Constant.KEY,
					Constant.IV);
			HashMap<String, String> mParams = new HashMap<String, String>();
			mParams.put("enterno", Constant.ENTERNO);
			mParams.put("params", encryptString);
			String jsonData;
			try {
				jsonData = HttpConBase.getJsonByHttpPost(requestUrl, mParams);
				if (jsonData.contains(Constant.JSONSTRING_OK)) {
					String messageString = ParseJsonCommon.parseJsonToString(
							jsonData, "retCode", "retDesc");
					DESUtil.decryptDES(messageString,
							Constant.KEY, Constant.IV);
				} else if (jsonData.contains(Constant.HTTP_REQUEST_OK)) {
					obj = null;
					toastMsg = ParseJsonCommon.parseJsonToString(jsonData,
							"retCode", "retDesc");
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
			// A null result shows toastMsg. This holds the server's retDesc after a general
			// request-marker response and the default service-error text otherwise.
			if (result == null) {
				LightToastView.showToast(CreditQuestionListActivity.this, toastMsg);
			}
		}
		
	}
}
