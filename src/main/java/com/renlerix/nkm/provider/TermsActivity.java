/*
 * Shows a terms text fetched from the server. onCreate lays the window out under the status bar
 * and binds the views. initUI then starts LoadTerms behind a non-cancelable progress dialog. On
 * completion the dialog closes and the text view gets the description if a result came back.
 */
package com.renlerix.nkm.provider;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.renlerix.nkm.provider.Beans.Terms;
import com.renlerix.nkm.provider.CustomViews.RHLTextView;
import com.renlerix.nkm.provider.Handlers.TermsJsonHandler;
import com.renlerix.nkm.provider.Helpers.StaticMethods;

public class TermsActivity extends AppCompatActivity implements View.OnClickListener {

    @Bind(R.id.btnDismiss)
    ImageView btnDismiss;
    @Bind(R.id.txtTerms)
    RHLTextView txtTerms;

    ProgressDialog progressDialog;
    Terms terms;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Lays content out behind the status bar. On API 21 and above, the status bar is made fully
        // transparent.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        setContentView(R.layout.activity_terms);

        initUI();

    }

    public void initUI(){
        ButterKnife.bind(this);

        // For Arabic the dismiss arrow is turned 180 degrees.
        if(StaticMethods.getLang(TermsActivity.this).equals("ar"))
            btnDismiss.setRotation(180);

        btnDismiss.setOnClickListener(TermsActivity.this);
        getTerms();

    }

    public void getTerms(){

        // Not cancelable, so the screen waits until onPostExecute dismisses it, whether or not
        // terms were returned.
        progressDialog = ProgressDialog.show(TermsActivity.this, null, "Loading ...");
        progressDialog.setCancelable(false);
        LoadTerms loadTerms = new LoadTerms();
        loadTerms.execute();

    }

    @Override
    public void onBackPressed() {
        // Finishes directly; the dismiss button also ends up here.
        TermsActivity.this.finish();
    }

    @Override
    public void onClick(View v) {

        if(v == btnDismiss)
            onBackPressed();

    }

    private class LoadTerms extends AsyncTask<String, Void, Terms> {

        @Override
        protected Terms doInBackground(String... params) {

            TermsJsonHandler termsJsonHandler = new TermsJsonHandler();
            // Written on the background thread, then set again from the result on the UI thread.
            terms = termsJsonHandler.getData();

            return terms;

        }

        @Override
        protected void onPostExecute(Terms result) {
            terms = result;

            progressDialog.dismiss();

            // On a null result the text keeps what the layout gave it and the screen stays open.
            if (terms != null) {

                txtTerms.setText(terms.getDesc());

            }
        }
    }

}
