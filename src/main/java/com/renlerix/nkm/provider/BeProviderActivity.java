/*
 * Screen where a user submits a name, email, phone and optional message as a provider request. The
 * dismiss button closes the screen. The send button runs ValidateTexts, which copies the four
 * inputs into fields and calls sendProvider once the required ones are filled. sendProvider shows
 * a blocking progress dialog and starts SendBeProvider. Its background step passes those fields to
 * BeProviderJsonHandler, and its UI step closes the progress dialog and shows a success or failure
 * dialog.
 */
package com.renlerix.nkm.provider;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.renlerix.nkm.provider.Beans.BeProviderResponse;
import com.renlerix.nkm.provider.CustomViews.Dialogs.DialogManager;
import com.renlerix.nkm.provider.CustomViews.RHLEditText;
import com.renlerix.nkm.provider.Handlers.BeProviderJsonHandler;
import com.renlerix.nkm.provider.Helpers.StaticMethods;

public class BeProviderActivity extends AppCompatActivity implements View.OnClickListener {
    @Bind(R.id.etName)
    RHLEditText etName;
    @Bind(R.id.etPhone)
    RHLEditText etPhone;
    @Bind(R.id.etMail)
    RHLEditText etMail;
    @Bind(R.id.txtMessageBody)
    RHLEditText txtMessageBody;
    @Bind(R.id.btnSendProvider)
    RelativeLayout btnSend;
    @Bind(R.id.btnDismissPrvider)
    ImageView btnDismiss;
    String name;
    String email;
    String phone;
    String message;
    BeProviderResponse beProviderResponse;
    DialogManager dialogManager = new DialogManager();
    ProgressDialog progressDialog;
    Dialog successD;
    Dialog FailureD;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the layout extend under the status bar; on Lollipop and later the bar is also made
        // transparent.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        setContentView(R.layout.activity_be_provider);
        initUI();
    }
    public void initUI(){
        ButterKnife.bind(this);
        // For Arabic the dismiss icon is turned 180 degrees, so it points the other way in a
        // right-to-left layout.
        if (StaticMethods.getLang(this).equals("ar")) {
            btnDismiss.setRotation(180);
        }
        btnDismiss.setOnClickListener(this);
        btnSend.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        if (v == btnDismiss){
            onBackPressed();
        }
        else if (v == btnSend){
            ValidateTexts();
        }
    }
    public void ValidateTexts(){
        name = etName.getText().toString();
        email = etMail.getText().toString();
        phone = etPhone.getText().toString();
        message = txtMessageBody.getText().toString();
        // Fields are checked in the order name, email, phone, and only the first empty one is
        // reported. The message is never checked, so an empty message is still sent.
        if (TextUtils.isEmpty(name))
            Toast.makeText(this,"Full Name Is Required",Toast.LENGTH_SHORT).show();
        else if (TextUtils.isEmpty(email))
            Toast.makeText(this,"Email Is Required",Toast.LENGTH_SHORT).show();
        else if (TextUtils.isEmpty(phone))
            Toast.makeText(this,"Phone Is Required",Toast.LENGTH_SHORT).show();
        else
            sendProvider();
    }
    public  void sendProvider(){
        beProviderResponse = new BeProviderResponse();
        progressDialog=ProgressDialog.show(this,null,"Sending ...");
        // Not cancelable, so the dialog stays until onPostExecute dismisses it and covers the form
        // while the request runs.
        progressDialog.setCancelable(false);
        SendBeProvider sendBeProvider = new SendBeProvider();
        sendBeProvider.execute();
    }
    @Override
    public void onBackPressed() {
        finish();
    }
    private class SendBeProvider extends AsyncTask<String,Void,BeProviderResponse> {


        @Override
        protected BeProviderResponse doInBackground(String... params) {

            BeProviderJsonHandler beProviderJsonHandler=new BeProviderJsonHandler();
            // Reads the name, email, phone and message fields that ValidateTexts set. The result
            // is stored in the field here and again in onPostExecute.
            beProviderResponse=beProviderJsonHandler.getData(name,email,phone,message);
            return  beProviderResponse;
        }

        @Override
        protected void onPostExecute(BeProviderResponse beProviderResponse) {
            BeProviderActivity.this.beProviderResponse=beProviderResponse;
            progressDialog.dismiss();
            // A null response shows nothing once the progress dialog closes, and the form stays as
            // it was.
            if (BeProviderActivity.this.beProviderResponse!=null){
                // On success, continue closes the dialog and finishes the activity. On failure,
                // continue only closes the dialog, so the user can edit the form and send again.
                if (BeProviderActivity.this.beProviderResponse.getResult()){
                    successD = dialogManager.showGreenDialog(BeProviderActivity.this, getString(R.string.feedback_success), getString(R.string.btn_continue), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            successD.dismiss();
                            finish();

                        }
                    } );
                    successD.show();
                }
                else {
                    FailureD = dialogManager.showRedDialog(BeProviderActivity.this, getString(R.string.feedback_error), getString(R.string.btn_continue), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            FailureD.dismiss();

                        }
                    });
                    FailureD.show();
                }

            }
        }
    }
}
