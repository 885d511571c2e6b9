/*
 * Draws a 3x3 grid of points and records the order in which a finger passes over them as a string
 * of digits 0 to 8. A touch-down clears the trace and moves add points; lifting the finger stores
 * the string in drawnPassword and hands it to the listener. isSuccess saves that last string as
 * the password after a length check, and verifyPassword compares its input with the stored
 * password.
 */
package com.lorsabex.silvereasyloan.ui.lock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.brataro.common.utils.PreferencesUtils;
import com.brataro.common.view.LightToastView;

import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格手势密码。密码为连接的点序号（0-8）串，保存在"easyloan"的"gesturePassword"中
 */
public class LocusPassWordView extends View {

	private static final String KEY = "gesturePassword";
	/** 新密码至少连接的点数 */
	private static final int MIN_POINTS = 4;

	private final List<Integer> selected = new ArrayList<Integer>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnCompleteListener onCompleteListener;
	/** 最后一次绘制的密码 */
	private String drawnPassword = "";
	/**
	 * When true, selected points and lines are drawn red instead of blue; clearPassword resets it.
	 */
	private boolean error = false;

	public interface OnCompleteListener {
		void onComplete(String password);
	}

	public LocusPassWordView(Context context) {
		super(context);
	}

	public LocusPassWordView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnCompleteListener(OnCompleteListener onCompleteListener) {
		this.onCompleteListener = onCompleteListener;
	}

	/** 与保存的密码比较 */
	public boolean verifyPassword(String password) {
		// An empty stored password never matches, not even an empty input.
		return !isPasswordEmpty() && getPassword().equals(password);
	}

	/** 清除绘制的轨迹，不影响保存的密码 */
	public void clearPassword() {
		selected.clear();
		error = false;
		invalidate();
	}

	public boolean isPasswordEmpty() {
		return getPassword().length() == 0;
	}

	/** 保存密码，""为清除 */
	public void resetPassWord(String password) {
		PreferencesUtils.putString(getContext(), KEY, password);
	}

	/** 设置新密码：最后一次绘制的点数足够时保存为密码 */
	public boolean isSuccess() {
		// Each point adds one digit, so the length is the number of points; '012' has 3 and is
		// rejected.
		if (drawnPassword.length() < MIN_POINTS) {
			LightToastView.showToast(getContext(), "请至少连接" + MIN_POINTS + "个点");
			error = true;
			invalidate();
			return false;
		}
		resetPassWord(drawnPassword);
		return true;
	}

	private String getPassword() {
		return PreferencesUtils.getString(getContext(), KEY, "");
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int size = MeasureSpec.getSize(widthMeasureSpec);
		// The view is square and as wide as the offered width, so each cell is width/3.
		setMeasuredDimension(size, size);
	}

	private float cell() {
		return getWidth() / 3f;
	}

	private float centerX(int i) {
		// Point i sits in column i%3 and row i/3; with width 300, point 5 is centred at (250,
		// 150).
		return cell() * (i % 3) + cell() / 2;
	}

	private float centerY(int i) {
		return cell() * (i / 3) + cell() / 2;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			clearPassword();
			select(event.getX(), event.getY());
			break;
		case MotionEvent.ACTION_MOVE:
			select(event.getX(), event.getY());
			break;
		case MotionEvent.ACTION_UP:
			// A gesture that touched no point keeps the previous drawnPassword and does not call
			// the listener.
			if (!selected.isEmpty()) {
				StringBuilder sb = new StringBuilder();
				for (int i : selected) {
					sb.append(i);
				}
				drawnPassword = sb.toString();
				if (onCompleteListener != null) {
					onCompleteListener.onComplete(drawnPassword);
				}
			}
			break;
		}
		invalidate();
		return true;
	}

	private void select(float x, float y) {
		// A point counts as hit within a third of the cell width from its centre, and it is added
		// only once, so passing over it again adds no second digit.
		float radius = cell() / 3;
		for (int i = 0; i < 9; i++) {
			float dx = x - centerX(i), dy = y - centerY(i);
			if (dx * dx + dy * dy <= radius * radius && !selected.contains(i)) {
				selected.add(i);
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int color = error ? Color.RED : Color.rgb(0x2b, 0x8c, 0xe8);
		paint.setStrokeWidth(cell() / 20);
		for (int i = 0; i < 9; i++) {
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(selected.contains(i) ? color : Color.GRAY);
			canvas.drawCircle(centerX(i), centerY(i), cell() / 3, paint);
			if (selected.contains(i)) {
				paint.setStyle(Paint.Style.FILL);
				canvas.drawCircle(centerX(i), centerY(i), cell() / 8, paint);
			}
		}
		paint.setColor(color);
		// Lines join the points in the order they were selected, one segment for each consecutive
		// pair.
		for (int k = 1; k < selected.size(); k++) {
			canvas.drawLine(centerX(selected.get(k - 1)), centerY(selected.get(k - 1)),
					centerX(selected.get(k)), centerY(selected.get(k)), paint);
		}
	}
}
