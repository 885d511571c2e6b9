/*
 * Base for dialogs built from one layout: open() inflates and shows it, makes the window full
 * width with side padding, and hands the window to the subclass's initSetting so it can wire up
 * its views.
 */
package com.brataro.common.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import com.brataro.common.R;

public abstract class LightDialog extends AlertDialog {

	public int layoutId;
	
	/**
	 * Leaves layoutId at 0, so a subclass using this constructor must set layoutId before open().
	 */
	public LightDialog(Context context) {
        super(context);
    }
	
	public LightDialog(Context context,int layoutId){
		super(context);
        this.layoutId = layoutId;
	}
	
	/** 初始化设置 */
	public abstract void initSetting(Window mWindow);

	/** 打开 */
	public void open(){
		 setView(getLayoutInflater().inflate(layoutId, null));
		 show();
		 
		 setCanceledOnTouchOutside(true);//设置外部点击取消

	     Window mWindow = getWindow();
	     mWindow.setWindowAnimations(R.style.dialogWindowAnim);
         // Set as the window content after show() and before initSetting, so the subclass can look
         // up its views in the window.
         mWindow.setContentView(layoutId);
         initSetting(mWindow);
         
         mWindow.getDecorView().setPadding(30, 0, 30, 0);//设置window左右边距
         // 设置生效
	     WindowManager.LayoutParams lp=mWindow.getAttributes();
	     lp.width=WindowManager.LayoutParams.MATCH_PARENT; 
	     lp.height=WindowManager.LayoutParams.WRAP_CONTENT;
         mWindow.setAttributes(lp);
	}
	
	/** 关闭 */
	public void close(){
		dismiss();
	}
	
}
