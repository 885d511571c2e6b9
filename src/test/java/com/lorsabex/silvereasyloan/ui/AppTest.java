/*
 * Base class for the app's Robolectric UI tests. Each test gets a fresh LenderServer, and its base
 * URL and a temporary cache folder are written into MyApp before any activity starts. The app's
 * AsyncTasks are rerouted to one background thread that counts outstanding work. Helpers build
 * activities through ActivityController and keep each controller in a shared map, so later steps
 * can pause, resume or hand a new intent to the same instance. They wait on the main looper until
 * an expected intent, toast or condition appears, and chain these steps into logging in, granting
 * credit, taking photos and applying for loans. stopServer drains background work before stopping
 * the server, then rethrows any task failure.
 */
package com.lorsabex.silvereasyloan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lorsabex.silvereasyloan.ui.common.Constant;
import com.lorsabex.silvereasyloan.ui.loan.LoanAgreementActivity;
import com.lorsabex.silvereasyloan.ui.loan.LoanApplySuccessActivity;
import com.lorsabex.silvereasyloan.ui.loan.LoanSecondActivity;
import com.lorsabex.silvereasyloan.ui.login.LoginActivity;
import com.lorsabex.silvereasyloan.ui.money.SelectCardImgActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import lenderstub.LenderServer;

