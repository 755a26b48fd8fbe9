/*
 * Opens the feedback, terms and about screens through the main screen's drawer and checks each
 * against the server's data. The feedback test covers the form's required-field toasts, then a
 * send refused while the provider is taken out of the server's list, then the same send after it
 * is put back. The terms test reads the terms once in English, then runs the launcher's splash,
 * which turns the app Arabic, and reads them again from a new main screen. Text and dialog checks
 * poll through waitFor because replies do not arrive at once.
 */
package com.renlerix.nkm.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;


import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Feedback, terms and about, each opened from MainActivity's drawer. */
public class DrawerScreensTest extends AppTestBase {


    /** Opens the drawer, clicks one of its buttons and returns the Intent that the click started. */
    private static Intent clickDrawer(MainActivity main, int button) {
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        // The drawer was opened without animation just before, so no animation has to finish
        // before this click.
        main.findViewById(button).performClick();
        return nextStarted(main);
    }

    /** Waits for the app's message dialog with the given text, and returns it. */
    private static Dialog messageDialog(int message, FeedBackActivity feedback) {
        // A one-element array lets the lambda store the dialog it found, because a lambda may only
        // capture effectively final locals.
        Dialog[] dialog = new Dialog[1];
        // All four conditions must hold together: a latest dialog exists, it is showing, it has
        // the message view, and its text equals the wanted string. A progress dialog, or a stale
        // dialog with other text, keeps the wait going.
        waitFor("the dialog " + feedback.getString(message), () -> (dialog[0] = ShadowDialog.getLatestDialog()) != null
                && dialog[0].isShowing() && dialog[0].findViewById(R.id.txtMessageDialog) != null
                && text(dialog[0].getWindow().getDecorView(), R.id.txtMessageDialog).equals(feedback.getString(message)));
        return dialog[0];
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void feedbackNeedsTitleAndBodyIsKeptAndTheSuccessDialogClosesTheScreen() {
        FeedBackActivity feedback = launch(clickDrawer(openMain("966500000002", "2222"), R.id.btnFeedback), FeedBackActivity.class);
        View send = feedback.findViewById(R.id.btnSend);
        send.performClick();
        assertEquals("Message Title Is Required", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.txtMessageTitle)).setText("Late payment");
        send.performClick();
        assertEquals("Message Body Is Required", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.txtMessageBody)).setText("April is not paid yet.");

        // While the server does not know the provider, it refuses: the red dialog keeps the form.
        JsonArray providers = server.data.getAsJsonArray("providers");
        // Index 1 is the provider with id 2 that this login uses, as the kept feedback's user
        // shows, so the server no longer knows the sender.
        JsonElement provider = providers.remove(1);
        send.performClick();
        Dialog refused = messageDialog(R.string.feedback_error, feedback);
        refused.findViewById(R.id.buttonDialog).performClick();
        // Both must be false: the error dialog closes, but the feedback screen stays open with its
        // title and body so they can be sent again.
        assertFalse(refused.isShowing() || feedback.isFinishing());
        assertEquals(0, server.data.getAsJsonArray("feedback").size());

        // Restores the removed provider, now at the array's end, so the unchanged form can be sent
        // again.
        providers.add(provider);
        send.performClick();
        Dialog sent = messageDialog(R.string.feedback_success, feedback);
        // Index 0 is the only entry because the refused send stored nothing.
        JsonObject kept = server.data.getAsJsonArray("feedback").get(0).getAsJsonObject();
        assertEquals("2", kept.get("user").getAsString());
        assertEquals("Late payment", kept.get("subject").getAsString());
        assertEquals("April is not paid yet.", kept.get("message").getAsString());
        sent.findViewById(R.id.buttonDialog).performClick();
        assertTrue(feedback.isFinishing());
    }

    /**
     * The expected text comes from the server's terms object keyed by language code, so the same
     * helper checks both English and Arabic.
     */
    private void assertTerms(MainActivity main, String lang) {
        TermsActivity terms = launch(clickDrawer(main, R.id.btnTerms), TermsActivity.class);
        String expected = server.data.getAsJsonObject("terms").get(lang).getAsString();
        waitFor(lang + " terms", () -> text(terms.getWindow().getDecorView(), R.id.txtTerms).equals(expected));
    }

    @Test
    public void termsComeFromTheServerInTheCurrentLanguage() {
        // Before any splash has run, the terms are expected in English.
        assertTerms(openMain("966500000002", "2222"), "en");
        // The app's start (the splash) puts the app into Arabic; it ends by opening login.
        SplashActivity splash = launch(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.renlerix.nkm.provider"), SplashActivity.class);
        // The splash is only checked to start login; that login is not opened, and a new main
        // screen is opened below instead.
        assertEquals(LoginActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        // A main screen opened after the splash must show the Arabic terms.
        assertTerms(openMain("966500000002", "2222"), "ar");
    }

    @Test
    public void aboutComesFromTheServer() {
        AboutActivity about = launch(clickDrawer(openMain("966500000002", "2222"), R.id.btnAbout), AboutActivity.class);
        String en = server.data.getAsJsonObject("about").get("en").getAsString();
        // About is checked only in English, the language of a main screen opened without the
        // splash.
        waitFor("the about text", () -> text(about.getWindow().getDecorView(), R.id.txtAbout).equals(en));
    }
}
