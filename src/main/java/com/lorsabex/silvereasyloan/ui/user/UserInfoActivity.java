/*
 * Shows the user's profile screen: the stored phone number in masked form, the head image, and
 * rows that open the picture picker, the phone-change screen and the login-password screen.
 * initView looks up the views, sets click handlers and creates an image downloader. Every
 * onResume, including the first one after initView, runs a task whose post-execute step reloads
 * the head image, so a picture chosen in the picker appears on return. The image is read from a
 * saved local path when that file exists; otherwise a download into the app cache is started and
 * the expected cache path is saved.
 */
package com.lorsabex.silvereasyloan.ui.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brataro.common.utils.AndroidUtils;
import com.brataro.common.utils.AsyncDownImage;
import com.brataro.common.utils.CodeString;
import com.brataro.common.utils.PreferencesUtils;
import com.brataro.common.view.AsyncImageView;
import com.lorsabex.silvereasyloan.ui.MyApp;
import com.lorsabex.silvereasyloan.ui.R;
import com.lorsabex.silvereasyloan.ui.SelectPicActivity;
import com.lorsabex.silvereasyloan.ui.common.InitHeaderActivity;
import com.lorsabex.silvereasyloan.ui.utils.Util;

import java.io.File;

public class UserInfoActivity extends InitHeaderActivity implements View.OnClickListener {


    private LinearLayout userIconLayout;
    private AsyncImageView userIcon;//用户头像
    private LinearLayout modifyPhoneLayout;
    private LinearLayout modifyPwdLayout;
    private TextView phone;

    /**
     * Empty by default so the field holds a value before initView reads preferences.
     */
    private String phoneStr = "";

    private AsyncDownImage asyncDownThread;//下载图片线程


    @Override
    protected int getLayoutId() {
        return R.layout.user_info_layout;
    }

    @Override
    protected void initView() {
        initHeader(getResources().getString(R.string.user_info));
        phoneStr = PreferencesUtils.getString(this, "phone");

        // The pool size follows the device, e.g. 8 download threads on an 8-core phone.
        int maxPool = Runtime.getRuntime().availableProcessors();
        asyncDownThread = new AsyncDownImage(maxPool, false);

        userIconLayout = (LinearLayout) findViewById(R.id.select_head_img_layout);
        userIconLayout.setOnClickListener(this);
        userIcon = (AsyncImageView) findViewById(R.id.user_head_icon);

        modifyPhoneLayout = (LinearLayout) findViewById(R.id.modify_phone_layout);
        modifyPhoneLayout.setOnClickListener(this);
        phone = (TextView) findViewById(R.id.phone);
        // Example: "13812345678" becomes "138" + "****" + "5678" = "138****5678"; a value of 4
        // characters or fewer leaves the layout's own text in place.
        if (!CodeString.isEmpty(phoneStr) && phoneStr.length() > 4) {
            phone.setText(phoneStr.substring(0, 3) + "****" + phoneStr.subSequence(phoneStr.length() - 4, phoneStr.length()));
        }
        modifyPwdLayout = (LinearLayout) findViewById(R.id.modify_login_pwd_layout);
        modifyPwdLayout.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }


    @Override
    public void onClick(View view) {
        Intent intent = null;
        // The picker is told to store its result under "userIcon"; the early return keeps the
        // shared start call below from running for this row.
        if (view == userIconLayout) {
            intent = new Intent(UserInfoActivity.this, SelectPicActivity.class);
            intent.putExtra("path", "userIcon");
            startActivity(intent);
            return;
        }
        if (view == modifyPhoneLayout) {
            intent = new Intent(UserInfoActivity.this, ModifyPhoneActivity.class);
        }
        if (view == modifyPwdLayout) {
            intent = new Intent(UserInfoActivity.this, ModifyLoginPwdActivity.class);
        }
        // A click on any other view leaves intent null, so nothing starts.
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        // Reloading on each resume picks up a head image changed in another screen.
        new myTask().execute();

        super.onResume();
    }

    /**
     * 设置用户头像控件
     */
    private void setUserIcon() {
        try {
            String url = null;
            Bitmap bitmap = null;
            String image = PreferencesUtils.getString(this, "userIcon");
            String imgStr = PreferencesUtils.getString(this, "localheadimgpath");
            // Download is the fallback when no local path is saved or the saved file no longer
            // exists.
            if (CodeString.isEmpty(imgStr) || !new File(imgStr).exists()) {
                asyncDownThread.loadDrawable(PreferencesUtils.getString(UserInfoActivity.this, "userIcon"),
                        MyApp.cacheFileDir, userIcon);
                if (!image.equals("")) {
                    url = MyApp.cacheFileDir + image.substring(image.lastIndexOf("/"));
                    PreferencesUtils.putString(UserInfoActivity.this, "localheadimgpath", url);
                }
                // When the "userIcon" preference is empty, url stays null here.
                bitmap = AndroidUtils.getSmallBitmap(url);
            } else {
                url = imgStr;
                bitmap = AndroidUtils.getSmallBitmap(url);
            }
            if (bitmap != null)
                userIcon.setImageBitmap(Util.toRoundBitmap(bitmap));
            // Recycling comes after the rounded image has been set on the view.
            if (bitmap != null && !bitmap.isRecycled())
                bitmap.recycle();
        } catch (Exception e) {
            // Any failure leaves the view showing its previous image.
            e.printStackTrace();
        }
    }

    /**
     * The background step does no work; onPostExecute runs on the UI thread, which is where
     * setUserIcon touches the view.
     */
    private class myTask extends AsyncTask<Void, Void, Object> {

        @Override
        protected Object doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            setUserIcon();
        }

    }

}