/** Starts the server replacement for each test and drives the app's screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Created anew in startServer, so accounts and state a test sets on it never reach another
     * test; subclasses use it to arrange users and to read back what the app sent.
     */
    protected LenderServer server;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** AsyncTasks run one after another, as on Android, and are counted until done. */
    private static final ExecutorService background = Executors.newSingleThreadExecutor();
    /**
     * Incremented on the test thread when a task is handed over and decremented on the worker once
     * it ends, even if it threw, so zero means no AsyncTask is queued or running.
     */
    private static final AtomicInteger pending = new AtomicInteger();
    /** What a background task threw: on a device it ends the app. */
    private static volatile RuntimeException crash;

    @Before
    public void startServer() throws Exception {
        // With this executor, AsyncTask bodies run on a real thread instead of waiting on the
        // paused looper; whatever they post back to the main thread still runs only when waitFor
        // idles the looper.
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            pending.incrementAndGet();
            background.execute(() -> {
                try {
                    task.run();
                } catch (RuntimeException e) {
                    // A runtime failure on the worker thread is kept rather than lost; only the
                    // latest one is stored, and stopServer rethrows it so the test fails.
                    crash = e;
                } finally {
                    pending.decrementAndGet();
                }
            });
        });
        // The field is static, so it is cleared here; a failure from the previous test was already
        // thrown in that test's stopServer.
        crash = null;
        // Both static fields are set before the test body runs, so activities it starts later see
        // this test's server URL and cache folder rather than a previous test's.
        server = new LenderServer(Constant.KEY, Constant.IV);
        MyApp.baseUrl = server.baseUrl();
        MyApp.cacheFileDir = tmp.newFolder("cache").getPath();
    }

    @After
    public void stopServer() {
        // Waits for queued AsyncTasks and their posted results first, so no request from this test
        // is still in flight when the server stops; the controllers are then dropped so this
        // test's activities are not held past it.
        settled();
        controllers.clear();
        server.stop();
        // Thrown only after cleanup, so a background failure fails the test even when all its
        // assertions passed.
        if (crash != null) {
            throw crash;
        }
    }

    /** Runs the main looper, with background work in between, until cond holds. */
    protected static void waitFor(BooleanSupplier cond) {
        // Deadline of 15 seconds of wall time; each pass idles the looper, checks, then sleeps 10
        // ms so the worker thread can progress, so a condition met after a 300 ms round trip is
        // seen within about 31 passes.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Idling before the check runs callbacks that finished background work has already
            // posted, which is often what makes cond true.
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Filled only by start, so resume and broughtBack work only on activities created through
     * start in the same test; for any other activity get returns null and the chained call throws
     * NullPointerException.
     */
    private static final Map<Activity, ActivityController<?>> controllers = new HashMap<>();

    protected static <T extends Activity> T start(Class<T> cls) {
        return start(cls, null);
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup runs create, start, postCreate, resume and visible, so the returned activity is
        // already on screen.
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        controllers.put(controller.get(), controller);
        return controller.get();
    }

    /** The user comes back to activity from another screen. */
    protected static <T extends Activity> T resume(T activity) {
        // Runs the callbacks in the order Android uses when a screen is left and then returned to,
        // so the activity's restart and resume code runs again; callers follow it with settled to
        // let anything that starts finish.
        controllers.get(activity).pause().stop().restart().start().resume().postResume();
        return activity;
    }

    /** Waits for from to start an activity of class cls and starts it. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> cls) {
        // The one-element array lets the lambda keep the intent it polled; getNextStartedActivity
        // removes the intent it returns, so the same start is never seen twice.
        Intent[] intent = new Intent[1];
        waitFor(() -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null);
        // Fails at once when from started some other screen first, instead of waiting for the
        // expected one.
        assertEquals(cls.getName(), intent[0].getComponent().getClassName());
        // The new activity is built with the very intent from used, so its extras arrive as the
        // app set them.
        return start(cls, intent[0]);
    }

    /** Waits until from starts cls and returns the intent. */
    protected static Intent started(Activity from, Class<?> cls) {
        // Same wait and check as next, but the screen is not created; for tests that only need to
        // see it opened.
        Intent[] intent = new Intent[1];
        waitFor(() -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(cls.getName(), intent[0].getComponent().getClassName());
        return intent[0];
    }

    /** Waits until from starts the class of existing, which the manifest keeps single (singleTask), and brings existing back. */
    protected static <T extends Activity> T broughtBack(Activity from, T existing) throws Exception {
        Intent intent = started(from, existing.getClass());
        // launchMode is read from the manifest through PackageManager; asserting singleTask makes
        // reusing existing via onNewIntent match what Android would do, instead of creating a
        // second instance.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, existing.getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode);
        // newIntent is delivered between start and resume, as for a singleTask intent reaching an
        // instance already on the back stack.
        controllers.get(existing).pause().stop().restart().start().newIntent(intent).resume().postResume();
        return existing;
    }

    /** Waits until the app's background tasks are done and their results shown. */
    protected static void settled() {
        // Both conditions are needed: a zero count alone misses results posted but not yet run on
        // the looper, and an idle looper alone misses a task still running on the worker.
        waitFor(() -> pending.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /**
     * Returns the text of the latest toast, read from the R.id.toast TextView inside the toast's
     * custom view, or null when no toast has been shown.
     */
    protected static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.toast)).getText().toString();
    }

    /** Waits for the toast text. */
    protected static void waitToast(String text) {
        // Calling equals on text keeps a null toast() from throwing; the wait simply goes on.
        waitFor(() -> text.equals(toast()));
    }

    protected static void click(Activity a, int id) {
        View v = a.findViewById(id);
        v.performClick();
        // Idling after the click runs handlers the click posted before returning; work it hands to
        // AsyncTask still needs waitFor or settled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sets the text directly with no key events or focus change, so text watchers fire but focus
     * listeners do not; CreditTest moves focus itself where that matters.
     */
    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Takes a camera picture on the photo screen select, which then closes. */
    protected static void photo(SelectPicActivity select) {
        // The take-photo button is expected to start the camera with startActivityForResult.
        click(select, R.id.btn_take_photo);
        ShadowActivity.IntentForResult camera = shadowOf(select).getNextStartedActivityForResult();
        // A startActivityForResult is recorded in both the for-result queue and the started queue,
        // so the plain entry is removed too; otherwise a later next or started would find the
        // camera intent.
        shadowOf(select).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The picture comes back as a 640 by 480 bitmap under the "data" extra, the thumbnail form
        // of an ACTION_IMAGE_CAPTURE result.
        Intent picture = new Intent().putExtra("data", Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888));
        shadowOf(select).receiveResult(camera.intent, Activity.RESULT_OK, picture);
        // The photo screen must finish after handling the result; takePhoto then reads the result
        // it set.
        assertTrue(select.isFinishing());
    }

    /** Answers the photo request that requester made last, through SelectCardImgActivity. */
    protected static void takePhoto(Activity requester) {
        // Same double-queue handling as in photo: the request is taken for its intent and the
        // plain started entry is cleared.
        ShadowActivity.IntentForResult request = shadowOf(requester).getNextStartedActivityForResult();
        shadowOf(requester).getNextStartedActivity();
        SelectCardImgActivity select = start(SelectCardImgActivity.class, request.intent);
        photo(select);
        // Passes on whatever result code and intent select set, so requester handles it as it
        // would after the real screen closed.
        shadowOf(requester).receiveResult(request.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
    }

    /** A loan the logged-in user applied for and confirmed on the loan screens. */
    protected static void applyLoan(String amount, String months, String method, String card) {
        // Enters the loan flow at LoanSecondActivity with the extras the earlier screen would
        // pass, always with product "1"; for example applyLoan("5000", "6", "2", card) asks for
        // 5000 over 6 months with refund type "2".
        LoanSecondActivity second = start(LoanSecondActivity.class, new Intent().putExtra("productId", "1")
                .putExtra("loanDuration", months).putExtra("refundType", method).putExtra("loanAmount", amount));
        type(second, R.id.loan_card_1_edt, card);
        click(second, R.id.ok);
        LoanAgreementActivity agreement = next(second, LoanAgreementActivity.class);
        click(agreement, R.id.ok);
        // Returns once the agreement screen starts the success screen; that screen is never
        // created.
        started(agreement, LoanApplySuccessActivity.class);
    }

    /** A code of the same length other than code. */
    protected static String other(String code) {
        // Example: other("4821") gives "0821" and other("0821") gives "1821"; only the first digit
        // changes, so the result keeps the length and always differs. An empty code throws
        // StringIndexOutOfBoundsException.
        return (code.charAt(0) == '0' ? "1" : "0") + code.substring(1);
    }

    /** Logs in on the login screen; returns the main screen. */
    protected static MainActivity logIn(String phone, String password) {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.phone_number_edt, phone);
        type(login, R.id.password_edt, password);
        click(login, R.id.ok);
        // next waits through the login request until the login screen starts MainActivity.
        return next(login, MainActivity.class);
    }

    /** A user whose steps are passed, with a credit line of 50000, on the home tab. */
    protected MainActivity withCreditLine(String phone) {
        // Logs in first so the user exists on the server, then sets the user's posStatus and step
        // statuses directly on the server record and grants 50000.
        MainActivity main = loggedIn(phone);
        LenderServer.User u = server.user(phone);
        u.posStatus = 3;
        u.realNameStatus = u.creditReportStatus = u.addressStatus = 1;
        server.grantCredit(phone, 50000);
        // Resuming makes the already-open main screen go through its return callbacks after the
        // server change; settled then waits for whatever that starts.
        resume(main);
        settled();
        return main;
    }

    /** A registered user logged in through the login screen; returns the main screen. */
    protected MainActivity loggedIn(String phone) {
        // Every account these helpers create uses the password "abc123".
        server.addUser(phone, "abc123");
        return logIn(phone, "abc123");
    }
}
