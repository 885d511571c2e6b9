/*
 * Walks the user through a six-question family questionnaire that is fetched from the server, then
 * posts the chosen answers back. initData starts GetQuestionTask, which fills allListData; its
 * onPostExecute then calls setListData and initListView to show question 0. The screens share the
 * index number with the per-question arrays answers, titles, answersStr and answersNum.
 * onItemClick records the pick at the current index, and onClick moves the index forward or back
 * before redrawing. After the sixth answer, submitTask sends every recorded title and answer plus
 * the time elapsed since initView, and opens the success screen when the server accepts it.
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

/**
 * Acts as the click listener for both buttons and the item listener for the option list, so both
 * callbacks read and write at the shared index number.
 */
public class PromoteFamilyActivity extends InitHeaderActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	// 问题标题
	private TextView questionTitle;
	// 问题编号
	private TextView questionNumber;
	// 问题总数
	private TextView allQuestionNumber;
	// 列表
	private LightListView listView;
	// 确定按钮
	private TextView okBtn;
	// 取消按钮
	private TextView cancelBtn;
	// 用List保存所有的数据加载进列表
	private List<Object> listData=new ArrayList<Object>();
	// 列表适配器
	private DataAdapter listAdapter;
	private DataAdapter.InitViewData initData;
	// 存储答案（1，2，3，4），一共6个ID
	private int[] answers=new int[20];
	// questionTitle列表
	private String[] titles=new String[20];
	// 存储答案 str
	private String[] answersStr=new String[20];
	// 每题选择答案的次数
	private int[] answersNum=new int[20];
	// 所有问题的原始数据
	private List<Object> allListData=new ArrayList<Object>();
	// 所有问题的序号
	private int number=0;

	@Override
	protected int getLayoutId() {
		return R.layout.promote_operating_layout;
	}

	@Override
	protected void initView() {
		initHeader(Constant.PROMOTE_USERINFO[3]);

		// Starts the answering clock; submitTask subtracts this from the submission time to get
		// familyTakeTime in seconds.
		MyApp.answerTime=System.currentTimeMillis();

		questionTitle=(TextView)findViewById(R.id.question_title);
		questionNumber=(TextView)findViewById(R.id.question_number);
		allQuestionNumber=(TextView)findViewById(R.id.all_question_number);
		// The total is fixed text that matches the index 5 checks in onClick and setListData; it
		// is not taken from the fetched list.
		allQuestionNumber.setText("6");
		listView=(LightListView)findViewById(R.id.list);
		okBtn=(TextView)findViewById(R.id.ok);
		okBtn.setOnClickListener(this);
		cancelBtn=(TextView)findViewById(R.id.cancel);
		cancelBtn.setOnClickListener(this);
		cancelBtn.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		// 确定按钮
		if(v==okBtn) {
			// An unanswered question leaves answers[number] at 0, so the user stays on it until a
			// row is tapped.
			if(answers[number]==0) {
				LightToastView.showToast(this, R.string.promote_selector_answer_please);
			} else {
				// Index 5 is the sixth question, so answering it submits instead of advancing.
				if(number>=5) {
					// 最后一个问题提交
					new submitTask().execute();
				} else {
					// 下一个问题
					number++;
					// setListData must run first, because it reloads listData for the new index
					// that initListView then builds its adapter over.
					setListData();
					initListView();
				}
			}
			// 取消按钮
		} else if(v==cancelBtn) {
			// Keeps the index from going below 0.
			if(number>0) {
				number--;
			}
			setListData();
			initListView();
		}
	}

	private void setListData() {
		// Reads the question for the current index from the list that GetQuestionTask filled.
		OperatingInfo info=(OperatingInfo)allListData.get(number);
		// 获取问题标题
		String title=info.getTitle();
		// 显示问题标题
		questionTitle.setText(title);
		// Caches the title per index so submitTask can pair it with that question's answer.
		titles[number]=title;
		// 问题编号加载到页面上
		questionNumber.setText(number+1+"");

		// listData is cleared and refilled only when the options string contains a comma; for
		// example "A,B,C" gives three rows.
		if(info.getOptions().contains(",")) {
			// 解析答案；以逗号隔开成字符串数组
			String[] options=info.getOptions().split(",");
			listData.clear();
			for(int i=0;i<options.length;i++) {
				// 遍历答案，每遍历一个加载到LIST列表中
				listData.add(options[i]);
			}
		}
		// The label is reset to "next" on every draw and replaced with the finish label at index
		// 5.
		okBtn.setText(getResources().getString(R.string.next_option));
		// The back button is hidden on the first question and shown on questions 2 to 5.
		if(number==0) {
			cancelBtn.setVisibility(View.GONE);
		} else if(number==5) {
			okBtn.setText(getResources().getString(R.string.user_info_finish));
		} else {
			cancelBtn.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void initData() {
		// 获取问题
		new GetQuestionTask().execute();
	}

	// 提交成功页面
	private void showPromoteSuccessActivity() {
		Intent intent=new Intent(this,PromoteSuccessActivity.class);
		startActivity(intent);
	}

	private void initListView() {
		// 重写列表加载
		initData=new DataAdapter.InitViewData() {
			@Override
			public void initViewData(View _convertView,List<Object> _objList,int _position) {
				LinearLayout item=(LinearLayout)_convertView.findViewById(R.id.promote_list_item);
				TextView option=(TextView)_convertView.findViewById(R.id.promote_list_item_option);
				TextView content=(TextView)_convertView.findViewById(R.id.promote_list_item_tv);
				// Example: answers[number]==2 highlights position 1, the second row; a 0
				// highlights nothing, because no row has position -1.
				if(_position==answers[number]-1) {
					option.setBackground(getResources().getDrawable(R.drawable.promote_item_selector_bg));
				} else {
					option.setBackground(getResources().getDrawable(R.drawable.promote_item_unselector_bg));
				}
				// The row position indexes Constant.PROMOTE_OPTION directly, so a question can
				// have no more options than that array holds.
				option.setText(Constant.PROMOTE_OPTION[_position]);
				try {
					content.setText(listData.get(_position).toString());
				} catch(Exception e) {
					e.printStackTrace();
				}
				if(_position%2==0) {
					item.setBackground(getResources().getDrawable(R.drawable.promote_gray_bg));
				} else {
					item.setBackground(getResources().getDrawable(R.drawable.promote_white_bg));
				}
			}
		};
		// A fresh adapter is built on every redraw, over the same shared listData instance.
		listAdapter=new DataAdapter(PromoteFamilyActivity.this,listData,R.layout.promote_list_item,initData);
		listView.setAdapter(listAdapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent,View view,int position,long id) {
		// 如果用户选择答案，更新答案（1，2，3，4）
		answers[number]=position+1;
		answersNum[number]=answersNum[number]+1;
		// Keeps the option text itself, which is the value submitTask sends.
		answersStr[number]=listData.get(position).toString();
		// Redraws the rows so the binder moves the highlight to the new pick.
		listAdapter.notifyDataSetChanged();
	}

	private class GetQuestionTask extends AsyncTask<Void,Void,Object> {
		/**
		 * This default message is shown when the request throws or the reply contains neither
		 * marker.
		 */
		private String toastMsg=Constant.SERVICE_ERROR;

		@Override
		protected void onPreExecute() {
			CustomProgressDialog.createDialog(PromoteFamilyActivity.this,R.string.loading);
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground(Void... params) {
			Object obj=null;
			String requestUrl=MyApp.baseUrl+"fetchQuestionsByType.do"; // 服务端api接口URL
			// Asks for questions of type 2; this string is encrypted and posted under "params",
			// next to "enterno".
			String content="questionType=2";
			//DES加密
			String encryptString=DESUtil.encryptDES(content,Constant.KEY,Constant.IV);
			//添加请求参数
			HashMap<String,String> mParams=new HashMap<String,String>();
			mParams.put("enterno",Constant.ENTERNO); // 企业号
			mParams.put("params",encryptString); // 业务交易参数;
			//将返回的结果用DES解密
			try {
				String jsonData=HttpConBase.getJsonByHttpPost(requestUrl,mParams);
				// A reply containing JSONSTRING_OK carries the encrypted question list in retDesc,
				// which is decrypted and parsed into OperatingInfo items. A reply with only
				// HTTP_REQUEST_OK carries error text, which becomes the toast.
				if(jsonData.contains(Constant.JSONSTRING_OK)) {
					obj=Constant.JSONSTRING_OK;
					String str=ParseJsonCommon.parseJsonToString(jsonData,"retCode","retDesc");
					jsonData=DESUtil.decryptDES(str,Constant.KEY,Constant.IV);
					allListData=ParseJsonCommon.parseArrayJson(jsonData,OperatingInfo.class);
				} else if(jsonData.contains(Constant.HTTP_REQUEST_OK)) {
					obj=null;
					toastMsg=ParseJsonCommon.parseJsonToString(jsonData,"retCode","retDesc");
				}
			} catch(Exception e) {
				obj=null;
				e.printStackTrace();
			}
			return obj;
		}

		@Override
		protected void onPostExecute(Object result) {

			CustomProgressDialog.stopProgressDialog();
			// A null result means failure, so the toast is shown and no question is drawn.
			if(result==null) {
				LightToastView.showToast(PromoteFamilyActivity.this,toastMsg);
			} else {
				setListData();
				initListView();
			}
		}

	}

	// 提交页面
	private class submitTask extends AsyncTask<Void,Void,Object> {
		private String toastMsg=Constant.SERVICE_ERROR;

		protected void onPreExecute() {
			super.onPreExecute();
			CustomProgressDialog.createDialog(PromoteFamilyActivity.this,R.string.string_loading);
		}

		@Override
		protected Object doInBackground(Void... params) {
			Object obj=null;
			String requestUrl=MyApp.baseUrl+"updateUserFamilyInfoV12.do";// 服务端api接口URL

			StringBuffer sb=new StringBuffer();
			// 根据个数（number）将问题名称和答案存储起来
			for(int i=0;i<number+1;i++) {
					// Each question adds two comma-led pairs, for example ",Q=Yes,Q次数=2"; the
					// leading comma joins them onto the familyTakeTime pair.
					sb.append(",").append(titles[i]).append("=").append(answersStr[i]).append(",").append(titles[i]).append("次数=")
							.append(answersNum[i]);
			}
			// 计算答题时间
			int time=(int)(System.currentTimeMillis()-MyApp.answerTime)/1000;

			//业务交易参数对象
			String content="";
			try {
				// The plain text takes the form userId=7,familyTakeTime=95,Q1=A,Q1次数=1,... before
				// it is encrypted.
				content="userId="+PreferencesUtils.getInt(PromoteFamilyActivity.this,"userId")+",familyTakeTime="+time+sb.toString();
			} catch(Exception e1) {
				e1.printStackTrace();
			}

			//DES加密
			String encryptString=DESUtil.encryptDES(content,Constant.KEY,Constant.IV);
			//添加请求参数
			HashMap<String,String> mParams=new HashMap<String,String>();
			mParams.put("enterno",Constant.ENTERNO); // 企业号
			mParams.put("params",encryptString); // 业务交易参数;
			try {
				String jsonData=HttpConBase.getJsonByHttpPost(requestUrl,mParams);

				// On JSONSTRING_OK the non-null result opens the success screen; otherwise the
				// toast shows the server's retDesc or the default message.
				if(jsonData.contains(Constant.JSONSTRING_OK)) {
					obj=Constant.JSONSTRING_OK;
					toastMsg=ParseJsonCommon.parseJsonToString(jsonData,"retCode","retDesc");

				} else if(jsonData.contains(Constant.HTTP_REQUEST_OK)) {
					obj=null;
					toastMsg=ParseJsonCommon.parseJsonToString(jsonData,"retCode","retDesc");
				}
			} catch(Exception e) {
				obj=null;
				e.printStackTrace();
			}
			return obj;
		}

		@Override
		protected void onPostExecute(Object result) {

			CustomProgressDialog.stopProgressDialog();
			if(result==null) {
				LightToastView.showToast(PromoteFamilyActivity.this,toastMsg);
			} else {
				showPromoteSuccessActivity();
			}
		}
	}

}
