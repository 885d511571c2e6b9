/*
 * Base for dialogs built from a layout id. open() shows the dialog, stops it closing on an outside
 * touch and sets layoutId as the window content. It then lets the subclass wire its views through
 * initSetting and finally widens the window to match its parent, with wrapped height.
 */
package com.lorsabex.silvereasyloan.ui.view.wheel;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import com.lorsabex.silvereasyloan.ui.R;

public abstract class MyDialog extends AlertDialog {

    public int layoutId;

    public MyDialog(Context context) {
        super(context);
    }

    public MyDialog(Context context, int layoutId) {
        super(context);
        this.layoutId = layoutId;
    }

    public abstract void initSetting(Window window);

    public void open() {
        this.show();
        this.setCanceledOnTouchOutside(false);
        Window window = this.getWindow();
        window.setWindowAnimations(R.style.dialogWindowAnim);
        // layoutId must be set before open; initSetting runs after this line so that findViewById
        // can see the layout.
        window.setContentView(layoutId);
        initSetting(window);
        window.getDecorView().setPadding(30, 0, 30, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    public void close() {
        this.dismiss();
    }
}
