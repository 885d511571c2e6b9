/*
 * Shows two grids of credit-raising items, user info and income, and marks each one finished
 * according to server status. On every resume both grids are rebuilt from the Constant name and
 * icon arrays with the current finish flags. GetStatusTask then fetches and decrypts the status,
 * fills the flags and refreshes both adapters. The adapters read the finish arrays at bind time,
 * so updating the arrays and calling notifyDataSetChanged is enough. Tapping a cell opens the
 * activity mapped to that position, or shows a toast when none is mapped.
 */
package com.lorsabex.silvereasyloan.ui.user;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brataro.common.utils.DataAdapter;
import com.brataro.common.utils.HttpConBase;
import com.brataro.common.utils.ParseJsonCommon;
import com.brataro.common.utils.PreferencesUtils;
import com.brataro.common.view.CustomProgressDialog;
import com.brataro.common.view.LightToastView;
import com.lorsabex.silvereasyloan.ui.MyApp;
import com.lorsabex.silvereasyloan.ui.R;
import com.lorsabex.silvereasyloan.ui.common.Constant;
import com.lorsabex.silvereasyloan.ui.common.InitHeaderActivity;
import com.lorsabex.silvereasyloan.ui.entity.PromoteStatusInfo;
import com.lorsabex.silvereasyloan.ui.promote.PromoteEmergencyPeopleActivity;
import com.lorsabex.silvereasyloan.ui.promote.PromoteFamilyActivity;
import com.lorsabex.silvereasyloan.ui.promote.PromoteMobileIdentifyActivity;
import com.lorsabex.silvereasyloan.ui.promote.PromoteOperatingActivity;
import com.lorsabex.silvereasyloan.ui.promote.PromoteUserInfoActivity;
import com.lorsabex.silvereasyloan.ui.utils.DESUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 提升额度：用户信息授权(A~G)和收入证明(H~N)，已完成的项目打勾
 */
public class PromoteSuccessActivity extends InitHeaderActivity implements AdapterView.OnItemClickListener {

	/** 各项目对应的页面，没有页面的为null */
	private static final Class<?>[] USERINFO_ACTIVITY = {null, null, PromoteUserInfoActivity.class,
			PromoteFamilyActivity.class, PromoteOperatingActivity.class, PromoteEmergencyPeopleActivity.class, null};
	/**
	 * Indexed by grid position, like USERINFO_ACTIVITY. onItemClick indexes these arrays directly,
	 * so each must be at least as long as its matching Constant name array.
	 */
	private static final Class<?>[] INCOME_ACTIVITY = {PromoteMobileIdentifyActivity.class, null, null, null,
			null, null, null};

	private GridView userInfoGrid, incomeGrid;
	/**
	 * One flag per grid cell, sized from the same name arrays that fill the grids. The flags
	 * persist across resumes, so the previous state is drawn until new status arrives.
	 */
	private boolean[] userInfoFinish = new boolean[Constant.PROMOTE_USERINFO.length];
	private boolean[] incomeFinish = new boolean[Constant.PROMOTE_INCOME.length];

	@Override
	protected int getLayoutId() {
		return R.layout.promote_success_layout;
	}

	@Override
	protected void initView() {
		initHeader(getResources().getString(R.string.user_info_promote_success));
		userInfoGrid = (GridView) findViewById(R.id.user_info_gridview);
		userInfoGrid.setOnItemClickListener(this);
		incomeGrid = (GridView) findViewById(R.id.income_gridview);
		incomeGrid.setOnItemClickListener(this);
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		showGrid(userInfoGrid, Constant.PROMOTE_USERINFO, Constant.PROMOTE_USERINFO_IMG, userInfoFinish);
		showGrid(incomeGrid, Constant.PROMOTE_INCOME, Constant.PROMOTE_INCOME_IMG, incomeFinish);
		new GetStatusTask().execute();
	}

