/*
 * Wheel adapter over a fixed array. It reports the array length as the item count and each item's
 * toString as its text, and returns null for out-of-range indexes or null entries.
 */
package com.lorsabex.silvereasyloan.ui.view.wheel;

/**
 * 数组滚轮适配器
 */
public class ArrayWheelAdapter<T> implements WheelAdapter {

	private final T[] items;

	public ArrayWheelAdapter(T[] items) {
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items == null ? 0 : items.length;
	}

	@Override
	public String getItem(int index) {
		if (index >= 0 && index < getItemsCount() && items[index] != null) {
			return items[index].toString();
		}
		return null;
	}

	@Override
	public int getMaximumLength() {
		// Longest text length among non-null items; 0 for a null or empty array.
		int max = 0;
		for (int i = 0; i < getItemsCount(); i++) {
			String item = getItem(i);
			if (item != null && item.length() > max) {
				max = item.length();
			}
		}
		return max;
	}
}
