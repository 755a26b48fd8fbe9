/*
 * Tests for the splash screen that the launcher Intent opens. launchSplash asks the package
 * manager for the package's launch Intent, so the manifest's launcher entry is tested as well. One
 * test follows the normal path to login, one raises min_version on the server to force the update
 * dialog, and one stops the server to get the failure dialog.
 */
package com.renlerix.nkm.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.Spinner;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.renlerix.nkm.provider.Helpers.Constants;

import java.util.Locale;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The launcher starts the splash, which applies the language and opens login. */
public class StartTest extends AppTestBase {

    private SplashActivity launchSplash() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.renlerix.nkm.provider");
        return launch(launcher, SplashActivity.class);
    }

    @Test
    public void splashAppliesLanguageLoadsCountriesAndOpensLogin() {
        // Countries are cleared so that the count checked later proves this splash loaded them,
        // rather than reusing a list from an earlier test.
        Constants.countries = null;
        SplashActivity splash = launchSplash();
        assertNotNull(splash.findViewById(R.id.progressBar2));
        // The splash has switched the default locale to Arabic by the time it is launched.
        assertEquals("ar", Locale.getDefault().getLanguage());
        LoginActivity login = launch(nextStarted(splash), LoginActivity.class);
        assertEquals(2, Constants.countries.size());
        Spinner spinner = login.findViewById(R.id.spinner);
        // The login spinner gets one entry for each loaded country.
        assertEquals(2, spinner.getAdapter().getCount());
    }

    @Test
    public void requiredUpdateShowsDialogThatOpensTheStorePage() {
        // Setting min_version to 2.0 makes the version check demand an update instead of going on
        // to login.
        server.data.addProperty("min_version", "2.0");
        SplashActivity splash = launchSplash();
        waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(splash.getString(R.string.appversion_error),
                ((TextView) dialog.findViewById(R.id.txtMessageDialog)).getText().toString());
        dialog.findViewById(R.id.buttonDialog).performClick();
        // The dialog's button starts a VIEW Intent for the app's store page, built from the
        // package name.
        Intent store = nextStarted(splash);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.renlerix.nkm.provider",
                store.getData().toString());
        // The same click also closes the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void versionCheckThatGetsNoReplyShowsADialogThatCloses() {
        // The server is stopped before the splash starts, so the version check gets no reply.
        server.stop();
        SplashActivity splash = launchSplash();
        waitFor("the failure dialog", () -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("No Internet Connection",
                ((TextView) dialog.findViewById(R.id.txtMessageDialog)).getText().toString());
        dialog.findViewById(R.id.buttonDialog).performClick();
        // The failure dialog's button closes the splash rather than retrying.
        assertTrue(splash.isFinishing());
    }
}
