/*
 * Drives the promote hub, PromoteSuccessActivity, under Robolectric: its task grids and finished
 * badges, three questionnaires, an emergency contact taken from Contacts, and the phone-number
 * check with and without captcha and dynamic code. Each test logs in its own phone number and
 * reaches the hub through hub(). It opens tasks by grid clicks through open(), then reads the
 * outcome both on screen, through finished(), and from the server's user record. answerAll() runs
 * any questionnaire screen through to its submit.
 */
package com.lorsabex.silvereasyloan.ui.promote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorsabex.silvereasyloan.ui.AppTest;
import com.lorsabex.silvereasyloan.ui.MainActivity;
import com.lorsabex.silvereasyloan.ui.OneRowProvider;
import com.lorsabex.silvereasyloan.ui.R;
import com.lorsabex.silvereasyloan.ui.common.Constant;
import com.lorsabex.silvereasyloan.ui.user.PromoteSuccessActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class PromoteTest extends AppTest {

    /** The hub, opened from the home tab of a user with a credit line. */
    private PromoteSuccessActivity hub(String phone) {
        MainActivity main = loggedIn(phone);
        // 2 is the msgType the server's grantCredit gives a user with a credit line. Setting it
        // directly skips grantCredit's step checks, and the app only sees it after the resume and
        // settle below.
        server.user(phone).msgType = 2;
        resume(main);
        settled();
        click(main, R.id.money_promote_loan);
        PromoteSuccessActivity hub = next(main, PromoteSuccessActivity.class);
        settled();
        return hub;
    }

    /**
     * Builds a fresh tile from the adapter rather than reading on-screen children, so the result
     * follows the adapter's data at the moment of the call.
     */
    private static boolean finished(PromoteSuccessActivity hub, int grid, int position) {
        GridView g = hub.findViewById(grid);
        View item = g.getAdapter().getView(position, null, g);
        return item.findViewById(R.id.gridview_item_finish).getVisibility() == View.VISIBLE;
    }

    /**
     * Clicks the item with a null view and the position as id, so the hub's handler must go by
     * position alone; next then yields the screen that handler started.
     */
    private static <T extends Activity> T open(PromoteSuccessActivity hub, int grid, int position, Class<T> cls) {
        ((GridView) hub.findViewById(grid)).performItemClick(null, position, position);
        return next(hub, cls);
    }

    @Test
    public void hubShowsTasksAndTheirState() {
        PromoteSuccessActivity hub = hub("13400134000");
        GridView userInfo = hub.findViewById(R.id.user_info_gridview);
        assertEquals(Constant.PROMOTE_USERINFO.length, userInfo.getAdapter().getCount());
        View tile = userInfo.getAdapter().getView(3, null, userInfo);
        assertEquals(Constant.PROMOTE_USERINFO[3], ((TextView) tile.findViewById(R.id.gridview_item_tv)).getText().toString());
        assertEquals(R.drawable.promote_family_info_img,
                shadowOf(((ImageView) tile.findViewById(R.id.gridview_item_img)).getDrawable()).getCreatedFromResId());
        // The family tile starts unfinished. familyStatus is changed on the server only, so the
        // resume and settle are what make the hub fetch the new state.
        assertTrue(!finished(hub, R.id.user_info_gridview, 3));
        server.user("13400134000").familyStatus = 1;
        resume(hub);
        settled();
        assertTrue(finished(hub, R.id.user_info_gridview, 3));
        ((GridView) hub.findViewById(R.id.income_gridview)).performItemClick(null, 2, 2);
        assertEquals(hub.getString(R.string.working_toast), toast());
    }

    /**
     * Walks count questions, always taking list row 1, and an ok with nothing chosen must give the
     * please-answer toast. At the second question the test steps back to question 1 with cancel
     * and forward again. The next ok must still move on to question 3, which proves the answer
     * survived the step back. The ok on the last question submits.
     */
    private static void answerAll(Activity survey, int count) {
        settled();
        if (!(survey instanceof PromoteOperatingActivity)) {
            assertEquals(String.valueOf(count), text(survey, R.id.all_question_number));
        }
        ListView list = survey.findViewById(R.id.list);
        click(survey, R.id.ok);
        assertEquals(survey.getString(R.string.promote_selector_answer_please), toast());
        for (int i = 0; i < count; i++) {
            assertEquals(String.valueOf(i + 1), text(survey, R.id.question_number));
            list.performItemClick(null, 1, 1);
            if (i == 1) {
                click(survey, R.id.cancel);
                assertEquals("1", text(survey, R.id.question_number));
                click(survey, R.id.ok);
            }
            click(survey, R.id.ok);
        }
    }

    @Test
    public void threeSurveysMarkTheirTasksFinished() {
        PromoteSuccessActivity hub = hub("13400134001");
        PromoteUserInfoActivity personal = open(hub, R.id.user_info_gridview, 2, PromoteUserInfoActivity.class);
        answerAll(personal, 7);
        PromoteSuccessActivity after = next(personal, PromoteSuccessActivity.class);
        settled();
        assertTrue(finished(after, R.id.user_info_gridview, 2));
        // The server stores answers under the question title; this is the option at row 1 of the
        // education question.
        assertEquals("高中或中专", server.user("13400134001").answers.get("您的学历"));
        PromoteFamilyActivity family = open(after, R.id.user_info_gridview, 3, PromoteFamilyActivity.class);
        answerAll(family, 6);
        next(family, PromoteSuccessActivity.class);
        PromoteOperatingActivity business = open(after, R.id.user_info_gridview, 4, PromoteOperatingActivity.class);
        answerAll(business, 8);
        next(business, PromoteSuccessActivity.class);
        assertEquals(1, server.user("13400134001").familyStatus);
        assertEquals(1, server.user("13400134001").operationStatus);
    }

    @Test
    public void emergencyContactPickedFromTheContacts() {
        // One Contacts row, id 7, whose number has dashes that the app must strip: 136-0013-6999
        // becomes 13600136999, which passes the server's check for 1 followed by ten digits.
        OneRowProvider.install(ContactsContract.AUTHORITY, new String[]{"_id", "display_name", "data1"}, "7", "王五", "136-0013-6999");
        PromoteSuccessActivity hub = hub("13400134002");
        PromoteEmergencyPeopleActivity people = open(hub, R.id.user_info_gridview, 5, PromoteEmergencyPeopleActivity.class);
        // With no relation chosen, the submit is refused on the device with a toast.
        click(people, R.id.ok);
        assertEquals(people.getString(R.string.selector_relation_ship), toast());
        click(people, R.id.promote_emergency_relation);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.first_tv).performClick();
        assertEquals("父母", text(people, R.id.promote_emergency_relation));
        click(people, R.id.add_emergency_people);
        Intent pick = shadowOf(people).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Answers the pick with the URI of row 7, so name and number come from the provider's
        // query.
        shadowOf(people).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
        assertEquals("王五", text(people, R.id.promote_emergency_name_edt));
        assertEquals("13600136999", text(people, R.id.promote_emergency_phone_edt));
        click(people, R.id.ok);
        waitFor(people::isFinishing);
        assertEquals(1, server.user("13400134002").linkmanStatus);
    }

    @Test
    public void phoneNumberCheckWithCaptchaAndDynamicCode() {
        PromoteSuccessActivity hub = hub("13400134003");
        PromoteMobileIdentifyActivity identify = open(hub, R.id.income_gridview, 0, PromoteMobileIdentifyActivity.class);
        // Masked to the first three and last four digits.
        assertEquals("134****4003", text(identify, R.id.phone));
        // lastCaptcha holds the right code only once this image has been fetched, since the server
        // draws a new code for every image.
        waitFor(() -> ((ImageView) identify.findViewById(R.id.code_icon)).getDrawable() != null);
        // Five digits are refused on the device, so the toast is checked without waiting.
        type(identify, R.id.password_edt, "12345");
        click(identify, R.id.ok);
        assertEquals("请输入6位服务密码", toast());
        type(identify, R.id.password_edt, "123456");
        type(identify, R.id.identifying_code, server.lastCaptcha());
        click(identify, R.id.ok);
        PromoteMobileCodeActivity code = next(identify, PromoteMobileCodeActivity.class);
        assertTrue(identify.isFinishing());
        // The six-digit dynamic code the server sent once the service password and captcha passed.
        type(code, R.id.identify_code, server.lastSms("13400134003"));
        click(code, R.id.ok);
        next(code, PromoteSuccessActivity.class);
        assertEquals(1, server.user("13400134003").mobileStatus);
    }

    @Test
    public void operatorHelpAndTheUnicomCheck() {
        PromoteSuccessActivity hub = hub("13000130000");
        PromoteMobileIdentifyActivity identify = open(hub, R.id.income_gridview, 0, PromoteMobileIdentifyActivity.class);
        // For operator type 2 the server skips both captcha and dynamic code and sets mobileStatus
        // at once. This 130 number is expected to take that path: no captcha row, and one ok
        // finishes the screen.
        assertEquals(View.GONE, identify.findViewById(R.id.code_layout).getVisibility());
        click(identify, R.id.forget);
        AlertDialog help = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(identify.getString(R.string.promote_phone_unicom_title), ((TextView) help.findViewById(R.id.title)).getText().toString());
        help.findViewById(R.id.ok).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(identify).getNextStartedActivity().getAction());
        type(identify, R.id.password_edt, "123456");
        click(identify, R.id.ok);
        waitFor(identify::isFinishing);
        assertEquals(1, server.user("13000130000").mobileStatus);
    }
}
