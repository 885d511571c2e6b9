/*
 * Tests for the credit report steps. They walk from the home tab through the two-step
 * registration, the credit login with its captcha, and the question page shown in
 * MyBrowserActivity, to opening the report with the code the server issues. They also check errors
 * the app shows for a wrong captcha or code, a taken login name, mismatched passwords and expired
 * sessions. Robolectric's WebView runs no JavaScript, so answering calls the page's jsSubmit
 * interface directly. Captcha and SMS values are read back from LenderServer after the app has
 * asked for them.
 */
package com.lorsabex.silvereasyloan.ui.credit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.brataro.common.view.LightListView;
import com.lorsabex.silvereasyloan.ui.AppTest;
import com.lorsabex.silvereasyloan.ui.MainActivity;
import com.lorsabex.silvereasyloan.ui.MyApp;
import com.lorsabex.silvereasyloan.ui.MyBrowserActivity;
import com.lorsabex.silvereasyloan.ui.R;

import org.junit.Test;

public class CreditTest extends AppTest {

    /**
     * The captcha image loads in the background; waiting for it means server.lastCaptcha belongs
     * to this screen's request.
     */
    private static void captchaShown(android.app.Activity a) {
        waitFor(() -> ((ImageView) a.findViewById(R.id.code_icon)).getDrawable() != null);
    }

    /** From the home tab's credit step to the second registration screen. */
    private CreditApplySecondActivity firstStep(MainActivity main) {
        // Pressing ok before agreeing must give the agreement toast; agreeing and pressing ok
        // again moves on.
        click(main, R.id.credit_framelayout);
        CreditMainActivity credit = next(main, CreditMainActivity.class);
        click(credit, R.id.ok);
        CreditApplyFirstActivity first = next(credit, CreditApplyFirstActivity.class);
        captchaShown(first);
        type(first, R.id.credit_name_edt, "李四");
        type(first, R.id.credit_id_edt, "11010519491231002X");
        type(first, R.id.identifying_code, server.lastCaptcha());
        click(first, R.id.ok);
        // Checked right after the click, without waiting, as the toast appears within the click's
        // own idle.
        assertEquals(first.getString(R.string.select_service_xie_yi), toast());
        click(first, R.id.agree);
        click(first, R.id.ok);
        return next(first, CreditApplySecondActivity.class);
    }

    private MainActivity home(String phone) {
        MainActivity main = loggedIn(phone);
        // Marks the user's real-name step as passed on the server; resuming the main screen lets
        // it pick this up.
        server.user(phone).realNameStatus = 1;
        resume(main);
        settled();
        return main;
    }

    private CreditLoginActivity register(MainActivity main, String loginName) {
        CreditApplySecondActivity second = firstStep(main);
        type(second, R.id.phone_number, "13600136000");
        click(second, R.id.code_txt);
        waitToast(second.getString(R.string.sms_send_success));
        type(second, R.id.credit_account_edt, loginName);
        type(second, R.id.credit_pwd_edt, "abc123");
        type(second, R.id.credit_repeat_pwd_edt, "abc123");
        // The SMS code is read only after the send toast, so it is the code just sent to this
        // phone.
        type(second, R.id.identifying_code, server.lastSms("13600136000"));
        click(second, R.id.ok);
        CreditApplyThirdActivity third = next(second, CreditApplyThirdActivity.class);
        click(third, R.id.login);
        return next(third, CreditLoginActivity.class);
    }

    /**
     * Generic over the next screen because the server decides it: MyBrowserActivity before the
     * questions are answered, CreditOpenActivity afterwards.
     */
    private <T extends android.app.Activity> T login(CreditLoginActivity login, String loginName, Class<T> next) {
        captchaShown(login);
        type(login, R.id.login_account_edt, loginName);
        type(login, R.id.login_pwd_edt, "abc123");
        type(login, R.id.identifying_code, server.lastCaptcha());
        click(login, R.id.ok);
        return next(login, next);
    }

    private CreditApplySuccessActivity answer(MyBrowserActivity browser) {
        WebView web = browser.findViewById(R.id.webviewContent);
        // The loaded page must carry formSubmit, which ok runs as a javascript: URL.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("function formSubmit()"));
        click(browser, R.id.ok);
        assertEquals("javascript:formSubmit()", shadowOf(web).getLastLoadedUrl());
        ((MyBrowserActivity) shadowOf(web).getJavascriptInterface("jsSubmit")).jsFunction("ABCDA");
        return next(browser, CreditApplySuccessActivity.class);
    }

    @Test
    public void registerAnswerAndOpenTheReport() {
        MainActivity main = home("13600136001");
        CreditLoginActivity login = register(main, "lisi2016");
        MyBrowserActivity browser = login(login, "lisi2016", MyBrowserActivity.class);
        CreditApplySuccessActivity done = answer(browser);
        click(done, R.id.credit_open);
        CreditLoginActivity again = next(done, CreditLoginActivity.class);
        CreditOpenActivity processing = login(again, "lisi2016", CreditOpenActivity.class);
        click(processing, R.id.credit_apply_again);
        assertEquals(processing.getString(R.string.credit_apply_success_lable), toast());
        // The server returns the code the user must enter to open the report.
        String code = server.generateReport("lisi2016");
        CreditLoginActivity third = start(CreditLoginActivity.class);
        CreditOpenActivity open = login(third, "lisi2016", CreditOpenActivity.class);
        // A wrong code first must give the code error; the right one then returns to MainActivity.
        type(open, R.id.credit_identify_code, other(code));
        click(open, R.id.ok);
        waitToast("身份验证码错误");
        type(open, R.id.credit_identify_code, code);
        click(open, R.id.ok);
        next(open, MainActivity.class);
        assertEquals(1, server.user("13600136001").creditReportStatus);
        // The home screen's credit image stays gone until the main screen is resumed and its
        // refresh settles.
        assertEquals(View.GONE, main.findViewById(R.id.credit_img).getVisibility());
        resume(main);
        settled();
        assertEquals(View.VISIBLE, main.findViewById(R.id.credit_img).getVisibility());
    }

