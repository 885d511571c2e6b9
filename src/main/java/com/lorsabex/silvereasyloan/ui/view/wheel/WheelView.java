/*
 * Vertical picker view that draws five rows of adapter text, with the current item in the shaded
 * middle row. Dragging converts vertical movement into whole-row steps that go through
 * setCurrentItem, which bounds or wraps the index and notifies listeners. Drawing reads
 * currentItem, cyclic and TEXT_SIZE, and the row height is twice the text size.
 */
package com.lorsabex.silvereasyloan.ui.view.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件：上下拖动切换当前项，中间一行为当前项
 */
public class WheelView extends View {

	/** 可见行数 */
	private static final int VISIBLE_ITEMS = 5;
	/** 文字大小(px)，在测量和绘制时读取 */
	public int TEXT_SIZE = 24;

	private WheelAdapter adapter;
	private boolean cyclic = false;
	private int currentItem = 0;
	private float lastY;
	private float scrolled;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public WheelView(Context context) {
		super(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		// Clamps a stale index when the new adapter is shorter; index 2 with a one-item adapter
		// becomes 0. This path does not notify listeners.
		if (currentItem >= getCount()) {
			currentItem = Math.max(0, getCount() - 1);
		}
		requestLayout();
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** 设置当前项，位置变化时通知监听器 */
	public void setCurrentItem(int index) {
		int count = getCount();
		if (count == 0) {
			return;
		}
		if (index < 0 || index >= count) {
			if (!cyclic) {
				return;
			}
			// Wraps only in cyclic mode: with 3 items, 3 becomes 0 and -1 becomes 2, and the
			// double modulo keeps negative input positive. Out-of-range requests in non-cyclic
			// mode are ignored.
			index = (index % count + count) % count;
		}
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, currentItem);
			}
			invalidate();
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	private int getCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	private int itemHeight() {
		return TEXT_SIZE * 2;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Height is fixed at five rows whatever the height spec says; with TEXT_SIZE 24 that is 48
		// * 5 = 240 px.
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), itemHeight() * VISIBLE_ITEMS);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			scrolled = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			// Drag distance accumulates, and the remainder is carried to the next move. A downward
			// drag, which is positive, selects earlier items: 100 px down with 48 px rows gives 2
			// steps, leaves 4 px and moves back two items.
			scrolled += event.getY() - lastY;
			lastY = event.getY();
			int steps = (int) (scrolled / itemHeight());
			if (steps != 0) {
				scrolled -= steps * itemHeight();
				setCurrentItem(currentItem - steps);
			}
			break;
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = getCount();
		int h = itemHeight();
		int centerTop = h * (VISIBLE_ITEMS / 2);
		paint.setColor(Color.rgb(0xee, 0xee, 0xee));
		canvas.drawRect(0, centerTop, getWidth(), centerTop + h, paint);
		paint.setTextSize(TEXT_SIZE);
		paint.setTextAlign(Paint.Align.CENTER);
		for (int row = 0; row < VISIBLE_ITEMS; row++) {
			// Row 2 is the middle, so rows show offsets -2 to +2 around the current item. In
			// non-cyclic mode, indexes outside the range get null from the adapter and are
			// skipped.
			int index = currentItem + row - VISIBLE_ITEMS / 2;
			if (cyclic && count > 0) {
				index = (index % count + count) % count;
			}
			String text = adapter == null ? null : adapter.getItem(index);
			if (text != null) {
				paint.setColor(row == VISIBLE_ITEMS / 2 ? Color.BLACK : Color.GRAY);
				canvas.drawText(text, getWidth() / 2f, h * row + h * 0.65f, paint);
			}
		}
	}
}
