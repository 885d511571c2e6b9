/*
 * Plain ImageView subclass with the two standard constructors; AsyncDownImage takes it as the
 * target whose bitmap it sets.
 */
package com.brataro.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 显示AsyncDownImage下载的图片
 */
public class AsyncImageView extends ImageView {

	public AsyncImageView(Context context) {
		super(context);
	}

	public AsyncImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
