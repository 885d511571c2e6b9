/*
 * Lets the user add one emergency contact by choosing a relationship in a four-option dialog, then
 * entering a name and phone number. The name and number can be typed or filled from the device
 * contacts picker. showMyDialog builds the dialog and binds its four option views to fields with
 * this activity as their click listener, so the choice comes back through onClick. That sets
 * selectRelation to 1–4 and shows the matching label. checkEdt validates the relationship, name
 * and phone in that order before starting submitTask. submitTask posts the DES-encrypted fields,
 * always toasts the server's message, and closes the screen only when the call succeeds.
 */
package com.lorsabex.silvereasyloan.ui.promote;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brataro.common.utils.AndroidUtils;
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

public class PromoteEmergencyPeopleActivity extends InitHeaderActivity implements View.OnClickListener{

	private TextView relation;
	private EditText nameEdt;
	private EditText phoneEdt;
	private ImageView addImg;
	private TextView okBtn;
	
	private LightDialog myDialog;
	//联系人关系选项
	private TextView zero_tv;
	private TextView first_tv;
	private TextView second_tv;
	private TextView third_tv;
	
	/**
	 * -1 means no choice yet. Options map to 1–4, which is the value sent as personRelation, and
	 * checkEdt rejects anything at or below 0.
	 */
	private int selectRelation = -1;

	@Override
	protected int getLayoutId() {
		return R.layout.promote_emergency_people;
	}

	@Override
	protected void initView() {
		initHeader(Constant.PROMOTE_USERINFO[5]);
		
		relation = (TextView) findViewById(R.id.promote_emergency_relation);
		relation.setOnClickListener(this);
		nameEdt = (EditText) findViewById(R.id.promote_emergency_name_edt);
		phoneEdt = (EditText) findViewById(R.id.promote_emergency_phone_edt);
		addImg = (ImageView) findViewById(R.id.add_emergency_people);
		addImg.setOnClickListener(this);
		okBtn = (TextView) findViewById(R.id.ok);
		okBtn.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		
	}

	@Override
	public void onClick(View v) {
		if (v == relation){
			showMyDialog();
		}else if (v == addImg){
			startContact();
		}else if (v == okBtn){
			checkEdt();
		}else if (v == zero_tv || v == first_tv || v == second_tv || v == third_tv){
			//根据所选项设置联系人关系
			if (v == zero_tv){
				selectRelation = 1;
				relation.setText(Constant.PROMOTE_EMERGENCY_LINKMEN[0]);
			}else if (v == first_tv){
				selectRelation = 2;
				relation.setText(Constant.PROMOTE_EMERGENCY_LINKMEN[1]);
			}else if (v == second_tv){
				selectRelation = 3;
				relation.setText(Constant.PROMOTE_EMERGENCY_LINKMEN[2]);
			}else if (v == third_tv){
				selectRelation = 4;
				relation.setText(Constant.PROMOTE_EMERGENCY_LINKMEN[3]);
			}
			myDialog.cancel();
		}
	}

	private void checkEdt(){
		// Name and phone are checked after spaces are stripped, the same form sent to the server;
		// e.g. "138 0013 8000" is both validated and posted as "13800138000".
		if (selectRelation <=0){
			LightToastView.showToast(this, R.string.selector_relation_ship);
		}else if (CodeString.isEmpty(nameEdt.getText() + "")){
			LightToastView.showToast(this, R.string.input_name);
		}else if (! AndroidUtils.realNameVerify(nameEdt.getText().toString().replaceAll(" ", ""))){
			LightToastView.showToast(this, R.string.input_real_name);
		}else if (CodeString.isEmpty(phoneEdt.getText() + "")){
			LightToastView.showToast(this, R.string.input_phone_num);
		}else if (! AndroidUtils.mobileNumVerify(phoneEdt.getText().toString().replaceAll(" ", ""))){
			LightToastView.showToast(this, R.string.input_phone_number_error);
		}else {
			new submitTask().execute();//向服务器发送添加的紧急联系人
		}
	}
	/**
	 * 选择联系人关系的页面
	 */
	private void showMyDialog(){
		// An earlier dialog is cancelled before a new one is built, so only one is open. Each new
		// dialog rebinds the four option fields to its own views.
		if (myDialog != null){
			myDialog.cancel();
		}
		myDialog = new LightDialog(this, R.layout.dialog_emergency_linkmen_selector) {
			
			@Override
			public void initSetting(Window window) {
				zero_tv = (TextView) window.findViewById(R.id.zero_tv);
				zero_tv.setOnClickListener(PromoteEmergencyPeopleActivity.this);
				first_tv = (TextView) window.findViewById(R.id.first_tv);
				first_tv.setOnClickListener(PromoteEmergencyPeopleActivity.this);
				second_tv = (TextView) window.findViewById(R.id.second_tv);
				second_tv.setOnClickListener(PromoteEmergencyPeopleActivity.this);
				third_tv = (TextView) window.findViewById(R.id.third_tv);
				third_tv.setOnClickListener(PromoteEmergencyPeopleActivity.this);
			}
		};
		myDialog.open();
	}
	
