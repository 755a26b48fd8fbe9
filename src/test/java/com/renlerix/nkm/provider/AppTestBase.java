/*
 * Base for Robolectric tests that run the app's real activities against a local HTTP API. Before
 * each test it installs a counting AsyncTask executor, starts the server on a free port, rewrites
 * the Constants URLs and flags, and loads the countries; after each test it stops the server. The
 * helpers let a test idle the main looper until pending tasks settle and hold tasks back with a
 * latch. They also let it inspect dialogs and started intents, and walk through login to
 * MainActivity.
 */
package com.renlerix.nkm.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.renlerix.nkm.provider.Handlers.CountriesJsonHandler;
import com.renlerix.nkm.provider.Helpers.Constants;
import com.renlerix.nkm.provider.Helpers.StaticMethods;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import apiserver.ApiServer;

/**
 * Starts the stand-in web API with a fresh copy of its seed data for each test, points the app at
 * it, and drives the main looper while the app's AsyncTasks talk to it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected ApiServer server;

    /** The app's AsyncTasks that have not yet posted their result to the main looper. */
    private static final AtomicInteger unfinishedTasks = new AtomicInteger();

    @Before
    public void startServer() throws Exception {
        // Still AsyncTask's own serial executor, with a count of the tasks on it.
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            // Counted when the task is handed over; the finally below uncounts it even if run
            // throws.
            unfinishedTasks.incrementAndGet();
            AsyncTask.SERIAL_EXECUTOR.execute(() -> {
                try {
                    task.run();
                } finally {
                    // The count drops once run returns. By then the task has posted its result to
                    // the main looper, which loadsDone checks separately.
                    unfinishedTasks.decrementAndGet();
                }
            });
        });
        // Port 0 lets the server choose a free port, read back through getPort to build the base
        // URL.
        server = ApiServer.start(0, "stubs/api-server/data.json");
        String base = "http://127.0.0.1:" + server.getPort() + "/";
        Constants.APP_URL_AR = base + "ar/";
        Constants.APP_URL_EN = base + "en/";
        Constants.IS_LANG_CHANGED = false;
        Constants.IS_PROFILE_CHANGED = false;
        // Resets the static Constants so no flag or user from an earlier test carries over.
        Constants.LOGGED_USER = null;
        // The splash loads the countries before login.
        Constants.countries = new CountriesJsonHandler().getData();
        // An English default locale makes handlers pick APP_URL_EN.
        Locale.setDefault(Locale.ENGLISH);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Idles the main looper until the condition holds, for at most ten seconds. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        // The condition is always checked after idling and before the deadline assertion, so a
        // condition met on the last pass still succeeds.
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            // Runs every main-looper message that is due, such as a task's onPostExecute, before
            // testing the condition.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < deadline);
            try {
                // A short sleep lets worker threads finish their HTTP calls without a busy spin.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** True once every AsyncTask that the app started has finished and the main looper has nothing due. */
    protected static boolean loadsDone() {
        // Both parts are needed: a finished task has only posted its result, which runs when the
        // looper is idled.
        return unfinishedTasks.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle();
    }

    /**
     * Shows the page and waits until all its loads (each page loads on create, on resume and on
     * selection) are in: no AsyncTask left and nothing due on the main looper.
     */
    protected static View page(MainActivity main, int position, Class<? extends Fragment> type) {
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(position, false);
        // A one-element array lets the lambda hand the fragment back out.
        Fragment[] found = new Fragment[1];
        waitFor(type.getSimpleName(), () -> {
            if (!loadsDone())
                return false;
            // If several fragments match, the last one with a view wins.
            for (Fragment f : main.getSupportFragmentManager().getFragments())
                if (type.isInstance(f) && f.getView() != null)
                    found[0] = f;
            return found[0] != null;
        });
        return found[0].getView();
    }

    /**
     * Holds back the app's AsyncTasks, which queue behind this one on the serial executor, until
     * the latch is counted down (at most ten seconds), so a test can act before a reply comes.
     */
    protected static CountDownLatch holdTasks() {
        CountDownLatch gate = new CountDownLatch(1);
        // Submitted straight to SERIAL_EXECUTOR, not through the counting override, so the gate
        // itself never counts as an app task. App tasks queued behind it do count, so loadsDone
        // stays false until it opens.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                gate.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
        return gate;
    }

    /** The dialogs that the activity has shown, in order. */
    protected static List<Dialog> dialogsOf(Activity activity) {
        List<Dialog> shown = new ArrayList<>();
        // Dialogs are matched by their base context, because a dialog wraps the activity context
        // in its own ContextWrapper.
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (((ContextWrapper) d.getContext()).getBaseContext() == activity)
                shown.add(d);
        return shown;
    }

    /**
     * Stops the server and pulls every list of the screen to refresh, as the user does; each
     * spinner stops when its load gets no reply.
     */
    protected void refreshWithNoReply(FragmentManager fragments) {
        // The initial loads must finish first, or their replies could arrive before the server
        // stops and hide the no-reply path.
        waitFor("the loads", AppTestBase::loadsDone);
        server.stop();
        // Turns each spinner on as a pull gesture would, then calls onRefresh directly. Every page
        // fragment must therefore implement OnRefreshListener and hold a swipe_refresh_layout.
        for (Fragment f : fragments.getFragments()) {
            ((SwipeRefreshLayout) f.getView().findViewById(R.id.swipe_refresh_layout)).setRefreshing(true);
            ((SwipeRefreshLayout.OnRefreshListener) f).onRefresh();
        }
        waitFor("the loads", AppTestBase::loadsDone);
        // Three pages are expected, so a missing fragment cannot pass the spinner check unnoticed.
        assertEquals(3, fragments.getFragments().size());
        for (Fragment f : fragments.getFragments())
            assertFalse(((SwipeRefreshLayout) f.getView().findViewById(R.id.swipe_refresh_layout)).isRefreshing());
    }

    /** Waits until the activity starts another one, and returns that Intent. */
    protected static Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        // getNextStartedActivity consumes the intent, so it is kept in the array for the return.
        waitFor("an activity started by " + activity.getClass().getSimpleName(),
                () -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Launches the Intent's activity the way the host would, and returns it once resumed. */
    protected static <T extends Activity> T launch(Intent intent, Class<T> type) {
        return start(intent, type).get();
    }

    /** Launches the Intent's activity like launch, and returns its controller for the host's later steps. */
    protected static <T extends Activity> ActivityController<T> start(Intent intent, Class<T> type) {
        assertNotNull(intent);
        // Fails fast if the intent targets a different activity than the test expects.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup drives the activity through create, start and resume and makes it visible.
        return Robolectric.buildActivity(type, intent).setup();
    }

    protected static <T extends Activity> T launch(Class<T> type) {
        // Builds an explicit intent from the application context for activities opened with no
        // extras.
        return launch(new Intent(RuntimeEnvironment.getApplication(), type), type);
    }

    /**
     * Logs the provider in through the app's own saved-login path: LoginActivity logs in by
     * itself, then the terms check (terms already accepted) opens MainActivity.
     */
    protected MainActivity openMain(String mobile, String pin) {
        return startMain(mobile, pin).get();
    }

    /** Like openMain, and returns MainActivity's controller. */
    protected ActivityController<MainActivity> startMain(String mobile, String pin) {
        // Saving the login first is what makes LoginActivity log in on its own, with nothing
        // typed.
        StaticMethods.saveUserWithMobile(mobile, pin, RuntimeEnvironment.getApplication());
        LoginActivity login = launch(LoginActivity.class);
        TermsCheckerActivity terms = launch(nextStarted(login), TermsCheckerActivity.class);
        // Returns the controller rather than the activity, so the test can pause, resume or
        // destroy MainActivity later.
        return start(nextStarted(terms), MainActivity.class);
    }
}
