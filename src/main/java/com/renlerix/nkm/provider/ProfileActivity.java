/*
 * Lets the provider edit their profile and post it to the update-provider endpoint. initUI fills
 * the fields from Constants.LOGGED_USER and wires three clicks: dismiss, picking a gallery image,
 * and save. Save runs ValidateTexts, which copies the fields into member strings and starts
 * UpdateProfile behind a modal progress dialog. The task uploads those strings plus any picked
 * bitmap, then updates LOGGED_USER and shows a success or failure dialog. Continuing from success
 * calls finishWithResult, which compares the new mobile with the oldMobile taken at startup.
 */
package com.renlerix.nkm.provider;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renlerix.nkm.provider.Beans.User;
import com.renlerix.nkm.provider.CustomViews.Dialogs.DialogManager;
import com.renlerix.nkm.provider.CustomViews.RHLEditText;
import com.renlerix.nkm.provider.Handlers.UpdatePasswordJsonHandler;
import com.renlerix.nkm.provider.Helpers.Constants;
import com.renlerix.nkm.provider.Helpers.StaticMethods;

import de.hdodenhof.circleimageview.CircleImageView;

import org.json.JSONObject;

import java.util.Locale;

/**
 * Edits the logged-in provider's name, mobile, email, gender and picture. Opened for a result by
 * MainActivity, which reads the "name", "imageUrl" and "imgChanged" extras. A new mobile number
 * goes on to VerificationActivity.
 */
