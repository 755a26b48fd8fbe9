/*
 * A screen where the user enters a verification code for a changed mobile number. The new and old
 * numbers come from the launching intent. Activate sends the old number, new number and code on a
 * background task. Resend asks for the code to be sent again and reports whether it went by SMS,
 * email or both. Both tasks share one progress dialog and show their outcome in a green or red
 * dialog. A confirmed verification stores the new number on the logged user and in the saved
 * login, then closes the screen.
 */
package com.renlerix.nkm.provider;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.renlerix.nkm.provider.Beans.NewMobileVerificationResponse;
import com.renlerix.nkm.provider.Beans.ResendVerficationRepsonse;
import com.renlerix.nkm.provider.CustomViews.Dialogs.DialogManager;
import com.renlerix.nkm.provider.CustomViews.RHLEditText;
import com.renlerix.nkm.provider.Handlers.NewMobileVerificationJsonHandler;
import com.renlerix.nkm.provider.Handlers.ResendVerificationJsonHandler;
import com.renlerix.nkm.provider.Helpers.Constants;
import com.renlerix.nkm.provider.Helpers.StaticMethods;

public class VerificationActivity extends Activity implements View.OnClickListener {

    @Bind(R.id.txtVerifyCode)
    RHLEditText txtVerifyCode;
    @Bind(R.id.btnActivate)
    RelativeLayout btnActivate;
    @Bind(R.id.btnResend)
    RelativeLayout btnResend;

