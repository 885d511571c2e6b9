/*
 * ImageView whose height follows the drawable's aspect ratio at the width it is offered.
 */
package com.brataro.common.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 占满宽度、按图片比例确定高度的ImageView
 */
public class RatioWholeImageView extends ImageView {

	public RatioWholeImageView(Context context) {
		super(context);
	}

	public RatioWholeImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Drawable d = getDrawable();
		if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			// For example, a 400x300 drawable at width 1080 gives a height of 1080*300/400 = 810;
			// without a drawable of positive size, normal ImageView measuring applies.
			setMeasuredDimension(width, width * d.getIntrinsicHeight() / d.getIntrinsicWidth());
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