	/**
	 * 从手机联系人中添加紧急联系人
	 */
	private void startContact(){
		// ACTION_PICK on the contacts URI returns the chosen contact's URI, handled in
		// onActivityResult under REQUEST_CONTACT.
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_PICK);
		intent.setData(ContactsContract.Contacts.CONTENT_URI);
		startActivityForResult(intent, Constant.REQUEST_CONTACT);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// Any failure during the lookup, such as an empty cursor or a missing column, is
			// caught and logged, leaving the fields as they were or only partly filled.
			if (requestCode == Constant.REQUEST_CONTACT && data != null){
				//取得返回的联系人
				ContentResolver resolver = getContentResolver();
				Uri contactData = data.getData();
				//查询获得的手机的用户名
				Cursor cursor = managedQuery(contactData, null, null, null, null);
				cursor.moveToFirst();
				// The Phone column-name constants are used here only to read the display name and
				// row id of the picked contact; that id then filters the phone table by
				// CONTACT_ID.
				String username = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
				nameEdt.setText(username);
				AndroidUtils.setEditTextCursorLocation(nameEdt);
				//获得联系人id，用于查询号码
				String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));
				
				Cursor phone = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
						null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", 
						new String[]{contactId}, null);
				// Each phone row overwrites the field, so a contact with several numbers ends up
				// with the last one returned. Spaces and hyphens are removed, turning "138-0013
				// 8000" into "13800138000".
				while (phone.moveToNext()){
					String usernumber = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
					//将电话号码中的空格和横线去掉
					phoneEdt.setText(usernumber.replaceAll(" ", "").replaceAll("-", ""));
				}
				phone.close();
			}
		} catch (Exception e){
			e.printStackTrace();
		}
	}
	private class submitTask extends AsyncTask<Void, Void, Object>{

		/**
		 * The default message is shown when the post throws or the response carries neither
		 * marker.
		 */
		private String toastMsg = Constant.SERVICE_ERROR;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			CustomProgressDialog.createDialog(PromoteEmergencyPeopleActivity.this, R.string.string_loading);
		}
		@Override
		protected Object doInBackground(Void... params) {
			Object obj = null;
			
			String requestUrl = MyApp.baseUrl + "addEmergencyLinkman.do";
			
			// The payload is comma-separated key=value pairs with the relationship code and the
			// space-stripped phone and name, then DES-encrypted and sent as "params".
			String t_src = "userId=" + PreferencesUtils.getInt(PromoteEmergencyPeopleActivity.this, "userId") + 
					",personMobile=" + phoneEdt.getText().toString().replaceAll(" ", "")
					+ ",personRelation=" + selectRelation + ",personName=" + nameEdt.getText().toString().replaceAll(" ", "");
			
			String s_params = DESUtil.encryptDES(t_src, Constant.KEY, Constant.IV);

			HashMap<String, String> mParams = new HashMap<String, String>();
			mParams.put("enterno", Constant.ENTERNO);
			mParams.put("params", s_params);
			
			try {
				String jsonStr = HttpConBase.getJsonByHttpPost(requestUrl, mParams);
				// Only the JSONSTRING_OK branch sets a result; an HTTP_REQUEST_OK-only response,
				// or an exception, leaves it null while the toast text still comes from retDesc
				// when parsed.
				if (jsonStr.contains(Constant.JSONSTRING_OK)){
					obj = ParseJsonCommon.parseJsonToString(jsonStr, "retCode", "retDesc");
					toastMsg = ParseJsonCommon.parseJsonToString(jsonStr, "retCode", "retDesc");
				}else if (jsonStr.contains(Constant.HTTP_REQUEST_OK)){
					obj = null;
					toastMsg = ParseJsonCommon.parseJsonToString(jsonStr, "retCode", "retDesc");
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
			// The message is shown on every outcome, but the screen closes only with a non-null
			// result, so on failure the user can correct the entries and resubmit.
			LightToastView.showToast(PromoteEmergencyPeopleActivity.this, toastMsg);
			if (result != null){
				PromoteEmergencyPeopleActivity.this.finish();
			}
		}
	}
	
}
