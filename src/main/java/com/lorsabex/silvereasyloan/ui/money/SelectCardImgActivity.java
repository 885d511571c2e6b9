/*
 * Photo picker variant that saves each image under a new timestamped name and returns its path to
 * the caller in the "path" extra.
 */
package com.lorsabex.silvereasyloan.ui.money;

import android.content.Intent;

import com.lorsabex.silvereasyloan.ui.SelectPicActivity;

import java.io.File;

/**
 * 选择证件照片：每次保存为新文件，以extra "path"返回文件路径
 */
public class SelectCardImgActivity extends SelectPicActivity {

	@Override
	protected File newFile(File dir) {
		// The millisecond timestamp keeps successive picks from reusing one file name.
		return new File(dir, "img_" + System.currentTimeMillis() + ".jpg");
	}

	@Override
	protected void onPicSaved(String path) {
		setResult(RESULT_OK, new Intent().putExtra("path", path));
		finish();
	}
}