public class ProfileActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView btnDismiss;
    CircleImageView imgProfile;
    RHLEditText etName;
    RHLEditText etPhone;
    RHLEditText etMail;
    RadioButton rbMale;
    RadioButton rbFemale;
    RelativeLayout btnSave;

    /**
     * Request code that tags the gallery pick, so onActivityResult can tell its result apart.
     */
    static final int PICK_IMAGE_CODE = 7;
    /**
     * Snapshots written by ValidateTexts and onActivityResult and read by UpdateProfile on its
     * worker thread. imageName stays null until a picture is chosen.
     */
    String fullname, mobile, email, gender, oldMobile, imageName;
    /**
     * Null until a picture is picked; finishWithResult reports "imgChanged" from whether it is
     * set.
     */
    Bitmap bitmap;
    JSONObject response;
    ProgressDialog progressDialog;
    DialogManager dialogManager = new DialogManager();
    Dialog successD, FailureD;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        setContentView(R.layout.activity_profile);
        initUI();
    }

    public void initUI() {
        btnDismiss = (ImageView) findViewById(R.id.btnDismiss);
        imgProfile = (CircleImageView) findViewById(R.id.imgProfile);
        etName = (RHLEditText) findViewById(R.id.etName);
        etPhone = (RHLEditText) findViewById(R.id.etPhone);
        etMail = (RHLEditText) findViewById(R.id.etMail);
        rbMale = (RadioButton) findViewById(R.id.rbMale);
        rbFemale = (RadioButton) findViewById(R.id.rbFemale);
        btnSave = (RelativeLayout) findViewById(R.id.btnSave);

        // Flips the back arrow for the right-to-left Arabic layout.
        if (StaticMethods.getLang(this).equals("ar"))
            btnDismiss.setRotation(180);

        User user = Constants.LOGGED_USER;
        // Captured before any edit, so finishWithResult can tell whether the mobile changed.
        oldMobile = user.getMobile();
        etName.setText(user.getFullname());
        etPhone.setText(user.getMobile());
        etMail.setText(user.getEmail());
        // The API holds "male" or "female"; an unknown gender (the login does not carry it) ticks none.
        if ("female".equals(user.getGender()))
            rbFemale.setChecked(true);
        else if ("male".equals(user.getGender()))
            rbMale.setChecked(true);
        // The default icon shows while loading, for a null or empty URL, and on failure. Caching
        // in memory and on disk avoids a new download on each visit.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.user_default_ico_all)
                .showImageForEmptyUri(R.drawable.user_default_ico_all)
                .showImageOnFail(R.drawable.user_default_ico_all)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        // MainActivity configured the ImageLoader singleton before opening this screen.
        ImageLoader.getInstance().displayImage(user.getImage(), imgProfile, options);

        btnDismiss.setOnClickListener(this);
        imgProfile.setOnClickListener(this);
        btnSave.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == btnDismiss) {
            onBackPressed();
        } else if (v == imgProfile) {
            // ACTION_PICK on the external images collection opens a gallery chooser. Its answer
            // arrives in onActivityResult under PICK_IMAGE_CODE.
            Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            pick.setType("image/*");
            startActivityForResult(pick, PICK_IMAGE_CODE);
        } else if (v == btnSave) {
            ValidateTexts();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick arrives without RESULT_OK and leaves the current bitmap and imageName
        // untouched.
        if (requestCode == PICK_IMAGE_CODE && resultCode == Activity.RESULT_OK && data != null) {
            try {
                // Decodes the full-size image into memory. If reading or decoding fails, the error
                // is logged and the previous bitmap, picture and imageName stay.
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                imgProfile.setImageBitmap(bitmap);
                // Only the part's filename; the server names the stored picture itself.
                imageName = "provider_" + Constants.LOGGED_USER.getId() + ".jpg";
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void ValidateTexts() {
        fullname = etName.getText().toString();
        mobile = etPhone.getText().toString();
        email = etMail.getText().toString();
        // Empty when none is ticked: the server then keeps the stored gender.
        gender = rbFemale.isChecked() ? "female" : rbMale.isChecked() ? "male" : "";
        // Only name, mobile and email are required; if any is empty a toast is shown and nothing
        // is sent.
        if (TextUtils.isEmpty(fullname) || TextUtils.isEmpty(mobile) || TextUtils.isEmpty(email)) {
            Toast.makeText(this, getString(R.string.profile_complete_data), Toast.LENGTH_SHORT).show();
        } else {
            progressDialog = ProgressDialog.show(this, null, "Loading ...");
            // Non-cancellable, so the form cannot be used again until onPostExecute dismisses the
            // dialog.
            progressDialog.setCancelable(false);
            UpdateProfile updateProfile = new UpdateProfile();
            updateProfile.execute();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Sent back to MainActivity; a mobile change then opens VerificationActivity for the new number.
     */
    public void finishWithResult() {
        Intent result = new Intent();
        result.putExtra("name", Constants.LOGGED_USER.getFullname());
        result.putExtra("imageUrl", Constants.LOGGED_USER.getImage());
        // Sent as the string "1" or "0"; "1" whenever a picture was picked during this visit.
        result.putExtra("imgChanged", bitmap != null ? "1" : "0");
        setResult(Activity.RESULT_OK, result);
        // mobile is the text sent in the last save. When it differs from oldMobile,
        // VerificationActivity receives the new number as "mobile" and the previous one as "old".
        if (!mobile.equals(oldMobile)) {
            Intent verify = new Intent(this, VerificationActivity.class);
            verify.putExtra("mobile", mobile);
            verify.putExtra("old", oldMobile);
            startActivity(verify);
        }
        // The result is set before finish, so MainActivity receives it even when
        // VerificationActivity is started first.
        finish();
    }

    /**
     * An inner task sharing the activity's fields: doInBackground reads the strings and bitmap,
     * and onPostExecute writes LOGGED_USER and shows the dialogs.
     */
    private class UpdateProfile extends AsyncTask<String, Void, JSONObject> {

        @Override
        protected JSONObject doInBackground(String... params) {
            String url;
            // Chooses the Arabic or English base by the default locale, which setLanguageAct also
            // sets.
            if (Locale.getDefault().getLanguage().equals("ar"))
                url = Constants.APP_URL_AR + "user/update-provider";
            else
                url = Constants.APP_URL_EN + "user/update-provider";
            // Passes every form value plus the bitmap, which is null when no picture was chosen. A
            // null return counts as failure below.
            response = new UpdatePasswordJsonHandler().upload("" + Constants.LOGGED_USER.getId(),
                    fullname, mobile, email, gender, imageName, url, bitmap);
            return response;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            response = result;
            progressDialog.dismiss();
            // optBoolean yields false when "result" is missing or not a boolean, so such a reply
            // goes to the failure dialog.
            if (response != null && response.optBoolean("result")) {
                // The reply carries the provider flat, still under the old mobile until the new one
                // is verified.
                if (response.has("id")) {
                    // Replaces the whole cached user with the reply's fields, so later screens
                    // show the server's values.
                    Constants.LOGGED_USER = new Gson().fromJson(response.toString(), User.class);
                } else {
                    // With no user in the reply, only the name and email are patched locally; the
                    // mobile and gender keep their cached values.
                    Constants.LOGGED_USER.setFullname(fullname);
                    Constants.LOGGED_USER.setEmail(email);
                }
                Constants.IS_PROFILE_CHANGED = true;
                successD = dialogManager.showGreenDialog(ProfileActivity.this, getString(R.string.profile_updated), getString(R.string.btn_continue), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        successD.dismiss();
                        finishWithResult();
                    }
                });
                successD.show();
            } else {
                FailureD = dialogManager.showRedDialog(ProfileActivity.this, getString(R.string.profile_update_error), getString(R.string.btn_continue), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismissing the failure dialog leaves the form filled, so the user can
                        // correct it and save again.
                        FailureD.dismiss();
                    }
                });
                FailureD.show();
            }
        }
    }
}
