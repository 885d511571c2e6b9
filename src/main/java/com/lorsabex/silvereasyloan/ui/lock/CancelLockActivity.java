/*
 * Lets the user switch off the gesture lock by drawing the current pattern correctly twice in a
 * row. Every finished drawing from LocusPassWordView reaches one listener. That listener tracks
 * consecutive misses in count and consecutive matches in cancel, and a miss resets cancel, so the
 * two correct drawings must be adjacent. On the second match, the "opengesture" and "noGesturePwd"
 * flags in the "easyloan" preferences are flipped and the screen closes. On the fifth miss the
 * whole preference file is wiped except the app version, and the user is sent to GuideActivity.
 */
package com.lorsabex.silvereasyloan.ui.lock;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brataro.common.utils.AndroidUtils;
import com.brataro.common.view.LightToastView;
import com.lorsabex.silvereasyloan.ui.GuideActivity;
import com.lorsabex.silvereasyloan.ui.R;

/**
 * 手势密码取消类
 *
 */
public class CancelLockActivity extends Activity
{
    /**
     * Becomes false once the lock has been cancelled; after that the listener ignores any further
     * drawings.
     */
    private boolean needverify = true;
    private LocusPassWordView lpwv;
    private String password;
    private TextView head_title;
    private ImageView back_btn;
    /**
     * Consecutive wrong drawings; reaching 5 logs the account out and wipes preferences.
     */
    private int count = 0;
    /**
     * Correct drawings in a row: 0 means the next match only asks for a repeat, 1 means the next
     * match performs the cancellation.
     */
    private int cancel = 0;
    private SharedPreferences sp = null;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_lock_activity);
        sp = this.getSharedPreferences("easyloan", MODE_PRIVATE);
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
                        lpwv.clearPassword();
                        // Trace: first match has cancel 0, so only a prompt is shown and cancel
                        // becomes 1 below; second match has cancel 1, so the lock is switched off.
                        if (cancel == 0)
                        {
                            LightToastView.showToast(CancelLockActivity.this, "请再次绘制当前密码");
                        } else if (cancel == 1)
                        {
                            LightToastView.showToast(CancelLockActivity.this, "手势密码已取消");
                            needverify = false;
                            // 取消手势密码
                            try
                            {
                                SharedPreferences.Editor editor = sp.edit();
                                editor.putBoolean("opengesture", false);// 保存是否开启手势密码
                                editor.putBoolean("noGesturePwd", true);// 保存系统默认不开启
                                editor.commit();
                            } catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                            lpwv.resetPassWord("");
                            CancelLockActivity.this.finish();
                        }
                        // A correct drawing resets the miss counter, so only five consecutive
                        // misses trigger the logout.
                        count = 0;
                        cancel++;
                    } else
                    {
                        count++;
                        cancel = 0;
                        // Example: the third miss makes count 3 and shows 5 - 3 = 2 tries left;
                        // the fifth shows 0 and falls into the wipe below.
                        LightToastView.showToast(CancelLockActivity.this, "密码错误，还可输入" + (5 - count) + "次");
                        lpwv.clearPassword();
                        password = "";
                        if (count >= 5)
                        {
                            String str = AndroidUtils.getAppVersion(CancelLockActivity.this);
                            try
                            {
                                SharedPreferences.Editor editor = sp.edit();
                                // clear() drops every key in "easyloan", gesture flags included;
                                // the version is written back in the same commit so it survives
                                // the wipe.
                                editor.clear();
                                editor.putString("version", str);
                                editor.commit();
                            } catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                            count = 0;
                            LightToastView.showToast(CancelLockActivity.this, "账户已注销！");
                            Intent intent = new Intent(CancelLockActivity.this, GuideActivity.class);
                            startActivity(intent);
                            CancelLockActivity.this.finish();
                        }
                    }
                }
            }
        });
        // Shown once on start; the listener supplies the follow-up prompt after the first match.
        LightToastView.showToast(CancelLockActivity.this, "请绘制当前密码");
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
                CancelLockActivity.this.finish();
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
