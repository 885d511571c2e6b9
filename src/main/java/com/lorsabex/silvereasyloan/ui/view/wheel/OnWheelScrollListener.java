package com.lorsabex.silvereasyloan.ui.view.wheel;

/**
 * 滚轮滚动监听器接口。
 * <p>onScrollingStarted()在滚轮开始滚动时被调用，onScrollingFinished()在滚轮结束滚动时被调用。
 */
public interface OnWheelScrollListener {
    /**
     * 滚轮开始滚动时调用的回调方法
     *
     * @param wheel 状态已更改的滚轮视图
     */
    void onScrollingStarted(WheelView wheel);

    /**
     * 滚轮结束滚动时调用的回调方法
     *
     * @param wheel 状态已更改的滚轮视图
     */
    void onScrollingFinished(WheelView wheel);
}
