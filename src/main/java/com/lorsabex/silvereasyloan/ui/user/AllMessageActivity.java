/*
 * Shows the signed-in user's messages in a list. initData starts getListTask, which posts the
 * encrypted userId and decrypts the retDesc field of a successful response into MsgListInfo
 * entries in listData. Its onPostExecute then either hides the list and shows an empty-state text,
 * or builds the adapter through initListView. The list view and adapter are created only after
 * data arrives, on the UI thread.
 */
package com.lorsabex.silvereasyloan.ui.user;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brataro.common.utils.CodeString;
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
import com.lorsabex.silvereasyloan.ui.entity.MsgListInfo;
import com.lorsabex.silvereasyloan.ui.utils.DESUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AllMessageActivity extends InitHeaderActivity {
	private LightListView listView;
	private ScrollView list_layout;
	private TextView empty_tv;
	private DataAdapter.InitViewData initData;
	private DataAdapter listAdapter;
	/**
	 * Replaced wholesale by getListTask; the adapter binds to whichever list object is current
	 * when initListView runs.
	 */
	private List<Object> listData = new ArrayList<Object>();

	@Override
	protected int getLayoutId() {
		return R.layout.all_message_layout;
	}

	@Override
	protected void initView() {
		initHeader(getResources().getString(R.string.all_message));
		list_layout = (ScrollView) findViewById(R.id.list_layout);
		empty_tv = (TextView) findViewById(R.id.empty_tv);
	}

	@Override
	protected void initData() {
		new getListTask().execute();
	}

	private void initListView() {
		// The list view is looked up here rather than in initView, because it is first needed only
		// once data exists.
		listView = (LightListView) findViewById(R.id.list);
		initData = new DataAdapter.InitViewData() {
			@Override
			public void initViewData(View _convertView, List<Object> _objList, int _position) {
				TextView date = (TextView) _convertView.findViewById(R.id.message_date);
				TextView msg = (TextView) _convertView.findViewById(R.id.message_list_tv);
				// Each item is cast to MsgListInfo; a null entry leaves that row's views as they
				// were.
				MsgListInfo info = (MsgListInfo) _objList.get(_position);
				if (info != null) {
					date.setText(info.getMessageDate());
					msg.setText(info.getMessageContent());
				}
			}
		};
		listAdapter = new DataAdapter(this, listData, R.layout.message_list_item, initData);
		listView.setAdapter(listAdapter);
	}

	private class getListTask extends AsyncTask<Void, Void, Object> {
		private String toastMsg = Constant.SERVICE_ERROR;

		@Override
		protected void onPreExecute() {
			CustomProgressDialog.createDialog(AllMessageActivity.this, R.string.loading);
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground(Void... params) {
			Object obj = null;
			String jsonData = null;
			String url = MyApp.baseUrl + "fetchUserMsgInfo.do";
			// The user id comes from preferences and is sent as "userId=<id>" before encryption.
			String appData = "userId=" + PreferencesUtils.getInt(AllMessageActivity.this, "userId");
			String jsonEncryptData = DESUtil.encryptDES(appData, Constant.KEY, Constant.IV);
			HashMap<String, String> mParams = new HashMap<String, String>();
			mParams.put("enterno", Constant.ENTERNO);
			mParams.put("params", jsonEncryptData);
			try {
				jsonData = HttpConBase.getJsonByHttpPost(url, mParams);
				if (jsonData.contains(Constant.JSONSTRING_OK)) {
					String jsonDecryptData = ParseJsonCommon.parseJsonToString(jsonData, "retCode", "retDesc");
					// retDesc holds ciphertext on success; decrypting it with the shared KEY and
					// IV yields the JSON array parsed on the next line.
					jsonData = DESUtil.decryptDES(jsonDecryptData, Constant.KEY, Constant.IV);
					listData = ParseJsonCommon.parseArrayJson(jsonData, MsgListInfo.class);
					obj = Constant.JSONSTRING_OK;
				} else if (jsonData.contains(Constant.HTTP_REQUEST_OK)) {
					obj = null;
					toastMsg = ParseJsonCommon.parseJsonToString(jsonData, "retCode", "retDesc");
				}

			} catch (Exception e) {
				if (CodeString.isEmpty(jsonData)) {
					obj = null;
				}
				e.printStackTrace();
			}
			return obj;
		}

		@Override
		protected void onPostExecute(Object result) {
			CustomProgressDialog.stopProgressDialog();
			if (result == null) {
				LightToastView.showToast(AllMessageActivity.this, toastMsg);
			} else {
				// Emptiness is judged from the list's string form through CodeString.isListEmpty.
				// When empty, the scroll container is hidden and a fixed message is shown in
				// empty_tv.
				if (CodeString.isListEmpty(listData.toString())) {
					list_layout.setVisibility(View.GONE);
					empty_tv.setText("非常抱歉，您还没有消息！");
				} else {
					list_layout.setVisibility(View.VISIBLE);
					// The adapter is built only when there is something to show.
					initListView();
				}
			}
		}
	}
}
