/*
 * Shows a titled dialog with one wheel over a given string array and reports the chosen index to
 * the callback when the user confirms; cancel only closes the dialog.
 */
package com.lorsabex.silvereasyloan.ui.view.wheel;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lorsabex.silvereasyloan.ui.MyApp;
import com.lorsabex.silvereasyloan.ui.R;

public class StringOnePicker extends MyDialog {

    public CallBackDialog callBackDialog;
    private String[] type;
    private String titleStr = "";

    public StringOnePicker(Context context) {
        super(context);
        layoutId = R.layout.wheel_string_one;
    }

    /**
     * Only this constructor sets the items and the title; initSetting reads type.length, so the
     * array must be supplied before open.
     */
    public StringOnePicker(Context context, CallBackDialog _callBackDialog, String[] _type, String _title) {
        this(context);
        callBackDialog = _callBackDialog;
        layoutId = R.layout.wheel_string_one;
        type = _type;
        titleStr = _title;
    }

    public interface CallBackDialog {
        void calBackDialog(int position);
    }

    @Override
    public void initSetting(Window window) {
        final WheelView wv_method = (WheelView) window.findViewById(R.id.method);
        wv_method.setAdapter(new ArrayWheelAdapter<String>(type));
        wv_method.setCyclic(false);
        // Starts at the middle item: five items select index 2, and four items also select index
        // 2.
        wv_method.setCurrentItem(type.length / 2);

        // 22 units times the density ratio; a ratio of 2 gives 44.
        int textSize = (int) (22 * MyApp.screenDensityRatio);
        wv_method.TEXT_SIZE = textSize;

        TextView title = (TextView) window.findViewById(R.id.title);
        title.setText(titleStr);

        TextView btn_sure = (TextView) window.findViewById(R.id.btn_sure);
        TextView btn_cancel = (TextView) window.findViewById(R.id.btn_cancel);
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The index, not the text, is passed back, so the caller maps it onto its own
                // array.
                int returnInt  = wv_method.getCurrentItem();
                if (callBackDialog != null) {
                    callBackDialog.calBackDialog(returnInt);
                }
                close();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
    }
}
