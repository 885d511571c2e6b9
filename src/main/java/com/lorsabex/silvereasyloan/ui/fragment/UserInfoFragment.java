/*
 * Shows the user's masked phone number and round avatar on a profile tab, and sends taps on four
 * rows to the message, help, settings, or login/profile screens. onCreateView inflates the layout,
 * and initMainView binds the views. onResume re-reads the stored phone each time the fragment
 * becomes visible and updates phoneIsEmpty, which onClick later reads. When a number is stored it
 * starts myTask, whose onPostExecute calls setUserIcon on the main thread. setUserIcon prefers a
 * saved local avatar path; otherwise it hands the stored icon URL to AsyncDownImage and records
 * the cache path the file is expected at.
 */
package com.lorsabex.silvereasyloan.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brataro.common.utils.AsyncDownImage;
import com.brataro.common.utils.CodeString;
import com.brataro.common.utils.PreferencesUtils;
import com.brataro.common.view.AsyncImageView;
import com.brataro.common.view.CustomProgressDialog;
import com.lorsabex.silvereasyloan.ui.MyApp;
import com.lorsabex.silvereasyloan.ui.R;
import com.lorsabex.silvereasyloan.ui.login.LoginActivity;
import com.lorsabex.silvereasyloan.ui.user.AllMessageActivity;
import com.lorsabex.silvereasyloan.ui.user.SetActivity;
import com.lorsabex.silvereasyloan.ui.user.UseHelpActivity;
import com.lorsabex.silvereasyloan.ui.user.UserInfoActivity;
import com.lorsabex.silvereasyloan.ui.utils.Util;

import java.io.File;

public class UserInfoFragment extends Fragment implements View.OnClickListener {
	private View view;

	private TextView phone;

	private AsyncDownImage asyncDownThread;

	private AsyncImageView userIcon;

	private LinearLayout userInfoLayout, msgLayout, helpLayout, setLayout;

	// 用户手机号是否是空
	private boolean phoneIsEmpty = true;

	public static UserInfoFragment newInstance() {
		UserInfoFragment newFragment = new UserInfoFragment();
		return newFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.fragment_user_info_layout, container,
				false);

