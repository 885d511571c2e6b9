/*
 * Holds process-wide screen metrics and app settings in static fields; the defaults apply only
 * until onCreate fills the metrics from the real display.
 */
package com.lorsabex.silvereasyloan.ui;

import android.app.Application;
import android.util.DisplayMetrics;

/**
 * 自定义Application
 * 
 */
public class MyApp extends Application {

	public static int screenWidth = 480;
	public static int screenHeight = 800;
	public static int screenDensityDpi = 160;
	public static float screenDensityRatio = 1.0f;
	public static float goldenRatio = 0.58f;
	public static String cacheFileDir = "/mnt/sdcard/lenderapp/easyloan";
	public static String baseUrl = "http://app.lender.example/PosLoanInterface/";
	public static long answerTime;
	public boolean isShowSetGesture = false;
	public boolean showMainActivity = false;

	@Override
	public void onCreate() {
		initAppData();
		super.onCreate();
	}

	/**
	 * Reads the display once per process. For example, a 320 dpi screen gives densityDpi 320 and
	 * density 2.0, since density is the scale relative to the 160 dpi baseline.
	 */
	private void initAppData() {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		screenDensityDpi = metrics.densityDpi;
		screenDensityRatio = metrics.density;
	}

}
