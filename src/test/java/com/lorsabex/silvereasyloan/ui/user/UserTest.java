/*
 * Drives the screens behind the R.id.layout3 tab under Robolectric: server messages, the avatar
 * download and its change by photo or gallery, and changing the phone number or login password and
 * logging in again. It also covers help, and settings with the version check and gesture lock.
 * me() logs in and switches tab, and profile() goes on to the user info screen. Server state that
 * staff would set is changed through the server's Java API, and SMS codes are read back with
 * lastSms.
 */
package com.lorsabex.silvereasyloan.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brataro.common.utils.PreferencesUtils;
import com.lorsabex.silvereasyloan.ui.AppTest;
import com.lorsabex.silvereasyloan.ui.MainActivity;
import com.lorsabex.silvereasyloan.ui.MyApp;
import com.lorsabex.silvereasyloan.ui.R;
import com.lorsabex.silvereasyloan.ui.SelectPicActivity;
import com.lorsabex.silvereasyloan.ui.lock.SetLockActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

public class UserTest extends AppTest {

    private MainActivity me(String phone) {
        MainActivity main = loggedIn(phone);
        click(main, R.id.layout3);
        settled();
        return main;
    }

    private UserInfoActivity profile(String phone) {
        MainActivity main = me(phone);
        click(main, R.id.user_info_layout);
        return next(main, UserInfoActivity.class);
    }

    @Test
    public void messagesFromTheServer() {
        MainActivity main = me("13200132000");
        click(main, R.id.user_info_message_taost_layout);
        AllMessageActivity none = next(main, AllMessageActivity.class);
        settled();
        assertEquals("非常抱歉，您还没有消息！", text(none, R.id.empty_tv));
        assertEquals(View.GONE, none.findViewById(R.id.list_layout).getVisibility());
        // Staff approval puts one message at the head of the user's list; the screen is opened
        // afresh so that it fetches again.
        server.reviewPos("13200132000", true);
        click(main, R.id.user_info_message_taost_layout);
        AllMessageActivity one = next(main, AllMessageActivity.class);
        settled();
        assertEquals(1, ((ListView) one.findViewById(R.id.list)).getAdapter().getCount());
        assertEquals("您的POS机流水审核已通过。", text(one, R.id.message_list_tv));
    }

    @Test
    public void avatarIsDownloadedAndChangedWithAPhoto() {
        MainActivity main = me("13200132001");
        ImageView head = main.findViewById(R.id.head_icon);
        // The avatar served at images/avatar.png must be cached as avatar.png and shown as a
        // bitmap before the test goes on.
        waitFor(() -> new File(MyApp.cacheFileDir, "avatar.png").isFile() && head.getDrawable() instanceof BitmapDrawable);
        click(main, R.id.user_info_layout);
        UserInfoActivity info = next(main, UserInfoActivity.class);
        assertEquals("132****2001", text(info, R.id.phone));
        ImageView icon = info.findViewById(R.id.user_head_icon);
        click(info, R.id.select_head_img_layout);
        photo(next(info, SelectPicActivity.class));
        // The chosen photo is saved as userIcon.jpg in the cache dir, and its path is kept in the
        // localheadimgpath preference.
        assertEquals(new File(MyApp.cacheFileDir, "userIcon.jpg").getPath(), PreferencesUtils.getString(info, "localheadimgpath"));
        // Clearing the view first means the bitmap seen after resume was loaded again from the
        // saved path.
        icon.setImageDrawable(null);
        resume(info);
        waitFor(() -> icon.getDrawable() instanceof BitmapDrawable);
    }

