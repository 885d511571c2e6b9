package com.lorsabex.silvereasyloan.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lorsabex.silvereasyloan.ui.common.Constant;
import com.lorsabex.silvereasyloan.ui.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import lenderstub.LenderServer;

/** Starts the server replacement for each test and drives the app's screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected LenderServer server;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void startServer() throws Exception {
        server = new LenderServer(Constant.KEY, Constant.IV);
        MyApp.baseUrl = server.baseUrl();
        MyApp.cacheFileDir = tmp.newFolder("cache").getPath();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper, with background work in between, until cond holds. */
    protected static void waitFor(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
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

    protected static <T extends Activity> T start(Class<T> cls) {
        return Robolectric.buildActivity(cls).setup().get();
    }

    /** Waits for from to start an activity of class cls and starts it. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent[] intent = new Intent[1];
        waitFor(() -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(cls.getName(), intent[0].getComponent().getClassName());
        return (T) Robolectric.buildActivity(cls, intent[0]).setup().get();
    }

    /** Waits until from starts cls and returns the intent. */
    protected static Intent started(Activity from, Class<?> cls) {
        Intent[] intent = new Intent[1];
        waitFor(() -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(cls.getName(), intent[0].getComponent().getClassName());
        return intent[0];
    }

    protected static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.toast)).getText().toString();
    }

    /** Waits for the toast text. */
    protected static void waitToast(String text) {
        waitFor(() -> text.equals(toast()));
    }

    protected static void click(Activity a, int id) {
        View v = a.findViewById(id);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A registered user logged in through the login screen; returns the main screen. */
    protected MainActivity loggedIn(String phone) {
        server.addUser(phone, "abc123");
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.phone_number_edt, phone);
        type(login, R.id.password_edt, "abc123");
        click(login, R.id.ok);
        return next(login, MainActivity.class);
    }
}
