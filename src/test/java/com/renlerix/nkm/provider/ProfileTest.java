/*
 * Tests for the profile editor opened from the drawer, and for the verification screen that a
 * changed mobile number leads to. The first test saves a new name and picture. It then passes the
 * profile's result to the main screen by hand through receiveResult, because Robolectric does not
 * deliver activity results on its own. The second test follows a new number through an empty code,
 * a resend, a wrong code and a right code, until the stored login uses the new number.
 * provider(id) reads the server's stored records back. answerDialog waits for a fresh message
 * dialog, checks its text and presses its button.
 */
package com.renlerix.nkm.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.renlerix.nkm.provider.Helpers.Constants;
import com.renlerix.nkm.provider.Helpers.StaticMethods;

import java.util.Collections;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Edit the profile from the drawer, and confirm a new mobile number. */
public class ProfileTest extends AppTestBase {

    /**
     * This is a linear search by id. When no record matches, it throws an AssertionError that
     * names the id, so the test fails clearly.
     */
    private JsonObject provider(int id) {
        for (JsonElement e : server.data.getAsJsonArray("providers"))
            if (e.getAsJsonObject().get("id").getAsInt() == id)
                return e.getAsJsonObject();
        throw new AssertionError("provider " + id);
    }

    /** Opens the drawer, clicks "edit profile" and returns the Intent it starts. */
    private static Intent editProfile(MainActivity main) {
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        // The drawer is opened with animation turned off so the button can be clicked at once. The
        // returned Intent is launched or started by the caller.
        main.findViewById(R.id.btnEditProfile).performClick();
        return nextStarted(main);
    }


    /** Waits for a new dialog, checks its message and presses its button. */
    private static void answerDialog(Dialog before, String message) {
        // The dialog must differ from the one seen before the click, so a dialog left from an
        // earlier step is not mistaken for the reply. It must also have txtMessageDialog, which
        // skips dialogs without a message, such as a progress dialog.
        waitFor("dialog", () -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.txtMessageDialog) != null);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(message, ((TextView) d.findViewById(R.id.txtMessageDialog)).getText().toString());
        d.findViewById(R.id.buttonDialog).performClick();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A picture loaded from a URL (the provider had none, so the loader left the view empty). */
    private static boolean showsPicture(Activity a, int id) {
        return ((ImageView) a.findViewById(id)).getDrawable() instanceof BitmapDrawable;
    }

    @Test
    public void profileSavesNameAndPictureAndMainShowsThem() {
        MainActivity main = openMain("201000000004", "4444");
        Intent opened = editProfile(main);
        ProfileActivity profile = launch(opened, ProfileActivity.class);
        // These fields are filled from the signed-in provider without another request.
        assertEquals("Mona Adel", text(profile, R.id.etName));
        assertEquals("201000000004", text(profile, R.id.etPhone));
        assertEquals("mona@example.com", text(profile, R.id.etMail));
        // The login does not carry the gender: none is ticked, and the stored one is kept.
        assertFalse(((RadioButton) profile.findViewById(R.id.rbMale)).isChecked());
        assertFalse(((RadioButton) profile.findViewById(R.id.rbFemale)).isChecked());

        ((TextView) profile.findViewById(R.id.etName)).setText("");
        // An empty name makes the screen refuse to save with a toast, and nothing is sent.
        profile.findViewById(R.id.btnSave).performClick();
        assertEquals(profile.getString(R.string.profile_complete_data), ShadowToast.getTextOfLatestToast());

        profile.findViewById(R.id.imgProfile).performClick();
        // Clicking the picture asks for a gallery pick. The answer is fed back as a MediaStore
        // image URI ending in 1, the same way a picker would reply.
        Intent pick = nextStarted(profile);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1")));
        ((TextView) profile.findViewById(R.id.etName)).setText("Mona Adel Saad");
        // The current dialog is recorded before the click so that answerDialog can tell the new
        // reply apart from it.
        Dialog before = ShadowDialog.getLatestDialog();
        profile.findViewById(R.id.btnSave).performClick();
        answerDialog(before, profile.getString(R.string.profile_updated));
        assertTrue(profile.isFinishing());
        // After the dialog, the profile screen only finishes and starts nothing else, because the
        // number did not change.
        assertNull(shadowOf(profile).getNextStartedActivity());

        JsonObject saved = provider(4);
        assertEquals("Mona Adel Saad", saved.get("fullname").getAsString());
        assertEquals("female", saved.get("gender").getAsString());
        // Only the part that names provider 4 is checked. The rest of the stored file name is not
        // fixed.
        assertTrue(saved.get("image").getAsString().contains("/images/provider-4-"));

        // Before the result comes back, neither the drawer nor the header has a picture, since
        // this provider had none.
        assertFalse(showsPicture(main, R.id.menuUserImg) || showsPicture(main, R.id.user_pic));
        // The profile's result code and data are handed to the main screen as the answer to the
        // Intent it started. The names update at once, but the picture loads from a URL, which is
        // why only the pictures are waited for.
        shadowOf(main).receiveResult(opened, shadowOf(profile).getResultCode(), shadowOf(profile).getResultIntent());
        assertEquals("Mona Adel Saad", text(main, R.id.menuUserName));
        assertEquals("Mona Adel Saad", text(main, R.id.username));
        waitFor("new picture in drawer and header",
                () -> showsPicture(main, R.id.menuUserImg) && showsPicture(main, R.id.user_pic));
    }

