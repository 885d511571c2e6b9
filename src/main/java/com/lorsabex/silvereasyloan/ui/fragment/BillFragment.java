/*
 * Shows the signed-in user's loan bills under four tabs, each with its own row list, row layout
 * and row-filling code. Showing the view with a stored phone, or tapping a tab, greys every tab,
 * highlights the chosen one, stores its status code in checkStatus and starts a getHistoryTask.
 * The task posts an encrypted request, decrypts the reply and parses it into that tab's list. It
 * then either hides the list area (on failure or no rows) or calls the tab's initListView method,
 * which builds a DataAdapter whose row callback copies BillListItemInfo fields into the row's text
 * views.
 */
package com.lorsabex.silvereasyloan.ui.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.lorsabex.silvereasyloan.ui.bill.ChangeReceiveCardActivity;
import com.lorsabex.silvereasyloan.ui.bill.ChangeRefundCardActivity;
import com.lorsabex.silvereasyloan.ui.common.Constant;
import com.lorsabex.silvereasyloan.ui.entity.BillListItemInfo;
import com.lorsabex.silvereasyloan.ui.utils.DESUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BillFragment extends Fragment implements View.OnClickListener {
	/**
	 * Root view inflated in onCreateView; initMainView, resetTab and onClick look up views and
	 * colors through it, so none of them may run before inflation.
	 */
	private View view;
	/**
	 * Each tab text view is paired with the underline of the same number; a selected tab gets the
	 * same color on both.
	 */
	private TextView tab1;
	private TextView tab2;
	private TextView tab3;
	private TextView tab4;
	private View line1;
	private View line2;
	private View line3;
	private View line4;
	
	/**
	 * Container holding the list; it is set to GONE when there is no phone, when a fetch fails or
	 * when the fetched list is empty, and to VISIBLE otherwise.
	 */
	private ScrollView list_layout;
	private LightListView listView;

	
	
	// 适配器
	private DataAdapter listAdapter;
	 //数据
    private List<Object> listData1 = new ArrayList<Object>();
    /**
     * One list per tab. The task replaces the whole list reference with each parse result instead
     * of adding to it, so a list holds only the latest reply for its tab. Because DataAdapter is
     * given the list reference when it is built, a new adapter is made after every fetch.
     */
    private List<Object> listData2 = new ArrayList<Object>();
    private List<Object> listData3 = new ArrayList<Object>();
    private List<Object> listData4 = new ArrayList<Object>();
    
    // 填充数据
    private DataAdapter.InitViewData initData;
	
	/**
	 * Status code sent to the server and used to pick the tab's list: tab1 is 1, tab2 is 2, tab3
	 * is 3, tab4 is 0. It starts at 1 to match tab1 being highlighted first.
	 */
	private int checkStatus=1;
	
	public static BillFragment newInstance() {
		BillFragment newFragment = new BillFragment();
		return newFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		view = inflater.inflate(R.layout.fragment_bill_layout, container, false);
		initMainView();		
		return view;
	}

	/**
	 * Binds views and tab listeners, selects tab1, then fetches bills only when the "phone"
	 * preference is not empty; otherwise the list area is hidden and no request is made.
	 */
	private void initMainView() {
		list_layout = (ScrollView) view.findViewById(R.id.list_layout);
		listView = (LightListView)view.findViewById(R.id.list);
	
		tab1 = (TextView) view.findViewById(R.id.bill_tab_1);
		tab1.setOnClickListener(this);
		tab2 = (TextView) view.findViewById(R.id.bill_tab_2);
		tab2.setOnClickListener(this);
		tab3 = (TextView) view.findViewById(R.id.bill_tab_3);
		tab3.setOnClickListener(this);
		tab4 = (TextView) view.findViewById(R.id.bill_tab_4);
		tab4.setOnClickListener(this);
		line1 = view.findViewById(R.id.bill_line_1);
		line2 = view.findViewById(R.id.bill_line_2);
		line3 = view.findViewById(R.id.bill_line_3);
		line4 = view.findViewById(R.id.bill_line_4);
		
		// resetTab has to run first so that every tab is grey before tab1 is recolored.
		resetTab();
		int color = view.getResources().getColor(R.color.text_btn_off);
		tab1.setTextColor(color);
		line1.setBackgroundColor(color);
		checkStatus = 1;
	
		if(CodeString.isEmpty(PreferencesUtils.getString(getActivity(), "phone"))){
			list_layout.setVisibility(View.GONE);
		}else{
			new getHistoryTask().execute();		
		}			

 	
	}
	
	/**
	 * Row binding for tab1 (code 1); it also makes the list area visible before attaching the
	 * adapter.
	 */
	private void initListView(){
		list_layout.setVisibility(View.VISIBLE);

		// 填充数据
    	initData = new DataAdapter.InitViewData() {

			@Override
			public void initViewData(View _convertView, List<Object> _objList,
					int _position) {
				TextView money = (TextView)_convertView.findViewById(R.id.history_list_item_money);
				TextView endDate = (TextView)_convertView.findViewById(R.id.history_list_item_end_date);
				TextView repayment = (TextView)_convertView.findViewById(R.id.history_list_item_repayment_money);
				TextView periods = (TextView)_convertView.findViewById(R.id.history_list_item_periods);
				TextView overdue = (TextView)_convertView.findViewById(R.id.history_list_item_overdue);
				TextView fee = (TextView)_convertView.findViewById(R.id.history_list_item_overdue_fee);
				TextView all = (TextView)_convertView.findViewById(R.id.history_list_item_repayment_all);
				TextView card = (TextView)_convertView.findViewById(R.id.history_list_item_card);
				TextView lable = (TextView)_convertView.findViewById(R.id.history_list_item_lable);
				TextView submit_date = (TextView)_convertView.findViewById(R.id.submit_date);
				
				// _position indexes the list given to the adapter, which here is listData1.
				final BillListItemInfo info = (BillListItemInfo) _objList.get(_position);
				if(info!=null){
					money.setText(info.getLoanAmount()+"元");
					endDate.setText(info.getRefundDateStr());
					repayment.setText(info.getRefundAmount()+"元");
					// For example, period 2 of 12 is shown as "第2期/12期".
					periods.setText("第"+info.getWhichPeriod()+"期/"+info.getTotalPeriod()+"期");
					overdue.setText(info.getUnRefundTimes()+"次（"+info.getUnRefundAmount()+"元）");					
					fee.setText(info.getFineAmount()+"元");
					all.setText(info.getTotalAmount()+"元");
					card.setText(info.getRefundCardBank()+" 尾号"+info.getRefundCardId());
					lable.setText("每月将在"+info.getRefundCardBank()+" 尾号"+info.getRefundCardId()+"卡内自动扣除，请保障卡内余额充足，如逾期将造成个人信用下降，给生活带来不便！");
					submit_date.setText(info.getOperDate());
				}
				
				TextView okBtn = (TextView)_convertView.findViewById(R.id.ok);
				// info is final so the listener can capture it. A recycled row gets a new listener
				// on every bind, replacing the old one, so the button always opens the loan shown
				// in that row.
				okBtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						showRefundActivity(info.getLoanId());
					}

					
				});
			}
		};
		
		// 绑定数据
		listAdapter = new DataAdapter(getActivity(),listData1,R.layout.history_list_item,initData);
		listView.setAdapter(listAdapter);
	}

	/**
	 * Opens the refund-card screen for one loan, passing its id under the "loanId" extra.
	 */
	private void showRefundActivity(int loanId) {
		Intent intent = new Intent(getActivity(), ChangeRefundCardActivity.class);
		intent.putExtra("loanId", loanId);
		getActivity().startActivity(intent);
		
	}
	
	/**
	 * Same "loanId" extra as showRefundActivity, but opens the receive-card screen.
	 */
	private void showReceiveActivity(int loanId) {
		Intent intent = new Intent(getActivity(), ChangeReceiveCardActivity.class);
		intent.putExtra("loanId", loanId);
		getActivity().startActivity(intent);
		
	}
	
	/**
	 * Row binding for tab2 (code 2); each row has two buttons, one for the refund card and one for
	 * the receipt card.
	 */
	private void initListView2(){
		// 填充数据
    	initData = new DataAdapter.InitViewData() {

			@Override
			public void initViewData(View _convertView, List<Object> _objList,
					int _position) {
				TextView money = (TextView)_convertView.findViewById(R.id.history_list_item_money);
				TextView loanDuration = (TextView)_convertView.findViewById(R.id.history_list_item_loan_dulation);
				TextView repayMethod = (TextView)_convertView.findViewById(R.id.history_list_item_repayment_method);
				TextView repayMonth = (TextView)_convertView.findViewById(R.id.history_list_item_repayment_month);
				TextView card = (TextView)_convertView.findViewById(R.id.history_list_item_card);
				TextView receiveCard = (TextView)_convertView.findViewById(R.id.history_list_item_receive_card);
				TextView lable = (TextView)_convertView.findViewById(R.id.history_list_item_lable);
				TextView submit_date = (TextView)_convertView.findViewById(R.id.submit_date);
				final BillListItemInfo info = (BillListItemInfo) _objList.get(_position);
				if(info!=null){
					money.setText(info.getLoanAmount()+"元");
					// getLoanDuration and getRefundType are used directly as array indexes, so
					// they must lie inside the bounds of LOAN_DURATION and LOAN_METHOD, or binding
					// the row throws.
					loanDuration.setText(Constant.LOAN_DURATION[info.getLoanDuration()]);
					repayMethod.setText(Constant.LOAN_METHOD[info.getRefundType()]);
					repayMonth.setText(info.getRefundAmount()+"元");
					card.setText(info.getRefundCardBank()+" 尾号"+info.getRefundCardId());
					receiveCard.setText(info.getReceiptCardBank()+" 尾号"+info.getReceiptCardId());
					lable.setText("审核最迟将在3天内完成，审核成功后，每月将在还款日从"
							+info.getRefundCardBank()+" 尾号"+info.getRefundCardId()
							+"卡内自动扣除。");
					submit_date.setText(info.getOperDate());
				}
				
				TextView okBtn = (TextView)_convertView.findViewById(R.id.ok);
				okBtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						showRefundActivity(info.getLoanId());
					}
					
				});
				
				// The second button opens the receive-card screen for the same captured loan.
				TextView okBtn2 = (TextView)_convertView.findViewById(R.id.ok2);
				okBtn2.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						showReceiveActivity(info.getLoanId());
					}
					
				});
			}
		};
		// 绑定数据
		listAdapter = new DataAdapter(getActivity(),listData2,R.layout.history_list_item_2,initData);
		listView.setAdapter(listAdapter);	
	}
	
	/**
	 * Row binding for tab3 (code 3); it shows totals such as interest, fine count and refunded
	 * amount, and has no buttons, so info need not be final.
	 */
	private void initListView3(){
	
		// 填充数据
    	initData = new DataAdapter.InitViewData() {

			@Override
			public void initViewData(View _convertView, List<Object> _objList,
					int _position) {
				TextView money = (TextView)_convertView.findViewById(R.id.history_list_item_money);
				TextView repayMethod = (TextView)_convertView.findViewById(R.id.history_list_item_repayment_method);
				TextView fee = (TextView)_convertView.findViewById(R.id.history_list_item_fee_all);
				TextView loanDuration = (TextView)_convertView.findViewById(R.id.history_list_item_loan_dulation);
				TextView overdue = (TextView)_convertView.findViewById(R.id.history_list_item_overdue);
				TextView overdueFee = (TextView)_convertView.findViewById(R.id.history_list_item_overdue_fee);
				TextView allMoney = (TextView)_convertView.findViewById(R.id.history_list_item_repayment_all);
				TextView card = (TextView)_convertView.findViewById(R.id.history_list_item_card);
				TextView submit_date = (TextView)_convertView.findViewById(R.id.submit_date);
				BillListItemInfo info = (BillListItemInfo) _objList.get(_position);
				if(info!=null){
					money.setText(info.getLoanAmount()+"元");
					repayMethod.setText(Constant.LOAN_METHOD[info.getRefundType()]);
					fee.setText(info.getInterestAmount()+"元");
					loanDuration.setText(Constant.LOAN_DURATION[info.getLoanDuration()]);
					overdue.setText(info.getFineTimes()+"次");
					overdueFee.setText(info.getFineAmount()+"元");
					allMoney.setText(info.getRefundedAmount()+"元");
					card.setText(info.getRefundCardBank()+" 尾号"+info.getRefundCardId());
					submit_date.setText(info.getOperDate());
				}
			}
		};
		// 绑定数据
		listAdapter = new DataAdapter(getActivity(),listData3,R.layout.history_list_item_3,initData);
		listView.setAdapter(listAdapter);		
	}
	/**
	 * Row binding for tab4 (code 0); it shows only the loan terms and the monthly amount from
	 * getRefundMouthAmount.
	 */
	private void initListView4(){
		// 填充数据
    	initData = new DataAdapter.InitViewData() {

			@Override
			public void initViewData(View _convertView, List<Object> _objList,
					int _position) {
				TextView money = (TextView)_convertView.findViewById(R.id.history_list_item_money);
				TextView loanDuration = (TextView)_convertView.findViewById(R.id.history_list_item_loan_dulation);
				TextView repayMethod = (TextView)_convertView.findViewById(R.id.history_list_item_repayment_method);
				TextView repayMonth = (TextView)_convertView.findViewById(R.id.history_list_item_repayment_month);
				TextView submit_date = (TextView)_convertView.findViewById(R.id.submit_date);
				BillListItemInfo info = (BillListItemInfo) _objList.get(_position);
				if(info!=null){
					money.setText(info.getLoanAmount()+"元");
					loanDuration.setText(Constant.LOAN_DURATION[info.getLoanDuration()]);
					repayMethod.setText(Constant.LOAN_METHOD[info.getRefundType()]);
					repayMonth.setText(info.getRefundMouthAmount()+"元");
					submit_date.setText(info.getOperDate());
				}
			}
		};
				
		// 绑定数据
		listAdapter = new DataAdapter(getActivity(),listData4,R.layout.history_list_item_4,initData);
		listView.setAdapter(listAdapter);
		
	}

	/**
	 * Every branch follows the same order: grey all tabs, highlight the tapped one, set
	 * checkStatus, then start a new task. Tabs are matched by reference, and clicks on any other
	 * view do nothing after the reset.
	 */
	@Override
	public void onClick(View v) {
		resetTab();
		int color = view.getResources().getColor(R.color.text_btn_off);
		if (v == tab1) {
			tab1.setTextColor(color);
			line1.setBackgroundColor(color);
			checkStatus = 1;
			new getHistoryTask().execute();	
		} else if (v == tab2) {
			tab2.setTextColor(color);
			line2.setBackgroundColor(color);
			checkStatus = 2;
			new getHistoryTask().execute();	
		} else if (v == tab3) {
			tab3.setTextColor(color);
			line3.setBackgroundColor(color);
			checkStatus = 3;
			new getHistoryTask().execute();	
		} else if (v == tab4) {
			tab4.setTextColor(color);
			line4.setBackgroundColor(color);
			// The fourth tab sends status 0, not 4; the switch statements in the task use the same
			// mapping.
			checkStatus = 0;
			new getHistoryTask().execute();	
		}
	}
	 
	/**
	 * Sets all tab texts to light_gray and all underlines to hint_text. This is the unselected
	 * state that callers then override for one tab.
	 */
	private void resetTab() {
		int color = view.getResources().getColor(R.color.light_gray);
		int lineColor = view.getResources().getColor(R.color.hint_text);
		tab1.setTextColor(color);
		tab2.setTextColor(color);
		tab3.setTextColor(color);
		tab4.setTextColor(color);
		
		line1.setBackgroundColor(lineColor);
		line2.setBackgroundColor(lineColor);
		line3.setBackgroundColor(lineColor);
		line4.setBackgroundColor(lineColor);
	}
	
	
	/**
	 * Fetches the current tab's bills off the main thread. An AsyncTask can run only once, so
	 * every fetch creates a new instance. checkStatus is read both when the request is built and
	 * when the result is shown.
	 */
	private class getHistoryTask extends AsyncTask<Void, Void, Object>{
		/**
		 * Failure message shown by default; it is replaced by the server's text only when the
		 * reply matches HTTP_REQUEST_OK without JSONSTRING_OK.
		 */
		private String toastMsg = Constant.SERVICE_ERROR;

		@Override
		protected void onPreExecute() {
			// 显示对话框
			CustomProgressDialog.createDialog(getActivity(),
					R.string.loading);
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground(Void... params) {
			Object obj = null;
			// With no activity (fragment detached), it returns null at once; onPostExecute also
			// checks the activity, so nothing is shown.
			if (getActivity() == null) {
				return obj;
			}
			String requestUrl = MyApp.baseUrl+"fetchUserRefundRecord.do";
			// The plain parameter string is "userId=<id>,checkStatus=<code>". For example, stored
			// userId 15 on tab2 gives "userId=15,checkStatus=2". userId falls back to 0 when it is
			// not stored.
			String param = "userId="+PreferencesUtils.getInt(getActivity(), "userId", 0)
					+",checkStatus="+checkStatus;
			// The parameter string is encrypted with Constant.KEY and Constant.IV and sent as the
			// "params" form field, next to "enterno".
			String paramsEncrypt = DESUtil.encryptDES(param,Constant.KEY,Constant.IV);
			HashMap<String, String> mParams = new HashMap<String, String>();
			mParams.put("enterno", Constant.ENTERNO);
			mParams.put("params", paramsEncrypt);
			try {
				String jsonData = HttpConBase.getJsonByHttpPost(
						requestUrl, mParams);
				// The JSONSTRING_OK check comes first. On success, the field read with
				// "retCode"/"retDesc" holds encrypted data, which is decrypted and then parsed as
				// an array of BillListItemInfo.
				if (jsonData.contains(Constant.JSONSTRING_OK)) {
					String noData = ParseJsonCommon.parseJsonToString(jsonData, "retCode", "retDesc");
					jsonData = DESUtil.decryptDES(noData, Constant.KEY, Constant.IV);
					System.out.println("jsonData="+jsonData);
					// The parsed array goes into the list that matches the status code, using the
					// same 0–3 mapping as onClick.
					switch(checkStatus){
					case 0:
						listData4 = ParseJsonCommon.parseArrayJson(jsonData, BillListItemInfo.class);
						break;
					case 1:
						listData1 = ParseJsonCommon.parseArrayJson(jsonData, BillListItemInfo.class);		
						break;
					case 2:
						listData2 = ParseJsonCommon.parseArrayJson(jsonData, BillListItemInfo.class);		
						break;
					case 3:
						listData3 = ParseJsonCommon.parseArrayJson(jsonData, BillListItemInfo.class);		

					}
					// Any non-null result means success to onPostExecute; the value itself is not
					// read.
					obj = Constant.JSONSTRING_OK;
				} else if (jsonData.contains(Constant.HTTP_REQUEST_OK)) {

					// The reply is a normal response without data: the result stays null and the
					// toast shows the server's description. If neither marker is found, the
					// default error message is kept.
					obj = null;
					toastMsg =  ParseJsonCommon.parseJsonToString(jsonData, "retCode", "retDesc");
				}

			} catch (Exception e) {
				// Any exception thrown by the request, decryption or parsing counts as a failure,
				// with the default message.
				obj = null;
				e.printStackTrace();
			}

			return obj;
		}
		
		@Override
		protected void onPostExecute(Object result) {
			// 隐藏对话框
			CustomProgressDialog.stopProgressDialog();
			// On failure the toast is shown and the list area hidden. Both branches require an
			// attached activity, so a late result after detaching does nothing.
			if (result == null && getActivity() != null) {
				LightToastView.showToast(getActivity(),toastMsg);			
				list_layout.setVisibility(View.GONE);
			} else if(getActivity()!=null){
				list_layout.setVisibility(View.VISIBLE);
				// The list to check and the row binder to use are chosen from checkStatus as it is
				// when the task finishes.
				switch(checkStatus){
					case 0:
						// The check is given the list's string form. If it reports empty, the area
						// is hidden; otherwise a new adapter is built from the freshly parsed
						// list.
						if(CodeString.isListEmpty(listData4.toString())){
							list_layout.setVisibility(View.GONE);
						}else{
							initListView4();								
						}
						break;
					case 1:
						if(CodeString.isListEmpty(listData1.toString())){
							list_layout.setVisibility(View.GONE);
						}else{
							initListView();								
						}
						break;
					case 2:
						if(CodeString.isListEmpty(listData2.toString())){
							list_layout.setVisibility(View.GONE);
						}else{
							initListView2();								
						}
						break;
					case 3:
						if(CodeString.isListEmpty(listData3.toString())){
							list_layout.setVisibility(View.GONE);
						}else{
							initListView3();								
						}
						break;

				}

			}

		}
		
	}

}
