/*
 * Walks the app from its launcher activity and prints every screen it reaches with the visible
 * texts on each, running against LenderServer. The launcher entry comes from querying the package
 * manager for MAIN and LAUNCHER in the app's own package. After each screen is printed, the main
 * looper advances two seconds so delayed navigation can fire. The next started activity, if any,
 * is then built and printed in turn, and the walk ends at the first screen that starts nothing in
 * that time.
 */
package com.lorsabex.silvereasyloan.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Starts the app from its launcher under Robolectric, against the server replacement, and prints
 * each screen it reaches with its texts (README: mvn -q test -Dtest=Launcher).
 */
public class Launcher extends AppTest {
    @Test
    public void run() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // get(0) takes the first match; with no launcher activity it throws
        // IndexOutOfBoundsException.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
        System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName()
                + ", server " + MyApp.baseUrl);
        Activity activity = Robolectric.buildActivity(
                Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), main).setup().get();
        while (activity != null) {
            print(activity);
            // Two seconds of looper time let delayed posts run, such as a timer on a splash
            // screen; one posted 1500 ms ahead runs within this call.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            Intent next = shadowOf(activity).getNextStartedActivity();
            // Activities here are built directly, not through start, so they are not in the
            // controllers map.
            activity = next == null ? null : Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
    }

    private static void print(Activity activity) {
        System.out.println("Screen: " + activity.getClass().getName());
        texts(activity.getWindow().getDecorView());
    }

    /**
     * Depth-first from the decor view; an invisible or gone view hides its whole subtree from the
     * output.
     */
    private static void texts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView t = (TextView) view;
            // Empty text falls back to the hint in parentheses, so an empty field with hint
            // "Password" prints "(Password)" and one with no hint prints nothing; buttons are
            // TextViews, so their labels print too.
            String text = t.getText().length() > 0 ? t.getText().toString() : t.getHint() == null ? "" : "(" + t.getHint() + ")";
            if (!text.isEmpty()) {
                System.out.println("  " + text);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
