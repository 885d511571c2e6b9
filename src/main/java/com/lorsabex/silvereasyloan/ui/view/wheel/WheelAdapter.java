package com.lorsabex.silvereasyloan.ui.view.wheel;

/**
 * Wheel adapter interface
 */
public interface WheelAdapter {
	/**
	 * @return 滚轮项目数
	 */
	int getItemsCount();
	
	/**
	 * 获取一个滚轮的项目。索引必须在0与getItemsCount()的返回值之间。
	 *
	 * @param index 项目索引
	 * @return  条目字符串或null
	 */
	String getItem(int index);
	
	/**
	 * @return 滚轮最大长度，该值越长，滚轮就越宽
	 *
	 */
	int getMaximumLength();
}
