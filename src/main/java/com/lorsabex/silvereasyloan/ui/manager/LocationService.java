/*
 * Each start runs one background upload of the stored userId and location, then stops with that
 * start's ID, so an upload still pending from a later start keeps the service running. The result
 * and any failure are discarded, and the service is not restarted if it is killed.
 */
package com.lorsabex.silvereasyloan.ui.manager;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;

import com.brataro.common.utils.HttpConBase;
import com.brataro.common.utils.PreferencesUtils;
import com.lorsabex.silvereasyloan.ui.MyApp;
import com.lorsabex.silvereasyloan.ui.common.Constant;
import com.lorsabex.silvereasyloan.ui.utils.DESUtil;

import java.util.HashMap;

/**
 * 上传MainActivity保存的位置("location")，上传后结束
 */
public class LocationService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		new UploadTask(startId).execute();
		return START_NOT_STICKY;
	}

	private class UploadTask extends AsyncTask<Void, Void, Object> {
		private final int startId;

		UploadTask(int startId) {
			this.startId = startId;
		}

		@Override
		protected Object doInBackground(Void... params) {
			String requestUrl = MyApp.baseUrl + "updateUserLocation.do";
			// Builds 'userId=<id>,location=<text>' from preferences, which falls back to 0 and an
			// empty string when unset, then passes it through DESUtil.encryptDES into the params
			// field.
			String content = "userId=" + PreferencesUtils.getInt(LocationService.this, "userId")
					+ ",location=" + PreferencesUtils.getString(LocationService.this, "location");
			HashMap<String, String> mParams = new HashMap<String, String>();
			mParams.put("enterno", Constant.ENTERNO);
			mParams.put("params", DESUtil.encryptDES(content, Constant.KEY, Constant.IV));
			try {
				return HttpConBase.getJsonByHttpPost(requestUrl, mParams);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			stopSelf(startId);
		}
	}
}
