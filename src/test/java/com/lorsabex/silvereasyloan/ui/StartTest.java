/*
 * Start-up tests run from SplashActivity. On a first run the splash leads to the three-page guide,
 * and the button on its last page opens login. When preferences already hold the current app
 * version and a phone number, the splash goes straight to the main screen.
 */
package com.lorsabex.silvereasyloan.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.brataro.common.utils.AndroidUtils;
import com.brataro.common.utils.PreferencesUtils;
import com.lorsabex.silvereasyloan.ui.login.LoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

public class StartTest extends AppTest {
    @Test
    public void firstRunGoesThroughTheGuideToLogin() {
        SplashActivity splash = start(SplashActivity.class);
        // The splash navigates after a delay, so looper time is advanced 1600 ms; the idling
        // inside next does not move the clock forward.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        GuideActivity guide = next(splash, GuideActivity.class);
        ViewPager pager = guide.findViewById(R.id.guide_Viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        // The third page holds the experience button, so the pager is moved there and the looper
        // idled to lay it out before the lookup.
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        View experience = pager.findViewById(R.id.experience);
        experience.performClick();
        next(guide, LoginActivity.class);
    }

    @Test
    public void savedPhoneReachesTheMainScreen() {
        // Storing the current version and a phone makes the splash treat the run as a returning,
        // logged-in one.
        PreferencesUtils.putString(RuntimeEnvironment.getApplication(), "version",
                AndroidUtils.getAppVersion(RuntimeEnvironment.getApplication()));
        PreferencesUtils.putString(RuntimeEnvironment.getApplication(), "phone", "13800138000");
        SplashActivity splash = start(SplashActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        MainActivity main = next(splash, MainActivity.class);
        // The first tab's label confirms the main screen came up on its first tab.
        assertEquals(main.getString(R.string.tab_1), ((android.widget.TextView) main.findViewById(R.id.text1)).getText());
    }
}
