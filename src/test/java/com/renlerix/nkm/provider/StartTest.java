package com.renlerix.nkm.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Spinner;

import org.robolectric.RuntimeEnvironment;

import com.renlerix.nkm.provider.Helpers.Constants;

import java.util.Locale;

import org.junit.Test;

/** Job 1: the launcher starts the splash, which applies the language and opens login. */
public class StartTest extends AppTestBase {

    private SplashActivity launchSplash() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.renlerix.nkm.provider");
        return launch(launcher, SplashActivity.class);
    }

    @Test
    public void splashAppliesLanguageLoadsCountriesAndOpensLogin() {
        SplashActivity splash = launchSplash();
        assertNotNull(splash.findViewById(R.id.progressBar2));
        assertEquals("ar", Locale.getDefault().getLanguage());
        LoginActivity login = launch(nextStarted(splash), LoginActivity.class);
        assertEquals(2, Constants.countries.size());
        Spinner spinner = login.findViewById(R.id.spinner);
        assertEquals(2, spinner.getAdapter().getCount());
    }
}
