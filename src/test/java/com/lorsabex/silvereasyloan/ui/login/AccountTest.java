/*
 * Covers sign-up, password reset, login and the agreement pages. Register and forgotten-password
 * modes share RegisterActivity, chosen by which login button opens it, and codes are read back
 * from the test server's last SMS for the phone, so a code must be requested before it is typed.
 * Checks compare toasts, stored preferences and the server's user record.
 */
package com.lorsabex.silvereasyloan.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.webkit.WebView;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import com.brataro.common.utils.PreferencesUtils;
import com.lorsabex.silvereasyloan.ui.AccessFileActivity;
import com.lorsabex.silvereasyloan.ui.AppTest;
import com.lorsabex.silvereasyloan.ui.MainActivity;
import com.lorsabex.silvereasyloan.ui.MyApp;
import com.lorsabex.silvereasyloan.ui.OneRowProvider;
import com.lorsabex.silvereasyloan.ui.R;
import com.lorsabex.silvereasyloan.ui.common.Constant;
import com.lorsabex.silvereasyloan.ui.credit.CreditApplyFirstActivity;

import org.junit.Test;

public class AccountTest extends AppTest {

    /**
     * Constant.REGISTER picks the register button; any other value opens the forgotten-password
     * mode.
     */
    private RegisterActivity register(int type) {
        LoginActivity login = start(LoginActivity.class);
        click(login, type == Constant.REGISTER ? R.id.register : R.id.forget);
        return next(login, RegisterActivity.class);
    }

    private void requestCode(RegisterActivity r, String phone) {
        type(r, R.id.phone_number, phone);
        click(r, R.id.code_txt);
        // Waits for the success toast so that lastSms holds the new code before fill reads it.
        waitToast(r.getString(R.string.sms_send_success));
    }

    private void fill(RegisterActivity r, String phone, String code, String pwd, String pwd2) {
        type(r, R.id.phone_number, phone);
        type(r, R.id.identifying_code, code);
        type(r, R.id.password_edt, pwd);
        type(r, R.id.repeat_password_edt, pwd2);
    }

    @Test
    public void registerWithSmsCodeLogsIn() {
        RegisterActivity r = register(Constant.REGISTER);
        assertEquals(r.getString(R.string.register), text(r, R.id.head_title));
        requestCode(r, "13800138000");
        // The agree box must be ticked before ok, or the agreement toast of the next test appears
        // instead.
        fill(r, "13800138000", server.lastSms("13800138000"), "abc123", "abc123");
        click(r, R.id.agree);
        click(r, R.id.ok);
        MainActivity main = next(r, MainActivity.class);
        assertEquals("13800138000", PreferencesUtils.getString(main, "phone"));
        // After sign-up the phone, the server's user id and the avatar URL under MyApp.baseUrl are
        // kept in preferences.
        assertEquals(server.user("13800138000").id, PreferencesUtils.getInt(main, "userId"));
        assertEquals(MyApp.baseUrl + "images/avatar.png", PreferencesUtils.getString(main, "userIcon"));
    }

    @Test
    public void registerChecksEachFieldBeforeSending() {
        RegisterActivity r = register(Constant.REGISTER);
        click(r, R.id.ok);
        assertEquals(r.getString(R.string.phone_number_isEmpty), toast());
        fill(r, "1380013800", "1234", "abc123", "abc123");
        click(r, R.id.ok);
        assertEquals(r.getString(R.string.input_phone_number_error), toast());
        fill(r, "13800138000", "1234", "abc", "abc");
        click(r, R.id.ok);
        assertEquals(r.getString(R.string.set_login_password), toast());
        fill(r, "13800138000", "1234", "abc123", "abc124");
        click(r, R.id.ok);
        assertEquals(r.getString(R.string.repeat_password_error), toast());
        fill(r, "13800138000", "1234", "abc123", "abc123");
        click(r, R.id.ok);
        assertEquals("请勾选用户使用协议", toast());
        click(r, R.id.agree);
        click(r, R.id.ok);
        waitToast("短信验证码错误");
    }

    @Test
    public void smsFromTheInboxFillsTheCode() {
        OneRowProvider.install("sms", new String[]{"body"}, "您的验证码是4821，请勿泄露。");
        RegisterActivity r = register(Constant.REGISTER);
        r.getContentResolver().notifyChange(Uri.parse("content://sms/"), null);
        waitFor(() -> "4821".equals(text(r, R.id.identifying_code)));
    }

    @Test
    public void forgottenPasswordIsResetWithSmsCode() {
        server.addUser("13800138001", "old123");
        RegisterActivity r = register(Constant.FORGET_PASSWORD);
        assertEquals(r.getString(R.string.forget_pwd), text(r, R.id.head_title));
        requestCode(r, "13800138001");
        fill(r, "13800138001", server.lastSms("13800138001"), "new123", "new123");
        click(r, R.id.ok);
        next(r, MainActivity.class);
        // The reset must reach the server record, not just open main.
        assertEquals("new123", server.user("13800138001").password);
    }

    @Test
    public void loginWithPhoneAndPassword() {
        server.addUser("13800138002", "abc123");
        LoginActivity login = start(LoginActivity.class);
        EditText phone = login.findViewById(R.id.phone_number_edt);
        phone.setText("13800138002");
        // The phone field regroups digits as 3-4-4 with spaces while typing.
        assertEquals("138 0013 8002", phone.getText().toString());
        type(login, R.id.password_edt, "wrong1");
        click(login, R.id.ok);
        waitToast("手机号或密码错误");
        type(login, R.id.password_edt, "abc123");
        click(login, R.id.ok);
        MainActivity main = next(login, MainActivity.class);
        waitToast("登录成功");
        // The default of true makes this pass only if login actually stores the gesture flag as
        // false.
        assertFalse(PreferencesUtils.getBoolean(main, "opengesture", true));
    }

    @Test
    public void showPasswordToggle() {
        LoginActivity login = start(LoginActivity.class);
        EditText pwd = login.findViewById(R.id.password_edt);
        assertTrue(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
        click(login, R.id.slipButton);
        assertFalse(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
        click(login, R.id.slipButton);
        assertTrue(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    /**
     * Returns the HTML the activity last passed to loadDataWithBaseURL.
     */
    private static String page(AccessFileActivity a) {
        return shadowOf((WebView) a.findViewById(R.id.str_content_web)).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void userAndServiceAgreementsShowTheirTexts() {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.xie_yi);
        AccessFileActivity user = next(login, AccessFileActivity.class);
        assertEquals("用户使用协议", text(user, R.id.head_title));
        assertTrue(page(user).contains("<h3>用户使用协议</h3>"));
        CreditApplyFirstActivity credit = start(CreditApplyFirstActivity.class);
        click(credit, R.id.xie_yi);
        AccessFileActivity service = next(credit, AccessFileActivity.class);
        assertEquals("服务协议", text(service, R.id.head_title));
        assertTrue(page(service).contains("<h3>服务协议</h3>"));
    }
}
