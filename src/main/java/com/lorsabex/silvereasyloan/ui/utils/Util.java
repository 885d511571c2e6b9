/*
 * Bitmap helper that cuts a circular image from the centre of a source bitmap.
 */
package com.lorsabex.silvereasyloan.ui.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

public class Util {

	/**
	 * 裁剪为圆形图片，返回新的Bitmap
	 */
	public static Bitmap toRoundBitmap(Bitmap bitmap) {
		// Takes the centred square whose side is min(width, height) and masks it with a circle.
		// The circle is drawn first, then SRC_IN keeps source pixels only where the circle is
		// opaque. For example, a 40x30 source gives a 30x30 result taken from x 5 to 35.
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		int left = (bitmap.getWidth() - size) / 2;
		int top = (bitmap.getHeight() - size) / 2;
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, new Rect(left, top, left + size, top + size), new Rect(0, 0, size, size), paint);
		return output;
	}
}
