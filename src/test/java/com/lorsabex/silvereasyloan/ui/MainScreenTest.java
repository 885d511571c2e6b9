/*
 * Tests for the main screen, run against LenderServer. They cover tab switching and the look of
 * the chosen tab, double back to exit, and the version check with and without a forced upgrade.
 * Other tests send a geocoded location to the server and check the "me" tab for both logged-in
 * users and visitors. Location uses the FixedGeocoder shadow and a faked GPS fix, and the
 * resulting LocationService start is run by hand.
 */
package com.lorsabex.silvereasyloan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brataro.common.utils.PreferencesUtils;
import com.lorsabex.silvereasyloan.ui.fragment.BillFragment;
import com.lorsabex.silvereasyloan.ui.fragment.MoneyFragment;
import com.lorsabex.silvereasyloan.ui.fragment.UserInfoFragment;
import com.lorsabex.silvereasyloan.ui.login.LoginActivity;
import com.lorsabex.silvereasyloan.ui.manager.LocationService;
import com.lorsabex.silvereasyloan.ui.user.AllMessageActivity;
import com.lorsabex.silvereasyloan.ui.user.SetActivity;
import com.lorsabex.silvereasyloan.ui.user.UseHelpActivity;
import com.lorsabex.silvereasyloan.ui.user.UserInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.Locale;

public class MainScreenTest extends AppTest {

    /**
     * The fragment now in R.id.content_frame, the container the bottom tabs swap.
     */
    private static Object shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /**
     * A tab counts as lit only when its icon was inflated from onDrawable and its label's current
     * color equals R.color.text_btn_off; both must hold.
     */
    private static boolean lit(MainActivity main, int img, int text, int onDrawable) {
        return shadowOf(((ImageView) main.findViewById(img)).getDrawable()).getCreatedFromResId() == onDrawable
                && ((TextView) main.findViewById(text)).getCurrentTextColor() == main.getResources().getColor(R.color.text_btn_off);
    }

    @Test
    public void tabsSwitchAndLightUp() {
        // A logged-in user starts on the first tab, which shows MoneyFragment.
        MainActivity main = loggedIn("13900139000");
        assertTrue(shown(main) instanceof MoneyFragment);
        assertTrue(lit(main, R.id.img1, R.id.text1, R.drawable.tab_1_on));
        click(main, R.id.layout2);
        assertTrue(shown(main) instanceof BillFragment);
        assertTrue(lit(main, R.id.img2, R.id.text2, R.drawable.tab_2_on));
        // Checks that choosing a tab also switches the previous one off, not just that the new one
        // lights.
        assertFalse(lit(main, R.id.img1, R.id.text1, R.drawable.tab_1_on));
        click(main, R.id.layout3);
        assertTrue(shown(main) instanceof UserInfoFragment);
        assertTrue(lit(main, R.id.img3, R.id.text3, R.drawable.tab_3_on));
    }

    @Test
    public void doubleBackExits() {
        MainActivity main = loggedIn("13900139001");
        // Only ACTION_DOWN is dispatched; the first back shows the R.string.click_double toast and
        // keeps the screen open.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(main.getString(R.string.click_double), toast());
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // A second back right after the first finishes the activity.
        assertTrue(main.isFinishing());
    }

    @Test
    public void forcedUpgradeOffersOnlyTheUpdate() {
        // The server is set to report a newer version as forced before MainActivity starts its
        // version check.
        server.setForceUpgrade(true);
        server.publishVersion("1.1", "修复问题");
        MainActivity main = start(MainActivity.class);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The forced flag is stored under "mustupdate" in preferences.
        assertTrue(PreferencesUtils.getBoolean(main, "mustupdate", false));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("修复问题", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        // The cancel button is gone, so the dialog can only be confirmed.
        assertEquals(View.GONE, dialog.findViewById(R.id.cancel).getVisibility());
        dialog.findViewById(R.id.ok).performClick();
        Intent[] next = new Intent[1];
        // Confirming makes the app fetch the update and start an install intent; its data must
        // point to an existing file and its type is the APK MIME type.
        waitFor(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
        Intent install = next[0];
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(new File(install.getData().getPath()).isFile());
        assertTrue(MainActivity.hasNewVersion);
    }

    @Test
    public void sameVersionShowsNoUpdate() {
        MainActivity main = start(MainActivity.class);
        // Waits until the version check has written "mustupdate" to the "easyloan" preferences;
        // the extra idle then runs anything it posted before checking that no dialog appeared.
        waitFor(() -> main.getSharedPreferences("easyloan", Context.MODE_PRIVATE).contains("mustupdate"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Default true, so the assertion passes only when false was actually stored.
        assertFalse(PreferencesUtils.getBoolean(main, "mustupdate", true));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    @Config(shadows = FixedGeocoder.class)
    public void locationReachesTheServer() {
        // Permission, an enabled GPS provider, a recent last known fix and the geocoder's answer
        // are all set before logging in, so the app finds a location as soon as it asks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.23);
        fix.setLongitude(121.47);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        Address address = new Address(Locale.CHINA);
        address.setAdminArea("上海市");
        address.setLocality("上海市");
        address.setSubLocality("黄浦区");
        address.setThoroughfare("南京东路");
        address.setSubThoroughfare("1号");
        FixedGeocoder.address = address;
        MainActivity main = loggedIn("13900139002");
        Intent[] service = new Intent[1];
        waitFor(() -> (service[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null);
        // The stored location is the address parts joined with no separator, in order admin area,
        // locality, sublocality, thoroughfare, subthoroughfare.
        assertEquals("上海市上海市黄浦区南京东路1号", PreferencesUtils.getString(main, "location"));
        // Robolectric only records a started service, so the captured intent is used to create
        // LocationService and deliver one start command.
        Robolectric.buildService(LocationService.class, service[0]).create().startCommand(0, 1);
        // Passes once the server's record for this user holds the same joined address string.
        waitFor(() -> "上海市上海市黄浦区南京东路1号".equals(server.user("13900139002").location));
    }

    @Test
    public void meTabShowsMaskedPhoneAndOpensItsRows() {
        MainActivity main = loggedIn("13900139003");
        click(main, R.id.layout3);
        // The phone is masked to its first three and last four digits: "13900139003" shows as
        // "139****9003".
        assertEquals("139****9003", text(main, R.id.user_phone));
        click(main, R.id.user_info_layout);
        // Each started call removes the intent it matched, so the next row's check sees only that
        // row's start.
        started(main, UserInfoActivity.class);
        click(main, R.id.user_info_message_taost_layout);
        started(main, AllMessageActivity.class);
        click(main, R.id.user_info_help_layout);
        started(main, UseHelpActivity.class);
        click(main, R.id.user_info_set_layout);
        started(main, SetActivity.class);
    }

    @Test
    public void meTabAsksVisitorsToLogIn() {
        // Started without logging in, so the "me" tab shows R.string.visitor_login and its info
        // row leads to LoginActivity.
        MainActivity main = start(MainActivity.class);
        click(main, R.id.layout3);
        assertEquals(main.getString(R.string.visitor_login), text(main, R.id.user_phone));
        click(main, R.id.user_info_layout);
        started(main, LoginActivity.class);
    }
}
