/*
 * Runs a three-step password reset in which the user enters a mobile number, then a received code,
 * then a new password, each step shown on its own RelativeLayout panel. Each button click stores
 * its input in a field, shows a non-cancelable progress dialog and starts an AsyncTask. The task's
 * background method reads those fields, and its onPostExecute dismisses the dialog and either
 * moves to the next panel or shows a result dialog. The spinner's country code is prefixed to the
 * mobile number in every request. The id returned by verification is what the password update
 * sends, so the steps must run in order.
 */
package com.renlerix.nkm.provider;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.renlerix.nkm.provider.Adapters.CountriesAdapter;
import com.renlerix.nkm.provider.Beans.ResendVerficationRepsonse;
import com.renlerix.nkm.provider.Beans.UpdateprofileResponse;
import com.renlerix.nkm.provider.Beans.VerificationResponse;
import com.renlerix.nkm.provider.CustomViews.Dialogs.DialogManager;
import com.renlerix.nkm.provider.CustomViews.RHLEditText;
import com.renlerix.nkm.provider.Handlers.ResendVerificationJsonHandler;
import com.renlerix.nkm.provider.Handlers.UpdatePasswordJsonHandler;
import com.renlerix.nkm.provider.Handlers.VerificationJsonHandler;
import com.renlerix.nkm.provider.Helpers.Constants;
import com.renlerix.nkm.provider.Helpers.StaticMethods;

public class ForgetPasswordActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {


    @Bind(R.id.btnDismiss)
    ImageView btnDismiss;
    @Bind(R.id.forgetPassLevel1)
    RelativeLayout forgetPassLevel1;
    @Bind(R.id.txt_username)
    RHLEditText txtUsername;
    @Bind(R.id.btnSend)
    RelativeLayout btnSend;
    @Bind(R.id.forgetPassLevel2)
    RelativeLayout forgetPassLevel2;
    @Bind(R.id.txt_code)
    RHLEditText txtCode;
    @Bind(R.id.btnActivate)
    RelativeLayout btnActivate;
    @Bind(R.id.btnResend)
    RelativeLayout btnResend;
    @Bind(R.id.forgetPassLevel3)
    RelativeLayout forgetPassLevel3;
    @Bind(R.id.txt_password)
    RHLEditText txtPassword;
    @Bind(R.id.btnUpdatePassword)
    RelativeLayout btnUpdatePassword;
    /**
     * Replaced by every request and dismissed in that request's onPostExecute; because it is made
     * non-cancelable, the user cannot leave the wait before the task finishes.
     */
    ProgressDialog progressDialog;
    /**
     * These responses are assigned in doInBackground and again on the main thread in
     * onPostExecute; verificationResponse is later read by UpdatePasswordForProvider.
     */
    ResendVerficationRepsonse resendVerficationRepsonse;
    VerificationResponse verificationResponse;
    UpdateprofileResponse updateprofileResponse;
    /**
     * Inputs copied from the text fields on click and read later by the background tasks, so they
     * must be set before each task starts.
     */
    String password;
    String mobileNumber;
    String code;
    /**
     * Kept in fields so that the click listeners, created before the dialogs exist, can dismiss
     * them.
     */
    Dialog successD,FailureD;
    /**
     * Set only by the resend button; updateView reads it to stay on the code panel instead of
     * advancing, and then resets it.
     */
    boolean resend = false;
    DialogManager dialogManager = new DialogManager();