    ProgressDialog progressDialog;
    /**
     * mobile is the new number and old the previous one, both taken from the intent. code holds
     * the text entered when Activate was tapped.
     */
    String mobile, old, code;
    ResendVerficationRepsonse resendVerficationRepsonse;
    NewMobileVerificationResponse verificationResponse;
    DialogManager dialogManager = new DialogManager();
    /**
     * The dialogs are kept in fields so their button listeners, created before the dialogs exist,
     * can dismiss them when clicked.
     */
    Dialog successD,FailureD;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is drawn behind the status bar. From API 21, where setStatusBarColor exists,
        // the bar is made transparent so the layout shows through it.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        setContentView(R.layout.activity_verification);
        // initUI must follow setContentView, because ButterKnife.bind looks the views up in the
        // layout just set.
        initUI();
    }

    public void initUI() {
        // Binds the three views before their click listeners are set.
        ButterKnife.bind(this);
        Intent intent = getIntent();
        mobile = intent.getStringExtra("mobile");
        old = intent.getStringExtra("old");
        btnActivate.setOnClickListener(this);
        btnResend.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The clicked view is matched by identity against the bound views. An empty code is
        // rejected with a toast and never reaches the server.
        if (v == btnActivate) {
            if (!TextUtils.isEmpty(txtVerifyCode.getText().toString())) {
                code = txtVerifyCode.getText().toString();
                verifyMobileNumber();
            } else {
                Toast.makeText(this, getString(R.string.error_code_required), Toast.LENGTH_SHORT).show();
            }
        } else if (v == btnResend) {
            ResendVerify();
        }
    }

    public void verifyMobileNumber() {
        // The progress dialog cannot be cancelled and stays until Verify's onPostExecute dismisses
        // it.
        progressDialog = ProgressDialog.show(this, null, "Loading ...");
        progressDialog.setCancelable(false);
        Verify verify = new Verify();
        verify.execute();


    }

    public void ResendVerify() {
        // Reuses the progressDialog field. Whichever task finishes dismisses the dialog that field
        // holds at that moment.
        progressDialog = ProgressDialog.show(this, null, "Loading ...");
        progressDialog.setCancelable(false);
        Resend resend = new Resend();
        resend.execute();
    }

    private class Resend extends
            AsyncTask<String, Void, ResendVerficationRepsonse> {
        @Override
        protected ResendVerficationRepsonse doInBackground(String... params) {
            ResendVerificationJsonHandler resendVerificationJsonHandler = new ResendVerificationJsonHandler();
            // The request carries only the new number.
            resendVerficationRepsonse = resendVerificationJsonHandler.getData(mobile);
            return resendVerficationRepsonse;
        }

        @Override
        protected void onPostExecute(ResendVerficationRepsonse result) {
            resendVerficationRepsonse = result;
            // Nothing is shown on a screen that is finishing or being recreated: its window goes
            // with it.
            if (isFinishing() || isChangingConfigurations())
                return;
            progressDialog.dismiss();
            if (resendVerficationRepsonse != null) {
                // On success the message depends on the channels reported. Both channels, SMS only
                // and email only each have a text. If neither flag is true, no dialog is shown. A
                // null response shows nothing after the progress dialog closes.
                if (resendVerficationRepsonse.getResult()) {
                    if (resendVerficationRepsonse.getEmailVerfi() && resendVerficationRepsonse.getSmsVerfi()) {
                        showSuccess( getString(R.string.send_sms_email), getString(R.string.forget_pass_changed_btn_cont), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                successD.dismiss();
                            }
                        });

                    } else if (resendVerficationRepsonse.getSmsVerfi() && !resendVerficationRepsonse.getEmailVerfi()) {
                        showSuccess( getString(R.string.send_sms), getString(R.string.forget_pass_changed_btn_cont), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                successD.dismiss();
                            }
                        });
                    } else if (!resendVerficationRepsonse.getSmsVerfi() && resendVerficationRepsonse.getEmailVerfi()) {
                        showSuccess( getString(R.string.send_email), getString(R.string.forget_pass_changed_btn_cont), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                successD.dismiss();
                            }
                        });
                    }
                } else {
                    // The server refused the resend. This dialog only closes itself and the screen
                    // stays open.
                    showFail( getString(R.string.verification_error), getString(R.string.forget_pass_changed_btn_cont), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            FailureD.dismiss();
                        }
                    });
                }
            }
        }
    }

    private class Verify extends
            AsyncTask<String, Void, NewMobileVerificationResponse> {
        @Override
        protected NewMobileVerificationResponse doInBackground(String... params) {
            NewMobileVerificationJsonHandler newMobileVerificationJsonHandler = new NewMobileVerificationJsonHandler();
            // Sends the previous number, the new number and the entered code together.
            verificationResponse = newMobileVerificationJsonHandler.getData(old, mobile, code);
            return verificationResponse;
        }

        @Override
        protected void onPostExecute(NewMobileVerificationResponse result) {
            verificationResponse = result;
            // As in Resend, a screen that is finishing or being recreated shows nothing.
            if (isFinishing() || isChangingConfigurations())
                return;
            progressDialog.dismiss();
            if (verificationResponse != null) {
                // A false result and a null response both end on a red dialog whose button closes
                // the screen. Only the message differs.
                if (verificationResponse.getResult()) {
                    showSuccess( getString(R.string.verification_proces_success), getString(R.string.forget_pass_changed_btn_cont), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            successD.dismiss();
                            Constants.LOGGED_USER.setMobile(mobile);
                            // re-save the stored login under the new mobile number
                            String pass="";
                            // The password is carried over only when a login is stored, and
                            // that entry is cleared first. Otherwise the number is saved with an
                            // empty password.
                            if(StaticMethods.getUserMobile(VerificationActivity.this)!=null) {
                                pass = StaticMethods.getUserPass(VerificationActivity.this);
                                StaticMethods.saveUserWithMobile(null,null, VerificationActivity.this);
                            }
                            StaticMethods.saveUserWithMobile(Constants.LOGGED_USER.getMobile(), pass, VerificationActivity.this);
                            // The screen closes only after the stored login has been rewritten.
                            finish();
                        }
                    });

                } else {
                    showFail( getString(R.string.verification_proces_error), getString(R.string.forget_pass_changed_btn_cont), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            FailureD.dismiss();
                            finish();
                        }
                    });
                }
            } else {
                showFail( getString(R.string.verification_error), getString(R.string.forget_pass_changed_btn_cont), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FailureD.dismiss();
                        finish();
                    }
                });
            }
        }
    }

    /**
     * Stores the dialog in successD before showing it, so the listener's successD.dismiss() finds
     * it when clicked.
     */
    public void showSuccess(String message, String btn, View.OnClickListener clickListener) {
        successD = dialogManager.showGreenDialog(this, message, btn, clickListener);
        successD.show();
    }
    /**
     * Uses the inactive-style dialog from DialogManager and stores it in FailureD for the same
     * reason.
     */
    public void showFail(String message, String btn, View.OnClickListener clickListener) {
        FailureD = dialogManager.showunActiveDialog(this, message, btn, clickListener);
        FailureD.show();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

}
