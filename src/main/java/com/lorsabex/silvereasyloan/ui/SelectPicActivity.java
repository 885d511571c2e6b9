/*
 * Lets the user take a photo or pick one from the gallery, then writes the result into
 * MyApp.cacheFileDir. onClick starts the chosen activity for a result, and onActivityResult writes
 * the image to the file from newFile and then calls onPicSaved. Both hooks are protected so that a
 * subclass can choose another file name or another follow-up.
 */
package com.lorsabex.silvereasyloan.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.brataro.common.utils.HttpConBase;
import com.brataro.common.utils.PreferencesUtils;
import com.brataro.common.view.LightToastView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 选择图片：拍照或从相册选取，保存到缓存目录。
 * 头像保存为extra "path"命名的文件，并记为"localheadimgpath"
 */
public class SelectPicActivity extends Activity implements View.OnClickListener {

	private static final int TAKE_PHOTO = 1;
	private static final int PICK_PHOTO = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_pic);
		findViewById(R.id.btn_take_photo).setOnClickListener(this);
		findViewById(R.id.btn_pick_photo).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_take_photo) {
			startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), TAKE_PHOTO);
		} else if (v.getId() == R.id.btn_pick_photo) {
			startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
					PICK_PHOTO);
		} else {
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or empty result leaves the screen open so the user can try again.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		File dir = new File(MyApp.cacheFileDir);
		// The directory is created only when it does not exist yet; if that fails, a no-SD-card
		// message is shown and nothing is written.
		if (!dir.isDirectory() && !dir.mkdirs()) {
			LightToastView.showToast(this, R.string.no_sd_card);
			return;
		}
		File file = newFile(dir);
		try {
			if (requestCode == TAKE_PHOTO) {
				OutputStream os = new FileOutputStream(file);
				// Without an output file the camera returns only a small preview bitmap in the
				// 'data' extra, and that bitmap is saved as JPEG at quality 100.
				Bitmap bitmap = (Bitmap) data.getExtras().get("data");
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
				os.close();
			} else {
				// The file is written only once the picked content is open, so a failed pick keeps the earlier picture.
				try (InputStream is = getContentResolver().openInputStream(data.getData());
						OutputStream os = new FileOutputStream(file)) {
					HttpConBase.copy(is, os);
				}
			}
			onPicSaved(file.getPath());
		} catch (Exception e) {
			e.printStackTrace();
			LightToastView.showToast(this, R.string.select_photo_error);
		}
	}

	/** 保存图片的文件 */
	protected File newFile(File dir) {
		// The name comes from the 'path' extra, so 'head' gives head.jpg inside dir and each save
		// overwrites that same file.
		return new File(dir, getIntent().getStringExtra("path") + ".jpg");
	}

	/** 图片已保存 */
	protected void onPicSaved(String path) {
		// The saved path is stored under 'localheadimgpath' before the activity closes.
		PreferencesUtils.putString(this, "localheadimgpath", path);
		finish();
	}
}