    /** Picks content on the profile's photo screen. */
    private static SelectPicActivity pick(UserInfoActivity info, Uri content) {
        click(info, R.id.select_head_img_layout);
        SelectPicActivity select = next(info, SelectPicActivity.class);
        click(select, R.id.btn_pick_photo);
        Intent pick = shadowOf(select).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(select).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(content));
        return select;
    }

    @Test
    public void avatarPickedFromTheGallery() throws Exception {
        // Three bytes that are no image: a saved length of 3 shows the file is copied byte for
        // byte, not decoded and re-encoded.
        File gallery = tmp.newFile("photo.jpg");
        Files.write(gallery.toPath(), new byte[]{1, 2, 3});
        UserInfoActivity info = profile("13200132005");
        SelectPicActivity select = pick(info, Uri.fromFile(gallery));
        assertTrue(select.isFinishing());
        File saved = new File(PreferencesUtils.getString(select, "localheadimgpath"));
        assertEquals("userIcon.jpg", saved.getName());
        assertEquals(3, saved.length());
        // A URI to a file that does not exist gives the error toast and leaves the earlier saved
        // copy untouched, still 3 bytes.
        SelectPicActivity failed = pick(info, Uri.fromFile(new File(tmp.getRoot(), "missing.jpg")));
        assertEquals(failed.getString(R.string.select_photo_error), toast());
        assertEquals(3, saved.length());
    }

    @Test
    public void changeThePhoneNumberThenLogInWithIt() {
        UserInfoActivity info = profile("13200132002");
        click(info, R.id.modify_phone_layout);
        ModifyPhoneActivity modify = next(info, ModifyPhoneActivity.class);
        type(modify, R.id.phone_number, "13200132002");
        type(modify, R.id.new_phone_number, "13200132999");
        click(modify, R.id.code_txt);
        waitToast(modify.getString(R.string.sms_send_success));
        type(modify, R.id.login_password, "abc123");
        // The wrong code is refused. The server uses a code up only when it matches, so the real
        // code still works below.
        type(modify, R.id.identifying_code, other(server.lastSms("13200132999")));
        click(modify, R.id.ok);
        waitToast("短信验证码错误");
        type(modify, R.id.identifying_code, server.lastSms("13200132999"));
        click(modify, R.id.ok);
        waitFor(modify::isFinishing);
        assertEquals("13200132999", PreferencesUtils.getString(modify, "phone"));
        // The login password typed above is the one the account was made with; it must still log
        // in, now under the new number.
        logIn("13200132999", "abc123");
    }

    @Test
    public void changeTheLoginPasswordThenLogInWithIt() {
        UserInfoActivity info = profile("13200132003");
        click(info, R.id.modify_login_pwd_layout);
        ModifyLoginPwdActivity modify = next(info, ModifyLoginPwdActivity.class);
        type(modify, R.id.old_password_edt, "wrong1");
        type(modify, R.id.new_password_edt, "new123");
        type(modify, R.id.new_password_edt2, "new124");
        // A mismatched repeat is refused on the device, so its toast is there at once. The wrong
        // old password is refused by the server, hence waitToast.
        click(modify, R.id.ok);
        assertEquals(modify.getString(R.string.repeat_password_error), toast());
        type(modify, R.id.new_password_edt2, "new123");
        click(modify, R.id.ok);
        waitToast("原密码错误");
        // abc123 is the password the account was logged in with.
        type(modify, R.id.old_password_edt, "abc123");
        click(modify, R.id.ok);
        waitToast(modify.getString(R.string.submit_success));
        assertTrue(modify.isFinishing());
        logIn("13200132003", "new123");
    }

    @Test
    public void helpAndSettings() {
        MainActivity main = me("13200132004");
        click(main, R.id.user_info_help_layout);
        UseHelpActivity help = next(main, UseHelpActivity.class);
        assertEquals(help.getString(R.string.user_info_help), text(help, R.id.head_title));
        click(main, R.id.user_info_set_layout);
        SetActivity set = next(main, SetActivity.class);
        // The server also starts at version 1.0, so no update badge shows until publishVersion
        // raises it.
        assertEquals("当前版本：1.0", text(set, R.id.version));
        assertEquals(View.GONE, set.findViewById(R.id.update_new_img).getVisibility());
        server.publishVersion("1.2", "新增功能");
        // The update check reads the server's update.xml, whose description fills the dialog.
        click(set, R.id.update_layout);
        settled();
        assertEquals("新增功能", ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.message)).getText().toString());
        assertEquals(View.VISIBLE, resume(set).findViewById(R.id.update_new_img).getVisibility());
        click(set, R.id.gesture_layout);
        started(set, SetLockActivity.class);
    }
}
