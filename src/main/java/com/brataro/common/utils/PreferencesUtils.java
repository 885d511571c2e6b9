/*
 * Typed get and put wrappers over one private SharedPreferences file named by PREFERENCE_NAME,
 * which is looked up again from the given Context on every call. Other code, such as the
 * gesture-password view and the location upload, reads and writes its keys here.
 */
package com.brataro.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地保存数据，文件"easyloan"
 */
public class PreferencesUtils {

	public static final String PREFERENCE_NAME = "easyloan";

	private static SharedPreferences sp(Context context) {
		return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
	}

	public static String getString(Context context, String key) {
		// A missing key reads as an empty string, and the int overload below likewise defaults to
		// 0.
		return getString(context, key, "");
	}

	public static String getString(Context context, String key, String defaultValue) {
		return sp(context).getString(key, defaultValue);
	}

	public static void putString(Context context, String key, String value) {
		// commit writes synchronously and waits until the file is saved, so each put blocks the
		// calling thread.
		sp(context).edit().putString(key, value).commit();
	}

	public static int getInt(Context context, String key) {
		return getInt(context, key, 0);
	}

	public static int getInt(Context context, String key, int defaultValue) {
		return sp(context).getInt(key, defaultValue);
	}

	public static void putInt(Context context, String key, int value) {
		sp(context).edit().putInt(key, value).commit();
	}

	public static float getFloat(Context context, String key, float defaultValue) {
		return sp(context).getFloat(key, defaultValue);
	}

	public static void putFloat(Context context, String key, float value) {
		sp(context).edit().putFloat(key, value).commit();
	}

	public static boolean getBoolean(Context context, String key, boolean defaultValue) {
		return sp(context).getBoolean(key, defaultValue);
	}

	public static void putBoolean(Context context, String key, boolean value) {
		sp(context).edit().putBoolean(key, value).commit();
	}
}
