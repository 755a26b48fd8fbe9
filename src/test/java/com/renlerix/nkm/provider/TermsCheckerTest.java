/*
 * Tests for the terms screen that comes between login and the main screen. A saved login for a
 * provider who has not accepted the terms gets the terms screen: cancel closes it, and accept
 * stores terms_accepted on the server and opens the main screen. A later login skips the terms,
 * and their container stays hidden. showTerms waits for the cont view to become visible and then
 * compares the text with the server's English terms.
 */
package com.renlerix.nkm.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.renlerix.nkm.provider.Helpers.StaticMethods;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Terms not yet accepted are shown after login; accept goes on, cancel closes. */
public class TermsCheckerTest extends AppTestBase {

    private TermsCheckerActivity showTerms(TermsCheckerActivity terms) {
        waitFor("the terms", () -> terms.cont.getVisibility() == View.VISIBLE);
        // The shown text must equal the "en" entry of the server's terms.
        assertEquals(server.data.getAsJsonObject("terms").get("en").getAsString(),
                terms.txtTerms.getText().toString());
        return terms;
    }

    @Test
    public void unacceptedTermsAreShownThenCancelCloseAndAcceptGoesOn() {
        // The saved login lets LoginActivity sign in without typing and start the terms screen.
        StaticMethods.saveUserWithMobile("966500000001", "1111", RuntimeEnvironment.getApplication());
        LoginActivity login = launch(LoginActivity.class);
        TermsCheckerActivity terms = showTerms(launch(nextStarted(login), TermsCheckerActivity.class));
        terms.btnCanel.performClick();
        assertTrue(terms.isFinishing());

        // This time the terms screen is launched directly instead of through login.
        TermsCheckerActivity again = showTerms(launch(TermsCheckerActivity.class));
        again.btnSend.performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(again).getComponent().getClassName());
        assertTrue(again.isFinishing());
        // The first provider record is checked, and it is expected to match this login.
        assertTrue(server.data.getAsJsonArray("providers").get(0).getAsJsonObject()
                .get("terms_accepted").getAsBoolean());

        TermsCheckerActivity next = launch(nextStarted(launch(LoginActivity.class)), TermsCheckerActivity.class);
        assertEquals(MainActivity.class.getName(), nextStarted(next).getComponent().getClassName());
        // Once the terms are accepted, cont stays GONE and the screen goes straight on to the main
        // screen.
        assertEquals(View.GONE, next.cont.getVisibility());
    }
}