    /**
     * Starts empty and is set from the spinner selection; it is joined to the number with no
     * separator, so "44" and "7000" give "447000".
     */
    String countrycode = "";
    @Bind(R.id.spinner)
    Spinner spinner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Lets the layout extend behind the status bar; on API 21 and above the bar is then made
        // transparent so the content shows through.
        getWindow().getDecorView()
                .setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        // If Android 5.0, set the status bar color
        // to the transparency.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        setContentView(R.layout.activity_forget_password);
        initUI();
    }

    public void initUI() {
        // Must run after setContentView, since the bound views come from that layout.
        ButterKnife.bind(this);

        // For Arabic, the dismiss arrow is turned 180 degrees to point the other way.
        if (StaticMethods.getLang(this).equals("ar")) {
            btnDismiss.setRotation(180);
        }

        // The adapter and the selection listener both use Constants.countries, so a spinner
        // position indexes the same entry in that list.
        CountriesAdapter countriesAdapter = new CountriesAdapter(ForgetPasswordActivity.this, Constants.countries);

        spinner.setAdapter(countriesAdapter);
        spinner.setOnItemSelectedListener(this);


        btnDismiss.setOnClickListener(this);
        btnActivate.setOnClickListener(this);
        btnResend.setOnClickListener(this);
        btnSend.setOnClickListener(this);
        btnUpdatePassword.setOnClickListener(this);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        countrycode = Constants.countries.get(position).getPhoneCode();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // Falls back to the first country's code when the spinner reports no selection.
        countrycode = Constants.countries.get(0).getPhoneCode();


    }

    @Override
    public void onClick(View v) {
        // Dispatches by comparing v to the bound views by reference, so a view not bound here is
        // ignored.
        if (v == btnDismiss) {
            finish();
        } else if (v == btnSend) {
            mobileNumber = txtUsername.getText().toString();
            // TextUtils.isEmpty only rejects null or zero-length text, so input made only of
            // spaces is sent.
            if (TextUtils.isEmpty(mobileNumber))
                Toast.makeText(this, getString(R.string.error_phone_required), Toast.LENGTH_SHORT).show();
            else {
                //send request to server with mobile and update ui
                sendMobileNumberForForget();

            }

        } else if (v == btnActivate) {
            code = txtCode.getText().toString();
            if (TextUtils.isEmpty(code))
                Toast.makeText(this, getString(R.string.error_code_required), Toast.LENGTH_SHORT).show();
            else {

                sendVerificationCode();

            }
        } else if (v == btnResend) {
            // Set before the task starts so that updateView, run when the task finishes, sees that
            // this is a resend.
            resend = true;
            resendVerificationCode();
        } else if (v == btnUpdatePassword) {
            password = txtPassword.getText().toString();
            if (TextUtils.isEmpty(password))
                Toast.makeText(this, getString(R.string.error_pin_required), Toast.LENGTH_SHORT).show();
            else {

                updatePassword();

            }
        }
    }

    /**
     * Serves both the first send and a resend; only the resend flag tells updateView which case it
     * is.
     */
    private class SendMobilenumber extends AsyncTask<String, Void, ResendVerficationRepsonse> {

        @Override
        protected ResendVerficationRepsonse doInBackground(String... params) {
            ResendVerificationJsonHandler resendVerificationJsonHandler = new ResendVerificationJsonHandler();
            // Sends countrycode plus mobileNumber as they are when the background thread reads
            // them.
            resendVerficationRepsonse = resendVerificationJsonHandler.getData(countrycode+mobileNumber);
            return resendVerficationRepsonse;
        }

        @Override
        protected void onPostExecute(ResendVerficationRepsonse res) {
            resendVerficationRepsonse = res;
            progressDialog.dismiss();
            // A null response is treated as a failed request, and only a toast is shown.
            if (resendVerficationRepsonse != null) {
                updateView();
            } else {
                Toast.makeText(ForgetPasswordActivity.this, "error in sending mobile number", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void sendMobileNumberForForget() {
        progressDialog = ProgressDialog.show(this, null, "Loading ...");
        progressDialog.setCancelable(false);
        ForgetPasswordActivity.SendMobilenumber call = new ForgetPasswordActivity.SendMobilenumber();
        call.execute();
    }

    private class SendVerificationCode extends AsyncTask<String, Void, VerificationResponse> {

        @Override
        protected VerificationResponse doInBackground(String... params) {
            VerificationJsonHandler verificationJsonHandler = new VerificationJsonHandler();
            // Sends the full number together with the code typed on the second panel.
            verificationResponse = verificationJsonHandler.getData(countrycode+mobileNumber, code);
            return verificationResponse;
        }

        @Override
        protected void onPostExecute(VerificationResponse res) {
            verificationResponse = res;
            progressDialog.dismiss();
            // A non-null response goes to updateViewAfterVerification, which still checks
            // getResult before moving on.
            if (verificationResponse != null) {
                updateViewAfterVerification();
            } else {
                Toast.makeText(ForgetPasswordActivity.this, "error in sending mobile number", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void sendVerificationCode() {
        progressDialog = ProgressDialog.show(this, null, "Loading ...");
        progressDialog.setCancelable(false);
        ForgetPasswordActivity.SendVerificationCode call = new ForgetPasswordActivity.SendVerificationCode();
        call.execute();
    }

    public void resendVerificationCode() {
        progressDialog = ProgressDialog.show(this, null, "Loading ...");
        progressDialog.setCancelable(false);
        ForgetPasswordActivity.SendMobilenumber call = new ForgetPasswordActivity.SendMobilenumber();
        call.execute();
    }


    public void updatePassword() {
        progressDialog = ProgressDialog.show(this, null, "Loading ...");
        progressDialog.setCancelable(false);
        UpdatePasswordForProvider call = new UpdatePasswordForProvider();
        call.execute();
    }

    private class UpdatePasswordForProvider extends AsyncTask<String, Void, UpdateprofileResponse> {

        @Override
        protected UpdateprofileResponse doInBackground(String... params) {
            UpdatePasswordJsonHandler updatePasswordJsonHandler = new UpdatePasswordJsonHandler();
            // The id is turned into a String by concatenation; the third panel is only made
            // visible after a verification whose getResult was true, so verificationResponse is
            // set by then.
            updateprofileResponse = updatePasswordJsonHandler.getData(verificationResponse.getId()+"",password);
            return updateprofileResponse;
        }

        @Override
        protected void onPostExecute(UpdateprofileResponse res) {
            updateprofileResponse = res;
            progressDialog.dismiss();
            // A non-null response is passed on to updateAfterPassword, which decides between the
            // success and failure dialogs.
            if (updateprofileResponse != null) {
                updateAfterPassword();
            } else {
                Toast.makeText(ForgetPasswordActivity.this, "error in sending mobile number", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * With a true result, it picks the message from the email and SMS flags: both true gives
     * send_sms_email, and only one gives send_sms or send_email; when both are false no dialog is
     * shown, but the panel still advances.
     */
    public void updateView() {
        if (resendVerficationRepsonse != null) {
            if (resendVerficationRepsonse.getResult()) {
                if (resendVerficationRepsonse.getEmailVerfi()&&resendVerficationRepsonse.getSmsVerfi()){
                    showSuccess(getString(R.string.send_sms_email), getString(R.string.forget_pass_changed_btn_cont), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            successD.dismiss();
                        }
                    });

                }else if (resendVerficationRepsonse.getSmsVerfi()&&!resendVerficationRepsonse.getEmailVerfi()){
                    showSuccess(getString(R.string.send_sms), getString(R.string.forget_pass_changed_btn_cont), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            successD.dismiss();
                        }
                    });
                }else if (!resendVerficationRepsonse.getSmsVerfi()&&resendVerficationRepsonse.getEmailVerfi()){
                    showSuccess(getString(R.string.send_email), getString(R.string.forget_pass_changed_btn_cont), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            successD.dismiss();
                        }
                    });
                }
                // On a first send, the number panel is swapped for the code panel; on a resend the
                // code panel is already showing, so only the flag is reset.
                if(!resend) {
                    forgetPassLevel1.setVisibility(View.GONE);
                    forgetPassLevel2.setVisibility(View.VISIBLE);
                }
                if (resend) {
                    resend = false;
                }
            }
            else{
                // A false result shows the failure dialog and leaves the current panel as it is.
                showFail(getString(R.string.verification_error), getString(R.string.forget_pass_changed_btn_cont), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FailureD.dismiss();
                    }
                });
            }
        }
    }

    public void updateViewAfterVerification() {
        if (verificationResponse != null) {
            // Only a true result moves from the code panel to the password panel; otherwise the
            // user stays and may retry or resend.
            if (verificationResponse.getResult()) {
                forgetPassLevel2.setVisibility(View.GONE);
                forgetPassLevel3.setVisibility(View.VISIBLE);
            } else {
                showFail(getString(R.string.verification_proces_error), getString(R.string.forget_pass_changed_btn_cont), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FailureD.dismiss();
                    }
                });
            }
        }
    }

    public void updateAfterPassword(){
        // On success, the new password is saved under the full number, countrycode plus
        // mobileNumber, before the dialog is shown.
        if (updateprofileResponse.getResult()){
            StaticMethods.saveUserWithMobile(countrycode + mobileNumber,password,this);
            showSuccess(getString(R.string.forget_pass_changed), getString(R.string.forget_pass_changed_btn_cont), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    successD.dismiss();
                    // Continuing from the success dialog opens LoginActivity and finishes this
                    // screen, so back does not return to the reset panels.
                    startActivity(new Intent(ForgetPasswordActivity.this,LoginActivity.class));
                    finish();
                }
            });
        }else{
            showFail(getString(R.string.forget_pass_changed_error), getString(R.string.forget_pass_changed_btn_cont), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FailureD.dismiss();
                }
            });
        }
    }

    /**
     * The dialog is stored in successD before show, so the listener passed in can dismiss it
     * later.
     */
    public void showSuccess(String message,String cont_btn,View.OnClickListener listener){
        successD= dialogManager.showGreenDialog(this,message,cont_btn,listener);
        successD.show();
    }



    /**
     * Same as showSuccess, but builds DialogManager's unActive dialog and stores it in FailureD
     * for the listener to dismiss.
     */
    public void showFail(String message, String cont_btn, View.OnClickListener listener){
        FailureD = dialogManager.showunActiveDialog(this,message,cont_btn,listener);
        FailureD.show();
    }


    /**
     * Back steps one panel toward the start, from password to code to number, and closes the
     * screen only from the number panel; panels are checked in that order, so the first visible
     * one decides.
     */
    @Override
    public void onBackPressed() {
        if(forgetPassLevel1.getVisibility()==View.VISIBLE){
            finish();
        }else if (forgetPassLevel2.getVisibility()==View.VISIBLE){
            forgetPassLevel2.setVisibility(View.GONE);
            forgetPassLevel1.setVisibility(View.VISIBLE);
        }else if (forgetPassLevel3.getVisibility()==View.VISIBLE){
            forgetPassLevel3.setVisibility(View.GONE);
            forgetPassLevel2.setVisibility(View.VISIBLE);
        }
    }
}
