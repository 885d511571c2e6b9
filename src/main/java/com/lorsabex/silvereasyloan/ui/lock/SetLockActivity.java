/*
 * Sets a new gesture, first requiring the current one if the view reports a stored password.
 * needverify selects the phase. While it is true, each drawing is checked: a match moves on to the
 * new-pattern phase, and five misses in a row wipe preferences except the version and route to
 * GuideActivity. In the second phase, once lpwv.isSuccess() is true, the gesture flags are written
 * through PreferencesUtils and the screen closes. It first opens MainActivity if the application's
 * isShowSetGesture flag was set.
 */
package com.lorsabex.silvereasyloan.ui.lock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brataro.common.utils.AndroidUtils;
import com.brataro.common.utils.PreferencesUtils;
import com.brataro.common.view.LightToastView;
import com.lorsabex.silvereasyloan.ui.GuideActivity;
import com.lorsabex.silvereasyloan.ui.MainActivity;
import com.lorsabex.silvereasyloan.ui.MyApp;
import com.lorsabex.silvereasyloan.ui.R;

/**
 * 手势密码设置解锁类
 *
 */
public class SetLockActivity extends Activity
{
    /**
     * Starts true; onCreate clears it when no password is stored, and the first correct drawing
     * clears it.
     */
    private boolean needverify = true;
    private LocusPassWordView lpwv;
    private String password;
    private TextView head_title;
    private ImageView back_btn;
    private int count = 0;
    private MyApp app;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_lock_activity);
        lpwv = (LocusPassWordView) findViewById(R.id.mLocusPassWordView);
        lpwv.setOnCompleteListener(new LocusPassWordView.OnCompleteListener()
        {
            @Override
            public void onComplete(String mPassword)
            {
                password = mPassword;
                if (needverify)
                {
                    if (lpwv.verifyPassword(mPassword))
                    {
                        LightToastView.showToast(SetLockActivity.this, "密码输入正确,请输入新密码!");
                        lpwv.clearPassword();
                        needverify = false;
                        count = 0;
                    } else
                    {
                        count++;
                        // Example: the second miss makes count 2 and shows 3 tries left; the fifth
                        // shows 0 and logs out below.
                        LightToastView.showToast(SetLockActivity.this, "密码错误，还可输入" + (5 - count) + "次");
                        lpwv.clearPassword();
                        password = "";
                        // After five misses, "easyloan" is cleared but for the version, and the
                        // user is sent to GuideActivity.
                        if (count >= 5)
                        {
                            String str = AndroidUtils.getAppVersion(SetLockActivity.this);
                            getSharedPreferences(PreferencesUtils.PREFERENCE_NAME, MODE_PRIVATE).edit().clear().commit();
                            PreferencesUtils.putString(SetLockActivity.this, "version", str);
                            count = 0;
                            LightToastView.showToast(SetLockActivity.this, "账户已注销！");
                            startActivity(new Intent(SetLockActivity.this, GuideActivity.class));
                            SetLockActivity.this.finish();
                        }
                    }
                } else
                {
                    // Nothing happens until isSuccess() is true; needverify stays false, so the
                    // next drawing is again taken as a new pattern.
                    if (lpwv.isSuccess())
                    {
                        // 保存是否开启手势密码
                        PreferencesUtils.putBoolean(SetLockActivity.this, "opengesture", true);
                        PreferencesUtils.putBoolean(SetLockActivity.this, "noGesturePwd", false);
                        app = (MyApp) getApplication();
                        // When the application-wide isShowSetGesture flag is set, it is cleared
                        // before MainActivity is started, so that redirect happens once per
                        // setting of the flag.
                        if (app.isShowSetGesture)
                        {
                            app.isShowSetGesture = false;
                            Intent intent = new Intent(SetLockActivity.this, MainActivity.class);
                            startActivity(intent);
                        }
                        SetLockActivity.this.finish();
                    }
                }

            }
        });
        // Checked once, after the listener is attached: with nothing stored, verification is
        // skipped and the first drawing is treated as the new pattern.
        if (lpwv.isPasswordEmpty())
        {
            needverify = false;
            LightToastView.showToast(this, "请绘制解锁密码");
        } else
        {
            LightToastView.showToast(this, "请绘制当前密码");
        }
        initHeader();
    }

    private void initHeader()
    {
        head_title = (TextView) findViewById(R.id.head_title);
        head_title.setText("请绘制解锁密码");
        back_btn = (ImageView) findViewById(R.id.head_back);
        back_btn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                SetLockActivity.this.finish();
            }
        });
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }
}
