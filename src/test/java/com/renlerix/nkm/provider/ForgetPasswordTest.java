/*
 * Walks the forgotten-PIN flow through its three levels: phone, code, new PIN. Each request goes
 * through click, which waits for the progress dialog to close and returns the message dialog if
 * one replaced it. The test reads the code the server generated, tries a wrong code and then the
 * right one, and sets a new PIN. It then checks the server record and the saved login. Back
 * presses step back through the levels, and closing the success dialog leads to a login that signs
 * in with the new PIN.
 */
package com.renlerix.nkm.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.renlerix.nkm.provider.Helpers.Constants;
import com.renlerix.nkm.provider.Helpers.StaticMethods;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Reset a forgotten PIN from the login screen, then log in with it. */
public class ForgetPasswordTest extends AppTestBase {

    /**
     * The key the server's code map uses: the typed number with the country code in front.
     */
    private static final String MOBILE = "966500000001";

    /** Clicks the button, waits for its request, and returns the dialog it shows, if any. */
    private static Dialog click(View button) {
        button.performClick();
        // Taken right after the click, so it is the dialog the request opened; the wait ends when
        // that dialog stops showing.
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor("the request", () -> !loading.isShowing());
        Dialog latest = ShadowDialog.getLatestDialog();
        // If the same dialog is still the latest, no message dialog followed, so null is returned;
        // the wrong-code activate below gets this.
        return latest == loading ? null : latest;
    }

    private static String text(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.txtMessageDialog)).getText().toString();
    }

    /** Which of the three levels show, e.g. "010" for the code level alone. */
    private static String levels(ForgetPasswordActivity f) {
        // Order matters: with only the second level visible the result is "010".
        View[] all = {f.forgetPassLevel1, f.forgetPassLevel2, f.forgetPassLevel3};
        String shown = "";
        for (View level : all)
            shown += level.getVisibility() == View.VISIBLE ? "1" : "0";
        return shown;
    }

    private JsonObject provider() {
        return server.data.getAsJsonArray("providers").get(0).getAsJsonObject();
    }

    @Test
    public void codeIsSentCheckedAndTheNewPinLogsIn() {
        LoginActivity login = launch(LoginActivity.class);
        login.txtForgetPassword.performClick();
        ForgetPasswordActivity forget = launch(nextStarted(login), ForgetPasswordActivity.class);

        forget.btnSend.performClick();
        assertEquals(forget.getString(R.string.error_phone_required), ShadowToast.getTextOfLatestToast());
        // The server has no provider for this number, so an error dialog appears and the form
        // stays on the first level.
        forget.txtUsername.setText("500000099");
        Dialog unknown = click(forget.btnSend);
        assertEquals(forget.getString(R.string.verification_error), text(unknown));
        unknown.findViewById(R.id.buttonDialog).performClick();
        assertEquals("100", levels(forget));

        forget.txtUsername.setText("500000001");
        Dialog sent = click(forget.btnSend);
        assertEquals(forget.getString(R.string.send_sms_email), text(sent));
        sent.findViewById(R.id.buttonDialog).performClick();
        assertEquals("010", levels(forget));

        // Clearing the stored code lets the non-null check below prove that the resend created a
        // new one.
        server.codes.remove(MOBILE);
        // With a blank email the reply switches to the SMS-only message, unlike the first send,
        // which mentions SMS and email.
        provider().addProperty("email", "");
        assertEquals(forget.getString(R.string.send_sms), text(click(forget.btnResend)));
        String code = server.codes.get(MOBILE);
        assertNotNull("resend makes a new code", code);
        assertEquals("010", levels(forget));

        // Picks a code sure to differ from the real one: "0001" when the real code is "0000",
        // otherwise "0000".
        forget.txtCode.setText(code.equals("0000") ? "0001" : "0000");
        click(forget.btnActivate);
        // A wrong code keeps the code level.
        assertEquals("010", levels(forget));
        forget.txtCode.setText(code);
        click(forget.btnActivate);
        assertEquals("001", levels(forget));

        forget.txtPassword.setText("5678");
        Dialog changed = click(forget.btnUpdatePassword);
        assertEquals(forget.getString(R.string.forget_pass_changed), text(changed));
        assertEquals("5678", provider().get("password").getAsString());
        // Changing the PIN also saves the login on the device.
        assertEquals(MOBILE, StaticMethods.getUserMobile(forget));
        assertEquals("5678", StaticMethods.getUserPass(forget));

        // Back goes from level 3 to 2 to 1 without finishing the activity.
        forget.onBackPressed();
        assertEquals("010", levels(forget));
        forget.onBackPressed();
        assertEquals("100", levels(forget));
        assertFalse(forget.isFinishing());

        // Closing the success dialog starts login, which uses the saved new PIN and goes on to the
        // terms check as provider 1.
        changed.findViewById(R.id.buttonDialog).performClick();
        LoginActivity again = launch(nextStarted(forget), LoginActivity.class);
        assertTrue(forget.isFinishing());
        launch(nextStarted(again), TermsCheckerActivity.class);
        assertEquals(1, (int) Constants.LOGGED_USER.getId());
    }
}
