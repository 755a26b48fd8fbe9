/*
 * Shows terms to the logged-in user and records acceptance before letting them into MainActivity.
 * onCreate sets a full-screen layout and calls initUI, which binds the views, wires the two
 * buttons and starts LoadTerms behind a non-cancelable progress dialog. A true check result makes
 * the container visible with the description text, while a false or null result goes straight to
 * MainActivity. Send runs AcceptTermsToServer, whose success also opens MainActivity, and Cancel
 * just closes. Both tasks share progressDialog: each start replaces it and each completion
 * dismisses the current one.
 */
package com.renlerix.nkm.provider;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.renlerix.nkm.provider.Beans.AcceptTermsResponse;
import com.renlerix.nkm.provider.Beans.TermsCheckerResponse;
import com.renlerix.nkm.provider.CustomViews.RHLTextView;
import com.renlerix.nkm.provider.Handlers.AcceptTermsJsonHandler;
import com.renlerix.nkm.provider.Handlers.CheckTermsJsonHandler;
import com.renlerix.nkm.provider.Helpers.Constants;

public class TermsCheckerActivity extends AppCompatActivity implements View.OnClickListener{

    @Bind(R.id.txtTerms)
    RHLTextView txtTerms;
    @Bind(R.id.btnSend)
     RelativeLayout btnSend;
    @Bind(R.id.cont)
     RelativeLayout cont;
    @Bind(R.id.btnCanel)
     RelativeLayout btnCanel;

    ProgressDialog progressDialog;
    TermsCheckerResponse termsCheckerResponse;
    AcceptTermsResponse acceptTermsResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the layout draw under the status bar. From Lollipop on, the bar is also made
        // transparent so the content shows through.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        setContentView(R.layout.activity_terms_checker);
        initUI();
    }
    public void initUI() {
        // Must run after setContentView, since binding looks the views up in the inflated layout.
        ButterKnife.bind(this);
        btnSend.setOnClickListener(this);
        btnCanel.setOnClickListener(this);
        getTerms();
    }

    public void getTerms() {
        // Not cancelable, so the user waits for LoadTerms to finish. Its onPostExecute dismisses
        // this dialog.
        progressDialog = ProgressDialog.show(this, null, "Loading ...");
        progressDialog.setCancelable(false);
        LoadTerms loadTerms = new LoadTerms();
        loadTerms.execute();
    }

    public void AcceptTerms() {
        progressDialog = ProgressDialog.show(this, null, "Loading ...");
        progressDialog.setCancelable(false);
        AcceptTermsToServer acceptTermsToServer = new AcceptTermsToServer();
        acceptTermsToServer.execute();
    }

    /**
     * Back is swallowed, so the only ways out are a successful Send or Cancel.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onClick(View v) {
        // Compared by identity with the bound fields. Any other view is ignored.
        if(v == btnSend){
            AcceptTerms();
        }else if(v == btnCanel){
            finish();
        }
    }

    private class AcceptTermsToServer extends AsyncTask<String, Void, AcceptTermsResponse> {

        @Override
        protected AcceptTermsResponse doInBackground(String... params) {
            AcceptTermsJsonHandler acceptTermsJsonHandler = new AcceptTermsJsonHandler();
            // The user id travels as a string. The handler's result is both stored in the field
            // and returned to onPostExecute.
            acceptTermsResponse = acceptTermsJsonHandler.getData(Constants.LOGGED_USER.getId() + "");
            return acceptTermsResponse;
        }

        @Override
        protected void onPostExecute(AcceptTermsResponse result) {
            acceptTermsResponse = result;
            progressDialog.dismiss();
            // On a false or null result the dialog is gone and the user stays on the terms screen
            // to try again.
            if(acceptTermsResponse != null && acceptTermsResponse.getResult() == true){
                Intent intent = new Intent(TermsCheckerActivity.this,MainActivity.class);
                startActivity(intent);
                finish();
            }
        }
    }

    private class LoadTerms extends AsyncTask<String, Void, TermsCheckerResponse> {

        @Override
        protected TermsCheckerResponse doInBackground(String... params) {
            CheckTermsJsonHandler checkTermsJsonHandler = new CheckTermsJsonHandler();
            termsCheckerResponse = checkTermsJsonHandler.getData(Constants.LOGGED_USER.getId() + "");
            return termsCheckerResponse;
        }

        @Override
        protected void onPostExecute(TermsCheckerResponse result) {
            termsCheckerResponse = result;
            progressDialog.dismiss();
            // A null response is treated like a false result: either way the user proceeds to
            // MainActivity without seeing terms.
            if(termsCheckerResponse != null) {
                if (termsCheckerResponse.getResult() == true) {
                    cont.setVisibility(View.VISIBLE);
                    txtTerms.setText(termsCheckerResponse.getDesc());
                } else {
                    Intent intent = new Intent(TermsCheckerActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            }else{
                Intent intent = new Intent(TermsCheckerActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        }
    }
}
