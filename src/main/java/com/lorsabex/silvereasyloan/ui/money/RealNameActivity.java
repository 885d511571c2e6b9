/*
 * Collects the name and ID-card number from the user, along with front and back photos of the
 * card, and uploads them for real-name checking. Tapping a photo slot opens SelectCardImgActivity
 * for a result. onActivityResult shrinks the picked image and stores it in that slot. It records
 * the file name in filesName (index 0 front, 1 back) and queues the file in files under that name.
 * The confirm button runs checkEdit, which only starts SubmitTask once every field and both photos
 * are present. SubmitTask encrypts the text fields, posts them with the queued files, and opens
 * MainActivity on success.
 */
package com.lorsabex.silvereasyloan.ui.money;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brataro.common.utils.AndroidUtils;
import com.brataro.common.utils.CodeString;
import com.brataro.common.utils.ParseJsonCommon;
import com.brataro.common.utils.PreferencesUtils;
import com.brataro.common.view.CustomProgressDialog;
import com.brataro.common.view.LightToastView;
import com.lorsabex.silvereasyloan.ui.MainActivity;
import com.lorsabex.silvereasyloan.ui.MyApp;
import com.lorsabex.silvereasyloan.ui.R;
import com.lorsabex.silvereasyloan.ui.common.Constant;
import com.lorsabex.silvereasyloan.ui.common.InitHeaderActivity;
import com.lorsabex.silvereasyloan.ui.utils.DESUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RealNameActivity extends InitHeaderActivity implements View.OnClickListener{

	//身份证姓名
	private EditText name;
	//身份证号
	private EditText id;
	private ImageView face;
	private ImageView back;
	private LinearLayout faceLayout;
	private LinearLayout backLayout;
	private TextView faceLable;
	private TextView backLable;
	private TextView okBtn;
	
	/**
	 * Each flag stays true until a photo for that side arrives; checkEdit refuses to submit while
	 * either is true, and onActivityResult uses it to tell a first pick from a replacement.
	 */
	private boolean emptyFaceFile = true;
	private boolean emptyBackFile = true;
	//需要上传的图片，以文件名为键
	private Map<String, File> files = new HashMap<String, File>();
	//正面、反面图片的文件名
	private List<Object> filesName = new ArrayList<Object>();
	
	@Override
	protected int getLayoutId() {
		return R.layout.real_name_layout;
	}

	@Override
	protected void initView() {
		initHeader(getResources().getString(R.string.real_name_identify));
		
		name = (EditText) findViewById(R.id.real_name_edt);
		id = (EditText) findViewById(R.id.real_id_edt);
		
		face = (ImageView) findViewById(R.id.real_id_face_img);
		face.setOnClickListener(this);
		faceLayout = (LinearLayout) findViewById(R.id.id_face_layout);
		faceLable = (TextView) findViewById(R.id.real_id_face_lable);
		
		back = (ImageView) findViewById(R.id.real_id_back_img);
		back.setOnClickListener(this);
		backLayout = (LinearLayout) findViewById(R.id.id_back_layout);
		backLable = (TextView) findViewById(R.id.real_id_back_lable);
		
		okBtn = (TextView) findViewById(R.id.ok);
		okBtn.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// Two placeholders make filesName.set(0) and set(1) in onActivityResult valid before any
		// photo is chosen.
		for (int i = 0; i < 2; i++){
			filesName.add("");
		}
	}

	@Override
	public void onClick(View v) {
		// Clicks are routed by view identity. Both photo views open the same picker, and only the
		// request code tells onActivityResult which side to fill.
		if (v == okBtn){
			checkEdit();
		}else if (v == face){
			Intent intent = new Intent(this, SelectCardImgActivity.class);
			startActivityForResult(intent, Constant.REQUEST_FACE_IMG);
		}else if (v == back){
			Intent intent = new Intent(this, SelectCardImgActivity.class);
			startActivityForResult(intent, Constant.REQUEST_BACK_IMG);
		}
	}
	
	/**
	 * 对提交的信息进行校验
	 */
	private void checkEdit(){
		// The checks run in a fixed order, and the first failure shows its toast and stops.
		// Appending "" turns the Editable into a String for the emptiness check.
		if (CodeString.isEmpty(name.getText() + "")){
			LightToastView.showToast(this, R.string.input_pos_user_name);
		}else if (! AndroidUtils.realNameVerify(name.getText().toString())){
			LightToastView.showToast(this, R.string.input_pos_user_name_error);
		}else if (CodeString.isEmpty(id.getText() + "")){
			LightToastView.showToast(this, R.string.input_id);
		}else if (! AndroidUtils.IDNumVerify(id.getText().toString())){
			LightToastView.showToast(this, R.string.input_real_id);
		}else if (emptyFaceFile){
			LightToastView.showToast(this, R.string.add_id_face_img);
		}else if (emptyBackFile){
			LightToastView.showToast(this, R.string.add_id_back_img);
		}else {
			new SubmitTask().execute();//上传信息到后台
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null intent or an empty "path" extra leaves all state untouched, so cancelling the
		// picker changes nothing.
		if (data != null){
			String path = data.getStringExtra("path");
			if (! CodeString.isEmpty(path)){
				// The picked file is overwritten in place with the scaled bitmap at JPEG quality
				// 100, so the upload carries the reduced image. An IOException is only logged, and
				// the file is still queued.
				Bitmap bitmap = AndroidUtils.getSmallBitmap(path);
				File file = new File(path);
				try {
					BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
					
					bos.flush();
					bos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				String name = file.getName();
				
				if (requestCode == Constant.REQUEST_FACE_IMG){
					//正面照
					if (!emptyFaceFile){
						files.remove(filesName.get(0));
					}
					//更新添加照片名字列表
					filesName.set(0, file.getName());
					
					face.setVisibility(View.VISIBLE);
					faceLable.setVisibility(View.VISIBLE);
					face.setImageBitmap(bitmap);
					emptyFaceFile = false;
					faceLayout.setVisibility(View.GONE);
				}else if (requestCode == Constant.REQUEST_BACK_IMG){
					//反面照
					if (!emptyBackFile){
						files.remove(filesName.get(1));
					}
					filesName.set(1, file.getName());

					back.setVisibility(View.VISIBLE);
					backLable.setVisibility(View.VISIBLE);
					back.setImageBitmap(bitmap);
					emptyBackFile = false;
					backLayout.setVisibility(View.GONE);
				}
				// 将新选择的图片加入待上传列表
				files.put(name, file);
			}
		}
	}
	
	public class SubmitTask extends AsyncTask<Void, Void, Object>{

		/**
		 * This default message is shown when the request throws or the response matches neither
		 * marker.
		 */
		private String toastMsg = Constant.SERVICE_ERROR;
		@Override
		protected void onPreExecute() {
			CustomProgressDialog.createDialog(RealNameActivity.this, R.string.string_loading);
			super.onPreExecute();
		}
		@Override
		protected Object doInBackground(Void... params) {
			Object obj = null;
			
			String requestUrl = MyApp.baseUrl + "realNameVerify.do";
			
			// Fields are joined as comma-separated key=value pairs, DES-encrypted with
			// Constant.KEY and Constant.IV, and sent as "params" beside "enterno"; userId falls
			// back to 0 when no value is stored.
			String t_src = "userId=" + PreferencesUtils.getInt(RealNameActivity.this, "userId", 0) + ",userRealName=" + name.getText().toString() 
					+ ",userIdCard=" + id.getText().toString();
			String s_params = DESUtil.encryptDES(t_src, Constant.KEY, Constant.IV);
			
			HashMap<String, String> mParams = new HashMap<String, String>();
			mParams.put("enterno", Constant.ENTERNO);
			mParams.put("params", s_params);
			try {
				String jsonStr = PostFile.post(requestUrl, mParams, files);
				// The JSONSTRING_OK marker is tested first and is the only path to a non-null
				// result; a response with just HTTP_REQUEST_OK yields null plus the server's
				// retDesc text as the toast.
				if (jsonStr.contains(Constant.JSONSTRING_OK)){
					obj = Constant.JSONSTRING_OK;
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
		// A null result means failure, so the message is shown and the user stays on this screen;
		// any other result moves on to MainActivity.
		if (result == null){
			LightToastView.showToast(RealNameActivity.this, toastMsg);
		}else{
			Intent intent = new Intent(RealNameActivity.this, MainActivity.class);
			startActivity(intent);
		}
		}
	}
}