		initMainView();
		return view;
	}

	private void initMainView() {
		phone = (TextView) view.findViewById(R.id.user_phone);

		// The download pool is sized to the CPU count, for example 8 threads on an eight-core
		// device.
		int maxPool = Runtime.getRuntime().availableProcessors();

		asyncDownThread = new AsyncDownImage(maxPool, false);
		userIcon = (AsyncImageView) view.findViewById(R.id.head_icon);

		userInfoLayout = (LinearLayout) view.findViewById(R.id.user_info_layout);
		userInfoLayout.setOnClickListener(this);

		msgLayout = (LinearLayout) view
				.findViewById(R.id.user_info_message_taost_layout);
		msgLayout.setOnClickListener(this);

		helpLayout = (LinearLayout) view.findViewById(R.id.user_info_help_layout);
		helpLayout.setOnClickListener(this);

		setLayout = (LinearLayout) view.findViewById(R.id.user_info_set_layout);
		setLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		// Views are compared by reference against the fields bound in initMainView, so any other
		// view leaves intent null and nothing is started.
		if (v == msgLayout) { // 消息提醒

			intent = new Intent(getActivity(), AllMessageActivity.class);

		} else if (v == helpLayout) { // 使用说明

			intent = new Intent(getActivity(), UseHelpActivity.class);

		} else if (v == setLayout) { // 设置

			intent = new Intent(getActivity(), SetActivity.class);

		} else if (v == userInfoLayout) { // 用户登录

			// This depends on onResume having refreshed the flag from preferences before the tap.
			if (phoneIsEmpty) { // 用户未登陆

				intent = new Intent(getActivity(), LoginActivity.class);

			} else {

				intent = new Intent(getActivity(), UserInfoActivity.class);
			}
		}
		if(intent != null) {
			
			getActivity().startActivity(intent);
		}
	}

	@Override
	public void onResume() {

		// A missing "phone" key falls back to "", so a fresh install takes the visitor branch.
		String phoneNum = PreferencesUtils.getString(getActivity(), "phone", "");

		if (CodeString.isEmpty(phoneNum)) { // 用户未登陆

			phoneIsEmpty = true;
			phone.setText(getResources().getString(
					R.string.visitor_login));

		} else {

			if (phoneNum.length() > 4) {

				phoneIsEmpty = false;

				// Masking keeps the first three and the last four characters. For example,
				// "13812345678" becomes "138****5678". The length check above guarantees
				// substring(0, 3) is in range.
				phoneNum = new StringBuilder(phoneNum.substring(0, 3))
						.append("****")
						.append(phoneNum.substring(phoneNum.length() - 4, phoneNum.length()))
						.toString();

				phone.setText(phoneNum);

				//获取是否有用户头像
				new myTask().execute();
			}
		}

		super.onResume();
	}

	private void setUserIcon() {
		
		// The task can finish after the fragment has been detached, when getActivity is null and
		// preferences cannot be read.
		if(getActivity() == null) {
			
			return;
		}

		try {
			
			Bitmap bitmap;
			String url = null;
			String image = PreferencesUtils.getString(getActivity(), "userIcon");
			String imgStr = PreferencesUtils.getString(getActivity(), "localheadimgpath");
			
			// The download path is taken when no local path has been saved or the saved file no
			// longer exists on disk.
			if(CodeString.isEmpty(imgStr) || !new File(imgStr).exists()) {

				asyncDownThread.loadDrawable(PreferencesUtils.getString(getActivity(), "userIcon"), MyApp.cacheFileDir,
						userIcon);
				
				if(!CodeString.isEmpty(image)) {
					
					// The cache file name comes from the last path segment, including its slash.
					// For example, ".../img/a.png" maps to cacheFileDir + "/a.png". Saving it lets
					// later resumes take the else branch once that file exists.
					url = MyApp.cacheFileDir + image.substring(image.lastIndexOf("/"));
					PreferencesUtils.putString(getActivity(), "localheadimgpath", url);
				}
				bitmap = getSmallBitmap(url);
				
			} else {
				
				url = imgStr;
				bitmap = getSmallBitmap(url);
			}
			
			if(bitmap != null) {
				
				userIcon.setImageBitmap(Util.toRoundBitmap(bitmap));
			}
			
			// The decoded bitmap is recycled once it has been passed to Util.toRoundBitmap and the
			// result shown.
			if(bitmap != null && !bitmap.isRecycled()) {
				
				bitmap.recycle();
			}
			
		} catch (Exception e) {
			
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns 1 when the image already fits both limits; otherwise it returns the smaller rounded
	 * ratio. For example, an 800x600 source with a 200x200 target gives a heightRatio of 3 and a
	 * widthRatio of 4, so the result is 3.
	 */
	private int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		// 源图片的高度和宽度
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		if (height > reqHeight || width > reqWidth) {
			// 计算出实际宽高和目标宽高的比率
			final int heightRatio = Math.round((float) height / (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);
			// 选择宽和高中最小的比率作为inSampleSize的值，这样可以保证最终图片的宽和高
			// 一定都会大于等于目标的宽和高。
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		return inSampleSize;
	}

	private Bitmap getSmallBitmap(String filePath) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// The first decode only fills outWidth and outHeight without allocating pixels, so
		// calculateInSampleSize can read the source size cheaply.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		// 调用上面定义的方法计算inSampleSize值
		options.inSampleSize = calculateInSampleSize(options, 200, 200);
		// 使用获取到的inSampleSize值再次解析图片
		options.inJustDecodeBounds = false;
		// The second decode applies the sample size. BitmapFactory returns null if the file cannot
		// be decoded, which setUserIcon checks for.
		Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
		return bitmap;
	}
	
	private class myTask extends AsyncTask<Void, Void, Object>{

		@Override
		protected void onPreExecute() {
			
			// The dialog opened here is closed in onPostExecute, after setUserIcon runs.
			CustomProgressDialog.createDialog(getActivity(), R.string.loading);
			super.onPreExecute();
		}
		
		@Override
		protected Object doInBackground(Void... params) {
			
			return null;
		}
		
		@Override
		protected void onPostExecute(Object result) {
			
			setUserIcon();
			CustomProgressDialog.stopProgressDialog();
		}
	}
}
