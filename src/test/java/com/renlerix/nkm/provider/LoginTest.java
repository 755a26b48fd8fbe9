/*
 * Covers the login screen against the server: choosing a country code, the local required-field
 * toasts, server refusals, a server that stops replying, a saved login that logs in by itself, and
 * no network at start. Most tests open the screen through openLogin, which waits for the udid from
 * the messaging registration, because checks compare it with the udid the server stores for the
 * provider. A success shows as the terms check being the next started activity, with the logged
 * user and the saved login set.
 */
package com.renlerix.nkm.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.renlerix.nkm.provider.Helpers.Constants;
import com.renlerix.nkm.provider.Helpers.StaticMethods;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Log in with country code, phone and PIN; errors, saved login, no network. */
public class LoginTest extends AppTestBase {

    private LoginActivity openLogin() {
        LoginActivity login = launch(LoginActivity.class);
        // Later checks compare login.udid with the server's stored value, so the screen must have
        // it first.
        waitFor("the messaging registration", () -> login.udid != null);
        return login;
    }

    private static void type(LoginActivity login, String phone, String pin) {
        login.txtUsername.setText(phone);
        login.txtPassword.setText(pin);
        login.btnLogin.performClick();
    }

    /**
     * The udid the server stored for the provider at that array index; in these tests index 3
     * holds id 4 and index 1 holds id 2.
     */
    private String udid(int index) {
        return server.data.getAsJsonArray("providers").get(index).getAsJsonObject().get("udid").getAsString();
    }

    @Test
    public void countryCodeAndPhoneLogInSaveTheLoginAndOpenTheTermsCheck() {
        LoginActivity login = openLogin();
        login.spinner.setSelection(1);
        // The selection reaches login.code only later, so the test waits for "20" before typing.
        waitFor("Egypt picked", () -> "20".equals(login.code));
        type(login, "1000000004", "4444");
        launch(nextStarted(login), TermsCheckerActivity.class);
        assertEquals(4, (int) Constants.LOGGED_USER.getId());
        // The saved mobile is the country code "20" followed by the ten typed digits.
        assertEquals("201000000004", StaticMethods.getUserMobile(login));
        assertEquals("4444", StaticMethods.getUserPass(login));
        assertEquals(login.udid, udid(3));
    }

    @Test
    public void emptyFieldsWrongPinAndBlockedAccountAreRefused() {
        LoginActivity login = openLogin();
        type(login, "", "1111");
        assertEquals(login.getString(R.string.error_phone_required), ShadowToast.getTextOfLatestToast());
        type(login, "500000001", "");
        assertEquals(login.getString(R.string.error_pin_required), ShadowToast.getTextOfLatestToast());
        // Both empty-field cases stop before any request, so no progress dialog was ever shown.
        assertNull("nothing sent", ShadowDialog.getLatestDialog());

        type(login, "500000001", "9999");
        String wrong = login.getString(R.string.login_error);
        waitFor("the login error", () -> wrong.equals(ShadowToast.getTextOfLatestToast()));
        // This number is typed in full with its country code; a blocked account gets its own
        // toast, different from the wrong-PIN one.
        type(login, "966500000003", "3333");
        String blocked = login.getString(R.string.login_block_error);
        waitFor("the blocked error", () -> blocked.equals(ShadowToast.getTextOfLatestToast()));
        // A number the server has no provider for.
        type(login, "500000099", "1111");
        String unknown = login.getString(R.string.login_not_found_error);
        waitFor("the not found error", () -> unknown.equals(ShadowToast.getTextOfLatestToast()));
        // None of the three refusals sets a logged user, saves a login or opens another screen.
        assertNull(Constants.LOGGED_USER);
        assertNull(StaticMethods.getUserMobile(login));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void loginThatGetsNoReplyClosesItsProgressDialog() {
        LoginActivity login = openLogin();
        // The server stops after the screen has its udid, so only the login request goes
        // unanswered.
        server.stop();
        type(login, "500000001", "1111");
        String error = login.getString(R.string.login_error);
        waitFor("the login error", () -> error.equals(ShadowToast.getTextOfLatestToast()));
        // The toast is not enough on its own: the progress dialog must also have been dismissed.
        assertFalse(login.progressDialog.isShowing());
    }

    @Test
    public void savedLoginLogsInByItself() {
        // Saved before the screen opens, so the screen logs in at start without any typing.
        StaticMethods.saveUserWithMobile("966500000002", "2222", RuntimeEnvironment.getApplication());
        LoginActivity login = openLogin();
        launch(nextStarted(login), TermsCheckerActivity.class);
        assertEquals(2, (int) Constants.LOGGED_USER.getId());
        assertEquals(login.udid, udid(1));
        // The stored udid must be real, neither empty nor the text "null".
        assertFalse(udid(1).isEmpty() || udid(1).equals("null"));
    }

    @Test
    public void noNetworkShowsTheNoInternetDialog() {
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        LoginActivity login = launch(LoginActivity.class);
        // With no active network the dialog is already there right after launch, with no wait.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("No Internet Connection",
                ((TextView) dialog.findViewById(R.id.txtMessageDialog)).getText().toString());
        dialog.findViewById(R.id.buttonDialog).performClick();
        assertTrue(login.isFinishing());
    }
}
