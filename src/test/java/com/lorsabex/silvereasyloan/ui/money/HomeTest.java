/*
 * Tests the home money tab, whose six panels mirror the user's progress: visitor, verification
 * steps, credit granted, loan pending, loan running, and all steps done. The tests change the user
 * record on the test server directly, then resume main and let the status refresh finish before
 * reading which panel and step ticks are visible. The step tests walk real-name, POS statement and
 * address entry through their screens and check what reaches the server.
 */
package com.lorsabex.silvereasyloan.ui.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsabex.silvereasyloan.ui.AppTest;
import com.lorsabex.silvereasyloan.ui.MainActivity;
import com.lorsabex.silvereasyloan.ui.R;
import com.lorsabex.silvereasyloan.ui.common.Constant;
import com.lorsabex.silvereasyloan.ui.credit.CreditMainActivity;
import com.lorsabex.silvereasyloan.ui.flowing.ApplyPOSFlowingActivity;
import com.lorsabex.silvereasyloan.ui.flowing.ApplyPosSuccessActivity;
import com.lorsabex.silvereasyloan.ui.flowing.POSFlowing;
import com.lorsabex.silvereasyloan.ui.view.wheel.WheelView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import lenderstub.LenderServer;

public class HomeTest extends AppTest {
    /**
     * Order matters: panel() returns the position in this array, and the tests compare against
     * those positions.
     */
    private static final int[] PANELS = {R.id.fragment_money_layout_0, R.id.fragment_money_layout_1,
            R.id.fragment_money_layout_2, R.id.fragment_money_layout_3, R.id.fragment_money_layout_4,
            R.id.fragment_money_layout_5};

    /**
     * Returns the index of the one visible panel, or -1 if none; a second visible panel fails the
     * assertion at once.
     */
    private static int panel(MainActivity main) {
        int shown = -1;
        for (int i = 0; i < PANELS.length; i++) {
            if (main.findViewById(PANELS[i]).getVisibility() == View.VISIBLE) {
                assertEquals(-1, shown);
                shown = i;
            }
        }
        return shown;
    }

