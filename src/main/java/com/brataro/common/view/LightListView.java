/*
 * ListView that measures itself to the full height of all its rows.
 */
package com.brataro.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 展开全部行的ListView，可放在ScrollView中
 */
public class LightListView extends ListView {

	public LightListView(Context context) {
		super(context);
	}

	public LightListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with a very large size asks for the full content height; the value is shifted
		// right by two because the top two bits of a MeasureSpec hold the mode.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
