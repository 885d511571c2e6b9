/*
 * Holds the app behind the stored gesture: the screen closes on its own only when
 * LocusPassWordView reports a drawing as matching, and the back key's down event is held back.
 * Wrong drawings are counted, and the fifth wipes the "easyloan" preferences except the app
 * version and routes to GuideActivity. A text button opens a two-button dialog whose confirm
 * action does the same wipe, calls resetPassWord with an empty string and routes to LoginActivity
 * instead. onStart closes the screen at once when the view reports no stored password.
 */
package com.lorsabex.silvereasyloan.ui.lock;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.brataro.common.utils.AndroidUtils;
import com.brataro.common.view.LightDialog;
import com.brataro.common.view.LightToastView;
import com.lorsabex.silvereasyloan.ui.GuideActivity;
import com.lorsabex.silvereasyloan.ui.R;
import com.lorsabex.silvereasyloan.ui.login.LoginActivity;

/**
 * 手势密码解锁类
 *
 */
public class LockActivity extends Activity
{
    private LocusPassWordView lpwv;
    /**
     * Misses since this activity was created; a correct drawing closes the screen, so the counter
     * needs no reset on success.
     */
    private int count = 0;
    /**
     * All but textBtn are assigned inside the dialog's initSetting, not in onCreate.
     */
    private TextView msg, ok, cancel, textBtn;
    private LightDialog dialog;
    private SharedPreferences sp = null;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lock_activity);
        sp = this.getSharedPreferences("easyloan", MODE_PRIVATE);
        lpwv = (LocusPassWordView) findViewById(R.id.mLocusPassWordView);
        lpwv.setOnCompleteListener(new LocusPassWordView.OnCompleteListener()
        {
            @Override
            public void onComplete(String mPassword)
            {
                if (lpwv.verifyPassword(mPassword))
                {
                    LockActivity.this.finish();
                } else
                {
                    count++;
                    // Example: count 1 shows 4 tries left; count 5 shows 0 and enters the logout
                    // branch.
                    LightToastView.showToast(LockActivity.this, "密码错误，还可输入" + (5 - count) + "次");
                    lpwv.clearPassword();
                    if (count >= 5)
                    {
                        String str = AndroidUtils.getAppVersion(LockActivity.this);
                        try
                        {
                            SharedPreferences.Editor editor = sp.edit();
                            // Drops every key in "easyloan"; only the version is put back in the
                            // same commit.
                            editor.clear();
                            editor.putString("version", str);
                            editor.commit();
                        } catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        count = 0;
                        LightToastView.showToast(LockActivity.this, "账户已注销！");
                        Intent intent = new Intent(LockActivity.this, GuideActivity.class);
                        startActivity(intent);
                        LockActivity.this.finish();
                    }
                }
            }
        });
        textBtn = (TextView) findViewById(R.id.login);
        textBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showdialog();
            }
        });
    }

    /**
     * Cancels a dialog left from an earlier tap before building a new one, so repeated taps leave
     * at most one open.
     */
    private void showdialog()
    {
        if (dialog != null)
        {dialog.cancel();}
        // The title, message and both buttons are looked up in the Window passed to initSetting,
        // where the dialog_two_button layout's ids are searched.
        dialog = new LightDialog(LockActivity.this, R.layout.dialog_two_button)
        {
            @Override
            public void initSetting(Window window)
            {
                ((TextView) window.findViewById(R.id.title)).setText("忘记密码");
                msg = (TextView) window.findViewById(R.id.message);
                msg.setText("忘记手势密码需要注销用户并且重新登录才可使用APP");
                ok = (TextView) window.findViewById(R.id.ok);
                ok.setText("确认注销");
                ok.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Fetches the preferences handle again instead of relying on the one from
                        // onCreate; both refer to the same "easyloan" file.
                        LockActivity.this.sp = LockActivity.this.getSharedPreferences("easyloan", MODE_PRIVATE);
                        String str = AndroidUtils.getAppVersion(LockActivity.this);
                        try
                        {
                            SharedPreferences.Editor editor = LockActivity.this.sp.edit();
                            // Same wipe as the five-miss path, keeping only "version".
                            editor.clear();
                            editor.putString("version", str);
                            editor.commit();
                        } catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        // A new view, not the on-screen one (whose field is shadowed here), is
                        // built only to call resetPassWord with an empty string, the same call
                        // CancelLockActivity makes after cancelling.
                        LocusPassWordView lpwv = new LocusPassWordView(LockActivity.this);
                        lpwv.resetPassWord("");
                        Intent intent = new Intent(LockActivity.this, LoginActivity.class);
                        LockActivity.this.startActivity(intent);
                        LockActivity.this.finish();
                    }
                });

                LockActivity.this.cancel = (TextView) window.findViewById(R.id.cancel);
                LockActivity.this.cancel.setText("稍后再说");
                LockActivity.this.cancel.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Only dismisses the dialog; the lock stays up and the miss counter is
                        // unchanged.
                        LockActivity.this.dialog.cancel();
                    }
                });
            }
        };
        dialog.open();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // With no stored gesture there is nothing to verify, so the lock closes itself; this runs
        // on every start, including returns from the background.
        if (lpwv.isPasswordEmpty())
        {
            LockActivity.this.finish();
        }
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        // 屏蔽返回键
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN
                && event.getRepeatCount() == 0)
        {
            // Returning false without calling super keeps the first back-key down event from the
            // activity's own back handling; repeated down events and all other keys still go to
            // super.
            return false;
        }
        return super.dispatchKeyEvent(event);
    }
}