    @Test
    public void newMobileIsVerifiedAndSavedLoginMoves() {
        MainActivity main = openMain("966500000002", "2222");
        ProfileActivity profile = launch(editProfile(main), ProfileActivity.class);
        ((TextView) profile.findViewById(R.id.etPhone)).setText("966500000099");
        Dialog before = ShadowDialog.getLatestDialog();
        profile.findViewById(R.id.btnSave).performClick();
        // The same updated dialog is shown even though the number is not stored yet; the
        // verification step stores it later.
        answerDialog(before, profile.getString(R.string.profile_updated));
        Intent verifyIntent = nextStarted(profile);
        assertEquals("966500000099", verifyIntent.getStringExtra("mobile"));
        // The verification Intent carries both the new number and the old one under these keys.
        assertEquals("966500000002", verifyIntent.getStringExtra("old"));
        // The server still has the old number until a code is confirmed.
        assertEquals("966500000002", provider(2).get("mobile").getAsString());

        ActivityController<VerificationActivity> screen = start(verifyIntent, VerificationActivity.class);
        VerificationActivity verify = screen.get();
        verify.findViewById(R.id.btnActivate).performClick();
        // An empty code is refused with a toast before any request is made.
        assertEquals(verify.getString(R.string.error_code_required), ShadowToast.getTextOfLatestToast());

        // A resend answered after the screen is recreated shows nothing on the old screen.
        CountDownLatch held = holdTasks();
        // The resend request is queued while tasks are held. The screen is then recreated, and
        // only after that is the reply released.
        verify.findViewById(R.id.btnResend).performClick();
        screen.recreate();
        held.countDown();
        waitFor("the resend", AppTestBase::loadsDone);
        // The old instance still has only the progress dialog it owned, so the late reply added no
        // message dialog to it.
        assertEquals(Collections.singletonList(verify.progressDialog), dialogsOf(verify));
        // Later steps use the new instance the controller made on recreate.
        verify = screen.get();

        // The code is seeded as "old" so that the check below can prove the resend replaced it.
        server.codes.put("966500000099", "old");
        before = ShadowDialog.getLatestDialog();
        verify.findViewById(R.id.btnResend).performClick();
        answerDialog(before, verify.getString(R.string.send_sms_email));
        String code = server.codes.get("966500000099");
        // The resend stored a new code for the new number. The test keeps it to type it in later.
        assertFalse(code.equals("old"));

        ((TextView) verify.findViewById(R.id.txtVerifyCode)).setText("wrong");
        before = ShadowDialog.getLatestDialog();
        verify.findViewById(R.id.btnActivate).performClick();
        // A wrong code shows the error dialog, and pressing its button closes the screen without
        // changing the number.
        answerDialog(before, verify.getString(R.string.verification_proces_error));
        assertTrue(verify.isFinishing());
        assertEquals("966500000002", provider(2).get("mobile").getAsString());

        // The same Intent opens a fresh verification screen, because the failed one has finished.
        verify = launch(verifyIntent, VerificationActivity.class);
        ((TextView) verify.findViewById(R.id.txtVerifyCode)).setText(code);
        before = ShadowDialog.getLatestDialog();
        verify.findViewById(R.id.btnActivate).performClick();
        answerDialog(before, verify.getString(R.string.verification_proces_success));
        assertTrue(verify.isFinishing());
        assertEquals("966500000099", provider(2).get("mobile").getAsString());
        // The saved login now holds the new number, and the pin is kept unchanged.
        assertEquals("966500000099", StaticMethods.getUserMobile(verify));
        assertEquals("2222", StaticMethods.getUserPass(verify));

        // The logged user is cleared so that login has to sign in again from the saved
        // credentials.
        Constants.LOGGED_USER = null;
        LoginActivity login = launch(LoginActivity.class);
        // Login starts the terms screen, and launching it completes the sign-in. The check on the
        // next line shows that it signed in with the new number.
        launch(nextStarted(login), TermsCheckerActivity.class);
        assertEquals("966500000099", Constants.LOGGED_USER.getMobile());
    }
}
