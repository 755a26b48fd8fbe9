/*
 * Drives the become-provider form from the login screen. Three sends, each with one required field
 * left empty, must be refused with a toast. A full send must then reach the server and add one
 * entry to its provider_requests array, which is read before that send and checked afterwards.
 * Closing the success dialog must finish the form.
 */
package com.renlerix.nkm.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Ask to become a provider from the login screen. */
public class BeProviderTest extends AppTestBase {

    /**
     * Sets all three fields before clicking, so each call replaces what the previous call typed,
     * and an empty string leaves that field blank.
     */
    private static void send(BeProviderActivity form, String name, String mail, String phone) {
        form.etName.setText(name);
        form.etMail.setText(mail);
        form.etPhone.setText(phone);
        form.btnSend.performClick();
    }

    @Test
    public void firstEmptyFieldIsRefusedAndAFullFormIsKeptByTheServer() {
        LoginActivity login = launch(LoginActivity.class);
        login.txtBeProvider.performClick();
        BeProviderActivity form = launch(nextStarted(login), BeProviderActivity.class);

        send(form, "", "", "");
        assertEquals("Full Name Is Required", ShadowToast.getTextOfLatestToast());
        send(form, "Omar Zaki", "", "966511111111");
        assertEquals("Email Is Required", ShadowToast.getTextOfLatestToast());
        send(form, "Omar Zaki", "omar@example.com", "");
        assertEquals("Phone Is Required", ShadowToast.getTextOfLatestToast());
        // Read before the full send; its final size of 1 shows that the three refused sends stored
        // nothing.
        JsonArray kept = server.data.getAsJsonArray("provider_requests");

        form.txtMessageBody.setText("I am a painter");
        send(form, "Omar Zaki", "omar@example.com", "966511111111");
        // The progress dialog shown during the request gives way to the message dialog when the
        // reply comes, so waiting for that keeps the text check from running too early.
        waitFor("the success dialog", () -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(form.getString(R.string.feedback_success),
                ((TextView) dialog.findViewById(R.id.txtMessageDialog)).getText().toString());
        assertEquals(1, kept.size());
        JsonObject request = kept.get(0).getAsJsonObject();
        assertEquals("966511111111", request.get("mobile").getAsString());
        assertEquals("I am a painter", request.get("message").getAsString());
        dialog.findViewById(R.id.buttonDialog).performClick();
        assertTrue(form.isFinishing());
    }
}