	/**
	 * A fresh adapter over a copy of the names is set on each call. The finish array is captured
	 * by reference, so later writes to it show after notifyDataSetChanged.
	 */
	private void showGrid(GridView grid, final String[] names, final int[] imgs, final boolean[] finish) {
		List<Object> data = new ArrayList<Object>(Arrays.asList((Object[]) names));
		grid.setAdapter(new DataAdapter(this, data, R.layout.promote_gridview_item, new DataAdapter.InitViewData() {
			@Override
			public void initViewData(View convertView, List<Object> objList, int position) {
				((ImageView) convertView.findViewById(R.id.gridview_item_img)).setImageResource(imgs[position]);
				((TextView) convertView.findViewById(R.id.gridview_item_tv)).setText(names[position]);
				convertView.findViewById(R.id.gridview_item_finish)
						.setVisibility(finish[position] ? View.VISIBLE : View.GONE);
			}
		}));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The parent grid decides which table is used. For example, position 2 in the user grid
		// opens PromoteUserInfoActivity, while position 1 shows the toast.
		Class<?> target = parent == userInfoGrid ? USERINFO_ACTIVITY[position] : INCOME_ACTIVITY[position];
		if (target == null) {
			LightToastView.showToast(this, R.string.working_toast);
		} else {
			startActivity(new Intent(this, target));
		}
	}

	private class GetStatusTask extends AsyncTask<Void, Void, Object> {

		@Override
		protected void onPreExecute() {
			CustomProgressDialog.createDialog(PromoteSuccessActivity.this, R.string.loading);
		}

		@Override
		protected Object doInBackground(Void... params) {
			// Sends the encrypted userId. On a reply containing the success marker, the retDesc
			// text is DES-decrypted and parsed into PromoteStatusInfo; any other reply or an
			// exception yields null.
			String requestUrl = MyApp.baseUrl + "refreshUserLoginStateV12.do";
			String content = "userId=" + PreferencesUtils.getInt(PromoteSuccessActivity.this, "userId", 0);
			HashMap<String, String> mParams = new HashMap<String, String>();
			mParams.put("enterno", Constant.ENTERNO);
			mParams.put("params", DESUtil.encryptDES(content, Constant.KEY, Constant.IV));
			try {
				String jsonData = HttpConBase.getJsonByHttpPost(requestUrl, mParams);
				if (jsonData.contains(Constant.JSONSTRING_OK)) {
					String encrypted = ParseJsonCommon.parseJsonToString(jsonData, "retCode", "retDesc");
					return ParseJsonCommon.parseJsonDataToObject(
							DESUtil.decryptDES(encrypted, Constant.KEY, Constant.IV), PromoteStatusInfo.class);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			CustomProgressDialog.stopProgressDialog();
			// A null result keeps the previous flags and only shows the error toast.
			if (result == null) {
				LightToastView.showToast(PromoteSuccessActivity.this, Constant.SERVICE_ERROR);
				return;
			}
			PromoteStatusInfo info = (PromoteStatusInfo) result;
			// The order must match the user-info grid positions. The seventh cell has no status
			// getter and gets a literal 0. The loop writes seven flags, so userInfoFinish must
			// hold at least seven.
			int[] userInfo = {info.getLocationState(), info.getContactState(), info.getUserInfoStatus(),
					info.getFamilyStatus(), info.getOperationStatus(), info.getLinkmanStatus(), 0};
			for (int i = 0; i < userInfo.length; i++) {
				userInfoFinish[i] = userInfo[i] == Constant.THROUGH_TRUE;
			}
			// Only the first income item has a status; the other income flags stay at their
			// previous values.
			incomeFinish[0] = info.getMobileStatus() == Constant.THROUGH_TRUE;
			((DataAdapter) userInfoGrid.getAdapter()).notifyDataSetChanged();
			((DataAdapter) incomeGrid.getAdapter()).notifyDataSetChanged();
		}
	}
}
