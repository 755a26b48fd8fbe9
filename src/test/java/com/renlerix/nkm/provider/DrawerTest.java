/*
 * Checks the drawer's language switch and logout on a main screen. The language test starts the
 * app the way the launcher does, with a saved login, and follows splash, login, terms check and
 * main in turn. It flips the switch from Arabic to English, reads the recreated activity from the
 * controller, and confirms the about screen shows the server's English text. The logout test
 * checks that the saved login is cleared and that the login screen that follows waits for input
 * instead of logging in again.
 */
package com.renlerix.nkm.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.support.design.widget.TabLayout;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.renlerix.nkm.provider.Helpers.StaticMethods;

import java.util.Locale;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The drawer's language switch and logout. */
public class DrawerTest extends AppTestBase {

    /**
     * The application context for the StaticMethods calls that save and read the login and the
     * language.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void languageSwitchRecreatesInEnglishAndAsksTheEnglishApi() {
        // The app as it starts: the splash applies Arabic, the saved login leads on to the main screen.
        StaticMethods.saveUserWithMobile("966500000002", "2222", app);
        // The package's launch intent, so the splash starts as it would from the launcher.
        SplashActivity splash = launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), SplashActivity.class);
        LoginActivity login = launch(nextStarted(splash), LoginActivity.class);
        TermsCheckerActivity terms = launch(nextStarted(login), TermsCheckerActivity.class);
        // The controller is kept, not just the activity, because after recreation controller.get()
        // returns the new instance.
        ActivityController<MainActivity> controller = start(nextStarted(terms), MainActivity.class);
        MainActivity main = controller.get();
        // As a user does: the lists that the screen loads are shown before the drawer opens.
        waitFor("the main screen's lists", AppTestBase::loadsDone);
        assertEquals("الإشعارات", tab(main));
        Switch swLang = openDrawer(main).findViewById(R.id.swLang);
        // Checked stands for Arabic here, since the splash applied Arabic; after the click,
        // unchecked goes with English.
        assertTrue(swLang.isChecked());

        swLang.performClick();
        // Recreation shows as the controller holding a different activity; from then on the old
        // main reference is stale.
        waitFor("the recreated screen", () -> controller.get() != main);
        MainActivity english = controller.get();
        // Both the saved language and the JVM's default locale must have changed to English.
        assertEquals("en", StaticMethods.getLang(app));
        assertEquals("en", Locale.getDefault().getLanguage());
        assertEquals("Notifications", tab(english));
        assertFalse(((Switch) english.findViewById(R.id.swLang)).isChecked());

        openDrawer(english).findViewById(R.id.btnAbout).performClick();
        AboutActivity about = launch(nextStarted(english), AboutActivity.class);
        TextView txtAbout = about.findViewById(R.id.txtAbout);
        // Waits only for some text, then compares it with the server's English text, so Arabic
        // text fails the assertion instead of timing out.
        waitFor("the about text", () -> txtAbout.length() > 0);
        assertEquals(server.data.getAsJsonObject("about").get("en").getAsString(), txtAbout.getText().toString());
    }

    @Test
    public void logoutClearsTheSavedLoginAndOpensALoginThatWaits() {
        MainActivity main = openMain("966500000002", "2222");
        openDrawer(main).findViewById(R.id.btnLogout).performClick();
        assertNull(StaticMethods.getUserMobile(app));
        assertNull(StaticMethods.getUserPass(app));
        assertTrue(main.isFinishing());

        LoginActivity login = launch(nextStarted(main), LoginActivity.class);
        // Only once the screen has its udid do the absent next activity and the null progress
        // dialog show that it chose not to log in.
        waitFor("the device registration", () -> login.udid != null);
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(login.progressDialog); // no login under way
        assertEquals("", login.txtUsername.getText().toString());
        assertFalse(login.isFinishing());
    }

    private static DrawerLayout openDrawer(MainActivity main) {
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // false opens the drawer without animation.
        drawer.openDrawer(GravityCompat.START, false);
        return drawer;
    }

    private static String tab(MainActivity main) {
        // The first tab's title serves as the language probe, because its Arabic and English
        // titles differ.
        return ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(0).getText().toString();
    }
}