    @Test
    public void applyAgainOnAGeneratedReport() {
        MainActivity main = home("13600136002");
        CreditLoginActivity login = register(main, "lisi2017");
        answer(login(login, "lisi2017", MyBrowserActivity.class));
        // Once a report exists, login leads to CreditOpenActivity, and applying again reopens the
        // questions.
        server.generateReport("lisi2017");
        CreditOpenActivity open = login(start(CreditLoginActivity.class), "lisi2017", CreditOpenActivity.class);
        click(open, R.id.credit_apply_again);
        answer(next(open, MyBrowserActivity.class));
    }

    @Test
    public void unansweredQuestionsRejectedAnswersAndLinksAway() {
        MainActivity main = home("13600136003");
        MyBrowserActivity browser = login(register(main, "lisi2018"), "lisi2018", MyBrowserActivity.class);
        // Empty answers are refused at once with a toast, without a request.
        browser.jsFunction("");
        assertEquals("请回答完问题再提交", toast());
        server.expireSessions();
        browser.jsFunction("ABCDA");
        // After the server expires sessions, a valid submission gets the expired-login toast.
        waitToast("登录已失效，请重新登录征信平台");
        WebView web = browser.findViewById(R.id.webviewContent);
        // Links back to the server's own pages are overridden rather than loaded, and the jsSubmit
        // interface is no longer registered.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, MyApp.baseUrl + "help.html"));
        assertNull(shadowOf(web).getJavascriptInterface("jsSubmit"));
    }

    @Test
    public void wrongCaptchaAndTakenLoginNameAndMismatchedPasswords() {
        MainActivity main = home("13600136004");
        CreditLoginActivity login = register(main, "lisi2019");
        captchaShown(login);
        type(login, R.id.login_account_edt, "lisi2019");
        type(login, R.id.login_pwd_edt, "abc123");
        // other changes the captcha's first character, so the server must answer with a captcha
        // error.
        type(login, R.id.identifying_code, other(server.lastCaptcha()));
        click(login, R.id.ok);
        waitToast("验证码错误");
        CreditApplySecondActivity second = firstStep(main);
        type(second, R.id.credit_account_edt, "lisi2019");
        second.findViewById(R.id.credit_account_edt).requestFocus();
        // type changes no focus, so focus is moved off the login name to trigger its availability
        // check.
        second.findViewById(R.id.credit_pwd_edt).requestFocus();
        waitToast("该登录名已被使用");
        type(second, R.id.credit_account_edt, "lisi2020");
        type(second, R.id.credit_pwd_edt, "abc123");
        // Mismatched passwords give the repeat error; then "abcdef" gives the password-rule toast
        // even though the repeat still differs, so that rule is checked first.
        type(second, R.id.credit_repeat_pwd_edt, "abc124");
        click(second, R.id.ok);
        assertEquals(second.getString(R.string.repeat_password_error), toast());
        type(second, R.id.credit_pwd_edt, "abcdef");
        click(second, R.id.ok);
        assertEquals(second.getString(R.string.change_login_password), toast());
    }

    @Test
    public void timedOutSessionClosesTheScreen() {
        MainActivity main = home("13600136005");
        CreditApplySecondActivity second = firstStep(main);
        // With sessions expired, asking for an SMS code gives the timeout toast and closes the
        // second screen.
        server.expireSessions();
        type(second, R.id.phone_number, "13600136000");
        click(second, R.id.code_txt);
        waitToast("操作超时，请重新填写身份信息");
        assertTrue(second.isFinishing());
    }

    @Test
    public void overduePageLeadsToLoginAndRegistration() {
        // Started directly with no logged-in user; its two buttons lead to credit login and to
        // registration.
        CreditOverdueActivity overdue = start(CreditOverdueActivity.class);
        click(overdue, R.id.login_to_apply_again);
        started(overdue, CreditLoginActivity.class);
        click(overdue, R.id.register);
        started(overdue, CreditApplyFirstActivity.class);
    }

    @Test
    public void questionListTakesAnswersAndFinishes() {
        CreditQuestionListActivity list = start(CreditQuestionListActivity.class);
        LightListView questions = list.findViewById(R.id.list);
        // Five questions; answering only the first one is enough for ok to move on and close the
        // list.
        assertEquals(5, questions.getAdapter().getCount());
        ((RadioButton) questions.getChildAt(0).findViewById(R.id.answer_b)).setChecked(true);
        click(list, R.id.ok);
        next(list, CreditApplySuccessActivity.class);
        assertTrue(list.isFinishing());
    }
}
