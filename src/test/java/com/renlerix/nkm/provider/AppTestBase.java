package com.renlerix.nkm.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.renlerix.nkm.provider.Handlers.CountriesJsonHandler;
import com.renlerix.nkm.provider.Helpers.Constants;
import com.renlerix.nkm.provider.Helpers.StaticMethods;

import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import apiserver.ApiServer;

/**
 * Starts the stand-in web API with a fresh copy of its seed data for each test, points the app at
 * it, and drives the main looper while the app's AsyncTasks talk to it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start(0, "stubs/api-server/data.json");
        String base = "http://127.0.0.1:" + server.getPort() + "/";
        Constants.APP_URL_AR = base + "ar/";
        Constants.APP_URL_EN = base + "en/";
        Constants.IS_LANG_CHANGED = false;
        Constants.IS_PROFILE_CHANGED = false;
        Constants.LOGGED_USER = null;
        // The splash loads the countries before login.
        Constants.countries = new CountriesJsonHandler().getData();
        Locale.setDefault(Locale.ENGLISH);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Idles the main looper until the condition holds, for at most ten seconds. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < deadline);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until the activity starts another one, and returns that Intent. */
    protected static Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        waitFor("an activity started by " + activity.getClass().getSimpleName(),
                () -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Launches the Intent's activity the way the host would, and returns it once resumed. */
    protected static <T extends Activity> T launch(Intent intent, Class<T> type) {
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static <T extends Activity> T launch(Class<T> type) {
        return launch(new Intent(RuntimeEnvironment.getApplication(), type), type);
    }

    /**
     * Logs the provider in through the app's own saved-login path: LoginActivity logs in by
     * itself, then the terms check (terms already accepted) opens MainActivity.
     */
    protected MainActivity openMain(String mobile, String pin) {
        StaticMethods.saveUserWithEmail(mobile, pin, RuntimeEnvironment.getApplication());
        LoginActivity login = launch(LoginActivity.class);
        TermsCheckerActivity terms = launch(nextStarted(login), TermsCheckerActivity.class);
        return launch(nextStarted(terms), MainActivity.class);
    }
}