    private static boolean ticked(MainActivity main, int id) {
        return main.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The home tab after a resume, once the status refresh has come back. */
    private static MainActivity resumed(MainActivity main) {
        resume(main);
        settled();
        return main;
    }

    @Test
    public void panelFollowsTheUsersState() {
        MainActivity visitor = start(MainActivity.class);
        assertEquals(0, panel(visitor));
        MainActivity main = loggedIn("13700137000");
        settled();
        LenderServer.User u = server.user("13700137000");
        // A new logged-in user sees the steps panel; real name and the POS status below tick their
        // rows but keep panel 1 until the credit report and address are also done, which gives
        // panel 5.
        assertEquals(1, panel(main));
        u.realNameStatus = 1;
        u.posStatus = 3;
        resumed(main);
        assertEquals(1, panel(main));
        assertTrue(ticked(main, R.id.real_name_img) && ticked(main, R.id.pos_img));
        assertTrue(!ticked(main, R.id.credit_img) && !ticked(main, R.id.location_img));
        u.creditReportStatus = 1;
        u.addressStatus = 1;
        assertEquals(5, panel(resumed(main)));
        // A 50000 line switches to panel 2 and is shown in units of ten thousand: 50000 / 10000 =
        // 5.0.
        server.grantCredit("13700137000", 50000);
        assertEquals(2, panel(resumed(main)));
        assertEquals("5.0万", text(main, R.id.loan_money));
        applyLoan("6000", "3", "1", "6225880112341234");
        assertEquals(3, panel(resumed(main)));
        // A pending loan shows panel 3 and an approved one panel 4, with the amount and the last
        // four card digits.
        server.approveLoan(1);
        assertEquals(4, panel(resumed(main)));
        assertEquals("6000.0元", text(main, R.id.money_tv));
        assertEquals("招商银行\n尾号1234", text(main, R.id.card_tv));
        // With the server stopped, a new main shows the service error toast yet still panel 4, so
        // the panel needs no fresh server answer.
        server.stop();
        MainActivity offline = start(MainActivity.class);
        settled();
        assertEquals(Constant.SERVICE_ERROR, toast());
        assertEquals(4, panel(offline));
    }

    @Test
    public void rejectedCreditReportShowsTheErrorDialog() {
        MainActivity main = loggedIn("13700137001");
        server.user("13700137001").realNameStatus = 1;
        server.rejectReport("13700137001");
        resumed(main);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.credit_error_dialog_title),
                ((TextView) dialog.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void realNameIsVerifiedWithBothIdPhotos() {
        MainActivity main = loggedIn("13700137002");
        click(main, R.id.real_name_framelayout);
        RealNameActivity real = next(main, RealNameActivity.class);
        type(real, R.id.real_name_edt, "Zhang3");
        type(real, R.id.real_id_edt, "110105194912310021");
        click(real, R.id.ok);
        assertEquals(real.getString(R.string.input_pos_user_name_error), toast());
        type(real, R.id.real_name_edt, "张三");
        click(real, R.id.ok);
        assertEquals(real.getString(R.string.input_real_id), toast());
        type(real, R.id.real_id_edt, "11010519491231002X");
        click(real, R.id.ok);
        assertEquals(real.getString(R.string.add_id_face_img), toast());
        click(real, R.id.real_id_face_img);
        takePhoto(real);
        click(real, R.id.real_id_back_img);
        takePhoto(real);
        // With both photos set, the face layout hides and the back label shows.
        assertEquals(View.GONE, real.findViewById(R.id.id_face_layout).getVisibility());
        assertEquals(View.VISIBLE, real.findViewById(R.id.real_id_back_lable).getVisibility());
        click(real, R.id.ok);
        next(real, MainActivity.class);
        assertEquals(1, server.user("13700137002").realNameStatus);
        assertEquals("张三", server.user("13700137002").realName);
        assertEquals(2, server.uploads("13700137002").size());
        assertTrue(ticked(resumed(main), R.id.real_name_img));
    }

    /**
     * Starts each step test from a user whose real-name step is already done.
     */
    private MainActivity stepsOpen(String phone) {
        MainActivity main = loggedIn(phone);
        server.user(phone).realNameStatus = 1;
        return resumed(main);
    }

    @Test
    public void posStatementsWithTheStatementAccount() {
        MainActivity main = stepsOpen("13700137004");
        click(main, R.id.pos_framelayout);
        POSFlowing pos = next(main, POSFlowing.class);
        // Waits for the captcha image so that lastCaptcha matches what is shown; other() then
        // supplies a different value to force the error toast.
        waitFor(() -> ((ImageView) pos.findViewById(R.id.code_icon)).getDrawable() != null);
        type(pos, R.id.unionpay_account_edt, "shop01");
        type(pos, R.id.unionpay_password_edt, "pass01");
        type(pos, R.id.unionpay_code_edt, "123456789012345");
        type(pos, R.id.identifying_code, other(server.lastCaptcha()));
        click(pos, R.id.ok);
        waitToast("验证码错误");
        String wrong = server.lastCaptcha();
        click(pos, R.id.refresh_txt);
        // Refresh must have fetched a new captcha before its value is typed, or the stale code
        // would be sent.
        waitFor(() -> !wrong.equals(server.lastCaptcha()));
        type(pos, R.id.identifying_code, server.lastCaptcha());
        click(pos, R.id.ok);
        next(pos, ApplyPosSuccessActivity.class);
        // Submitting sets POS status 2; the tick appears only after the server review passes.
        assertEquals(2, server.user("13700137004").posStatus);
        server.reviewPos("13700137004", true);
        assertTrue(ticked(resumed(main), R.id.pos_img));
    }

    @Test
    public void posAccessApplicationAndThePendingPage() {
        MainActivity main = stepsOpen("13700137005");
        click(main, R.id.pos_bg);
        POSFlowing pos = next(main, POSFlowing.class);
        click(pos, R.id.apply_open);
        ApplyPOSFlowingActivity apply = next(pos, ApplyPOSFlowingActivity.class);
        click(apply, R.id.ok);
        assertEquals(apply.getString(R.string.input_business_code), toast());
        type(apply, R.id.unionpay_code_edt, "123456789012345");
        click(apply, R.id.ok);
        // Once an application is pending, the POS row opens the pending page directly, and its
        // button goes to credit.
        next(apply, ApplyPosSuccessActivity.class);
        click(main, R.id.pos_framelayout);
        ApplyPosSuccessActivity pending = next(main, ApplyPosSuccessActivity.class);
        click(pending, R.id.apply_credit);
        next(pending, CreditMainActivity.class);
    }

    /**
     * Sets the province, city and area wheels by position and confirms; positions are list
     * indices, and the label joins the chosen names.
     */
    private static void chooseArea(RealAddressActivity a, int id, int province, int city, int area) {
        click(a, id);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ((WheelView) picker.findViewById(R.id.province)).setCurrentItem(province);
        ((WheelView) picker.findViewById(R.id.city)).setCurrentItem(city);
        ((WheelView) picker.findViewById(R.id.area)).setCurrentItem(area);
        picker.findViewById(R.id.btn_datetime_sure).performClick();
    }

    private static void addPhoto(RealAddressActivity a, int grid) {
        GridView g = a.findViewById(grid);
        // The last grid cell is the add tile; after one photo the grid holds two cells, the photo
        // and the tile.
        g.performItemClick(null, g.getAdapter().getCount() - 1, 0);
        takePhoto(a);
    }

    @Test
    public void addressWithAreasDetailsAndPhotos() {
        MainActivity main = stepsOpen("13700137006");
        click(main, R.id.location_framelayout);
        RealAddressActivity address = next(main, RealAddressActivity.class);
        click(address, R.id.ok_1);
        // The first ok checks the home area, then the rented-home photo; only after both does the
        // shop section appear. The first area pick gives a two-name label and is then replaced by
        // a three-name one.
        assertEquals(address.getString(R.string.selector_family_address), toast());
        chooseArea(address, R.id.selector_family_location, 21, 0, 32);
        assertEquals("重庆市巫山县", text(address, R.id.selector_family_location));
        chooseArea(address, R.id.selector_family_location, 22, 0, 3);
        assertEquals("四川省成都市武侯区", text(address, R.id.selector_family_location));
        type(address, R.id.family_detail_address_edt, "中山路1号");
        click(address, R.id.ok_1);
        assertEquals(address.getString(R.string.add_rent_img), toast());
        addPhoto(address, R.id.family_gridview);
        assertEquals(2, ((GridView) address.findViewById(R.id.family_gridview)).getAdapter().getCount());
        click(address, R.id.ok_1);
        assertEquals(View.VISIBLE, address.findViewById(R.id.shop_bg_layout).getVisibility());
        chooseArea(address, R.id.selector_shop_location, 8, 0, 10);
        assertEquals("上海市浦东新区", text(address, R.id.selector_shop_location));
        type(address, R.id.shop_detail_address_edt, "人民路1号");
        addPhoto(address, R.id.shop_gridview);
        // The second ok submits both addresses and finishes the screen; each stored address is the
        // area label followed by the detail text, and addressStatus becomes 1.
        click(address, R.id.ok_2);
        waitFor(address::isFinishing);
        assertEquals("四川省成都市武侯区中山路1号", server.user("13700137006").familyAddress);
        assertEquals("上海市浦东新区人民路1号", server.user("13700137006").shopAddress);
        assertEquals(1, server.user("13700137006").addressStatus);
        assertTrue(ticked(resumed(main), R.id.location_img));
    }
}
