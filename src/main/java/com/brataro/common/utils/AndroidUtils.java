/*
 * Static helpers for format checks on Chinese names, ID numbers and mobile numbers, carrier lookup
 * by number prefix, memory-saving image decoding, and dial, SMS and browser intents.
 * getMobileOperator builds on mobileNumVerify and the three prefix tables, and the other methods
 * stand alone.
 */
package com.brataro.common.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.Selection;
import android.widget.EditText;

import java.io.File;

/**
 * Android常用工具
 */
public class AndroidUtils {

	/**
	 * Three-digit prefixes are checked in the order MOBILE, UNICOM, TELECOM, and a prefix in none
	 * of them yields -1.
	 */
	private static final String[] MOBILE = {"134", "135", "136", "137", "138", "139", "147", "150", "151",
			"152", "157", "158", "159", "172", "178", "182", "183", "184", "187", "188", "198"};
	private static final String[] UNICOM = {"130", "131", "132", "145", "155", "156", "166", "171", "175",
			"176", "185", "186"};
	private static final String[] TELECOM = {"133", "149", "153", "173", "177", "180", "181", "189", "191",
			"199"};
	/** 身份证前17位的加权因子及校验码 */
	private static final int[] ID_WEIGHT = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
	private static final String ID_CHECK = "10X98765432";

	/** 应用版本名 */
	public static String getAppVersion(Context context) {
		try {
			// Any failure, such as the package not being found, yields an empty string instead of
			// an exception.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}

	/** 中文姓名，2个字以上，少数民族姓名可含“·” */
	public static boolean realNameVerify(String name) {
		// The first branch accepts 2 to 15 characters from the CJK range; the second accepts CJK
		// runs joined by the middle dot, with no length cap, and runs may be one character each.
		return name != null && name.matches("[\u4e00-\u9fa5]{2,15}|[\u4e00-\u9fa5]+(·[\u4e00-\u9fa5]+)+");
	}

	/** 15位身份证号，或18位身份证号（校验末位） */
	public static boolean IDNumVerify(String id) {
		if (id == null) {
			return false;
		}
		// Any 15 digits pass, with no checksum.
		if (id.matches("\\d{15}")) {
			return true;
		}
		if (!id.matches("\\d{17}[0-9Xx]")) {
			return false;
		}
		// The weighted digit sum mod 11 indexes ID_CHECK for the expected last character; for
		// example, a remainder of 2 selects 'X', and a lower-case x also matches because the last
		// character is upper-cased before comparing.
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (id.charAt(i) - '0') * ID_WEIGHT[i];
		}
		return ID_CHECK.charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
	}

	/** 11位手机号 */
	public static boolean mobileNumVerify(String phone) {
		return phone != null && phone.matches("1[3-9]\\d{9}");
	}

	/** 按号段判断运营商：1移动 2联通 3电信，其他返回-1 */
	public static int getMobileOperator(String phone) {
		if (!mobileNumVerify(phone)) {
			return -1;
		}
		// mobileNumVerify has already required exactly 11 digits, so this substring always exists;
		// a valid-format prefix such as 190 is in no table and returns -1.
		String prefix = phone.substring(0, 3);
		if (contains(MOBILE, prefix)) {
			return 1;
		} else if (contains(UNICOM, prefix)) {
			return 2;
		} else if (contains(TELECOM, prefix)) {
			return 3;
		}
		return -1;
	}

	private static boolean contains(String[] array, String s) {
		for (String a : array) {
			if (a.equals(s)) {
				return true;
			}
		}
		return false;
	}

	/** 读取缩小后的图片，文件不存在时返回null */
	public static Bitmap getSmallBitmap(String path) {
		if (path == null || !new File(path).isFile()) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the dimensions; inSampleSize doubles while both sides stay at
		// least 480 after the next halving, so 2000x1500 stops at 2 because 1500/4 = 375 is below
		// 480, and it decodes at 1000x750.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int inSampleSize = 1;
		while (options.outWidth / (inSampleSize * 2) >= 480 && options.outHeight / (inSampleSize * 2) >= 480) {
			inSampleSize *= 2;
		}
		options.inSampleSize = inSampleSize;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	/** 拨号，url为“tel:”链接 */
	public static void goPhoneDial(Context context, String url) {
		context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
	}

	/** 编辑短信 */
	public static void sendMsm(Context context, String number, String body) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number));
		intent.putExtra("sms_body", body);
		context.startActivity(intent);
	}

	/** 用浏览器打开 */
	public static void sendBrowser(Context context, String url) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	/** 光标移到末尾 */
	public static void setEditTextCursorLocation(EditText editText) {
		Selection.setSelection(editText.getText(), editText.getText().length());
	}
}
