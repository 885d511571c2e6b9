/*
 * Tests the gesture lock by drawing patterns as synthetic touch events on LocusPassWordView.
 * lockOn sets the pattern 0-1-2-5 through the settings screen, and the tests then unlock at start,
 * after idle time, change and turn off the pattern, and log out after a forgotten pattern or five
 * wrong ones. The stored flag "opengesture" and the saved pattern outlive any one view, so a fresh
 * LocusPassWordView can check that a reset cleared them.
 */
package com.lorsabex.silvereasyloan.ui.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.brataro.common.utils.PreferencesUtils;
import com.lorsabex.silvereasyloan.ui.AppTest;
import com.lorsabex.silvereasyloan.ui.GuideActivity;
import com.lorsabex.silvereasyloan.ui.MainActivity;
import com.lorsabex.silvereasyloan.ui.R;
import com.lorsabex.silvereasyloan.ui.login.LoginActivity;
import com.lorsabex.silvereasyloan.ui.user.SetActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

public class LockTest extends AppTest {

    /** Draws a pattern through the given points (0-8, row by row) on the screen's lock view. */
    private static void draw(Activity a, int... points) {
        LocusPassWordView view = a.findViewById(R.id.mLocusPassWordView);
        float cell = view.getWidth() / 3f;
        long t = SystemClock.uptimeMillis();
        for (int k = 0; k <= points.length; k++) {
            int p = points[Math.min(k, points.length - 1)];
            int action = k == 0 ? MotionEvent.ACTION_DOWN : k == points.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, cell * (p % 3) + cell / 2, cell * (p / 3) + cell / 2, 0));
        }
    }

    /** The settings screen of a logged-in user with the gesture lock set to 0-1-2-5. */
    private SetActivity lockOn(String phone) {
        MainActivity main = loggedIn(phone);
        click(main, R.id.layout3);
        click(main, R.id.user_info_set_layout);
        SetActivity set = next(main, SetActivity.class);
        click(set, R.id.gesture_layout);
        SetLockActivity lock = next(set, SetLockActivity.class);
        // A three-point pattern is refused with a toast and the screen stays open; the four-point
        // one finishes it and stores the flag.
        draw(lock, 0, 1, 2);
        assertEquals("请至少连接4个点", toast());
        assertFalse(lock.isFinishing());
        draw(lock, 0, 1, 2, 5);
        assertTrue(lock.isFinishing());
        assertTrue(PreferencesUtils.getBoolean(lock, "opengesture", false));
        return resume(set);
    }

    @Test
    public void setTheLockThenUnlockAtStartAndAfterAMinute() {
        lockOn("13100131000");
        MainActivity main = start(MainActivity.class);
        LockActivity lock = next(main, LockActivity.class);
        draw(lock, 0, 1, 2);
        // A wrong pattern costs one attempt, and the toast reports the remaining count, 4.
        assertEquals("密码错误，还可输入4次", toast());
        draw(lock, 0, 1, 2, 5);
        assertTrue(lock.isFinishing());
        // The touch at 30 s restarts the idle count: 45 s later no lock has started, but 16 s
        // after that one has, so the timeout lies between 45 and 61 s of no touch.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        main.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(45));
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        next(main, LockActivity.class);
    }

    /** Taps the gesture row of settings and picks item of its choices (turn off, reset). */
    private static void gestureChoice(SetActivity set, int item) {
        click(set, R.id.gesture_layout);
        AlertDialog choices = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(set.getString(R.string.reset_lock_password), shadowOf(choices).getItems()[1]);
        shadowOf(choices).clickOnItem(item);
    }

    @Test
    public void changeAndTurnOffTheLock() {
        SetActivity set = lockOn("13100131001");
        assertEquals(R.drawable.icon_on, shadowOf((TextView) set.findViewById(R.id.gesture_layout)).getCompoundDrawablesWithIntrinsicBoundsRight());
        gestureChoice(set, 1);
        SetLockActivity change = next(set, SetLockActivity.class);
        // A reset first asks for the current pattern, then takes the new one without asking for it
        // twice.
        assertEquals("请绘制当前密码", toast());
        draw(change, 3, 4, 5, 8);
        assertEquals("密码错误，还可输入4次", toast());
        draw(change, 0, 1, 2, 5);
        assertEquals("密码输入正确,请输入新密码!", toast());
        draw(change, 6, 7, 8, 5);
        assertTrue(change.isFinishing());
        // The old pattern now fails and the new one unlocks.
        LockActivity lock = next(start(MainActivity.class), LockActivity.class);
        draw(lock, 0, 1, 2, 5);
        assertEquals("密码错误，还可输入4次", toast());
        draw(lock, 6, 7, 8, 5);
        assertTrue(lock.isFinishing());
        gestureChoice(set, 0);
        // Turning off needs the current pattern twice; afterwards the flag is false and the stored
        // pattern empty. The default of true makes the check fail unless false was really saved.
        CancelLockActivity cancel = next(set, CancelLockActivity.class);
        draw(cancel, 6, 7, 8, 5);
        assertEquals("请再次绘制当前密码", toast());
        draw(cancel, 6, 7, 8, 5);
        assertTrue(cancel.isFinishing());
        assertFalse(PreferencesUtils.getBoolean(cancel, "opengesture", true));
        assertTrue(new LocusPassWordView(cancel).isPasswordEmpty());
        assertEquals(R.drawable.icon_off, shadowOf((TextView) resume(set).findViewById(R.id.gesture_layout)).getCompoundDrawablesWithIntrinsicBoundsRight());
    }

    @Test
    public void forgottenPatternLogsOut() {
        lockOn("13100131002");
        MainActivity main = start(MainActivity.class);
        LockActivity lock = next(main, LockActivity.class);
        settled();
        assertEquals(View.VISIBLE, main.findViewById(R.id.fragment_money_layout_1).getVisibility());
        // The lock screen's login link, after confirmation, clears the phone and the pattern; main
        // then shows the logged-out panel 0 instead of panel 1.
        click(lock, R.id.login);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.ok).performClick();
        next(lock, LoginActivity.class);
        assertEquals("", PreferencesUtils.getString(lock, "phone"));
        assertTrue(new LocusPassWordView(lock).isPasswordEmpty());
        resume(main);
        assertEquals(View.VISIBLE, main.findViewById(R.id.fragment_money_layout_0).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.fragment_money_layout_1).getVisibility());
    }

    @Test
    public void fiveWrongPatternsLogOut() {
        SetActivity set = lockOn("13100131004");
        gestureChoice(set, 1);
        SetLockActivity change = next(set, SetLockActivity.class);
        // Five wrong tries while changing the pattern log out to GuideActivity, as five on the
        // lock screen do; there the "version" preference still reads 1.0 afterwards.
        for (int i = 0; i < 5; i++) {
            draw(change, 3, 4, 5, 8);
        }
        next(change, GuideActivity.class);
        assertEquals("", PreferencesUtils.getString(change, "phone"));
        assertTrue(new LocusPassWordView(change).isPasswordEmpty());
        lockOn("13100131003");
        LockActivity lock = next(start(MainActivity.class), LockActivity.class);
        for (int i = 0; i < 5; i++) {
            draw(lock, 3, 4, 5, 8);
        }
        next(lock, GuideActivity.class);
        assertEquals("账户已注销！", toast());
        assertEquals("", PreferencesUtils.getString(lock, "phone"));
        assertEquals("1.0", PreferencesUtils.getString(lock, "version"));
    }
}
