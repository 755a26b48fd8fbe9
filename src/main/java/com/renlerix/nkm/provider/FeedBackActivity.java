/*
 * Screen where the logged-in user sends a feedback title and message. The send button runs
 * ValidateTexts, which copies both inputs into fields and calls sendFeedBack only when neither is
 * empty. sendFeedBack shows a blocking progress dialog and starts SendFeedBack. Its background
 * step sends the user id and the two fields through FeedBackSendJsonHandler. Its UI step closes
 * the progress dialog, then shows an error toast for a null response or calls updateView
 * otherwise.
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

import com.renlerix.nkm.provider.Beans.FeedBackResponse;
import com.renlerix.nkm.provider.CustomViews.Dialogs.DialogManager;
import com.renlerix.nkm.provider.CustomViews.RHLEditText;
import com.renlerix.nkm.provider.Handlers.FeedBackSendJsonHandler;
import com.renlerix.nkm.provider.Helpers.Constants;
import com.renlerix.nkm.provider.Helpers.StaticMethods;

public class FeedBackActivity extends AppCompatActivity implements View.OnClickListener {
    @Bind(R.id.txtMessageTitle)
    RHLEditText txtMessageTitle;
    @Bind(R.id.txtMessageBody)
    RHLEditText txtMessagebody;
    @Bind(R.id.btnSend)
    RelativeLayout btnSend;
    @Bind(R.id.btnDismiss)
    ImageView btnDismiss;
     String title;
     String message;
    FeedBackResponse feedBackResponse;
    DialogManager dialogManager = new DialogManager();
    ProgressDialog progressDialog;
    Dialog successD;
    Dialog FailureD;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        setContentView(R.layout.activity_feed_back);
        initUI();
    }
    public void initUI(){
        ButterKnife.bind(this);
        // Under Arabic the dismiss icon is rotated 180 degrees to face the other way.
        if (StaticMethods.getLang(this).equals("ar")) {
            btnDismiss.setRotation(180);
        }
        btnDismiss.setOnClickListener(this);
        btnSend.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v ==btnDismiss) {
            onBackPressed();
        }
        else if (v==btnSend)
            ValidateTexts();
    }
    /**
     * Overwrites title and message on every press, so the task always sends the latest text.
     */
    public void ValidateTexts(){
        title = txtMessageTitle.getText().toString();
        message = txtMessagebody.getText().toString();
        // The title is checked before the body, and only the first empty field is reported.
        if (TextUtils.isEmpty(title)){
            Toast.makeText(this,"Message Title Is Required",Toast.LENGTH_SHORT).show();

        }
        else if (TextUtils.isEmpty(message)){
            Toast.makeText(this,"Message Body Is Required",Toast.LENGTH_SHORT).show();
        }
        else {
            sendFeedBack();
        }
    }
    public  void sendFeedBack(){
        feedBackResponse = new FeedBackResponse();
        progressDialog=ProgressDialog.show(this,null,"Loading ...");
        // Not cancelable, so the dialog stays until onPostExecute dismisses it.
        progressDialog.setCancelable(false);
        SendFeedBack sendFeedBack = new SendFeedBack();
        sendFeedBack.execute();
    }
    private class SendFeedBack extends AsyncTask<String,Void,FeedBackResponse> {


        @Override
        protected FeedBackResponse doInBackground(String... params) {

            FeedBackSendJsonHandler sendFeedBackJsonHandler=new FeedBackSendJsonHandler();
            // The id is sent as its decimal string, so Constants.LOGGED_USER must be set before
            // sending. The title and message are the values ValidateTexts stored.
            feedBackResponse=sendFeedBackJsonHandler.getData(""+Constants.LOGGED_USER.getId(),title,message);
            return  feedBackResponse;
        }

        @Override
        protected void onPostExecute(FeedBackResponse feedBackResponse) {
            FeedBackActivity.this.feedBackResponse=feedBackResponse;
            progressDialog.dismiss();
            // When the handler returns null, the user gets a toast instead of a dialog.
            if (FeedBackActivity.this.feedBackResponse!=null){
                updateView();
            }
            else
                Toast.makeText(FeedBackActivity.this,"FeedBack Sending Error",Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Called only with a non-null response; getResult picks the green success dialog or the red
     * failure dialog.
     */
    public void updateView(){
        if (feedBackResponse.getResult()){
            // Continue on success closes the dialog and finishes the activity.
            successD = dialogManager.showGreenDialog(FeedBackActivity.this, getString(R.string.feedback_success), getString(R.string.btn_continue), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    successD.dismiss();
                    finish();

                }
            } );
            successD.show();
        }
        else {
            // Continue on failure only closes the dialog, leaving the typed text in place for
            // another attempt.
            FailureD = dialogManager.showRedDialog(FeedBackActivity.this, getString(R.string.feedback_error), getString(R.string.btn_continue), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FailureD.dismiss();

                }
            });
            FailureD.show();
        }
    }


}
