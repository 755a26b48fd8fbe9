/*
 * Shows the about text. onCreate lays the screen out under a transparent status bar, and initUI
 * binds the views and starts getAbout. getAbout shows a blocking progress dialog and runs
 * LoadAbout. LoadAbout fetches through AboutJsonHandler on a worker thread, then back on the main
 * thread closes the dialog and fills txtAbout. aboutResponse is shared by both halves of the task,
 * and the arrow view and system back both end in finish.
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

import com.renlerix.nkm.provider.Beans.AboutResponse;
import com.renlerix.nkm.provider.CustomViews.RHLTextView;
import com.renlerix.nkm.provider.Handlers.AboutJsonHandler;
import com.renlerix.nkm.provider.Helpers.StaticMethods;

/**
 * Fetches the about text once and shows it. The back arrow and system back both close the screen.
 */
public class AboutActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView btnDismiss;
    RHLTextView txtAbout;

    ProgressDialog progressDialog;
    /**
     * Written by doInBackground and then again by onPostExecute with the same object.
     */
    AboutResponse aboutResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the content run under the status bar while keeping insets stable as the system bars
        // show or hide.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // setStatusBarColor exists only from API 21, so older versions keep their default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        setContentView(R.layout.activity_about);
        initUI();
    }

    public void initUI(){
        btnDismiss = (ImageView) findViewById(R.id.btnDismiss);
        txtAbout = (RHLTextView) findViewById(R.id.txtAbout);

        // For Arabic the back arrow is turned 180 degrees.
        if(StaticMethods.getLang(AboutActivity.this).equals("ar"))
            btnDismiss.setRotation(180);

        btnDismiss.setOnClickListener(AboutActivity.this);
        // Runs last, after txtAbout is bound, because onPostExecute writes into it.
        getAbout();
    }

    public void getAbout(){
        progressDialog = ProgressDialog.show(AboutActivity.this, null, "Loading ...");
        // Not cancelable, so the dialog stays up until onPostExecute dismisses it.
        progressDialog.setCancelable(false);
        LoadAbout loadAbout = new LoadAbout();
        loadAbout.execute();
    }

    @Override
    public void onBackPressed() {
        AboutActivity.this.finish();
    }

    @Override
    public void onClick(View v) {
        if(v == btnDismiss)
            onBackPressed();
    }

    private class LoadAbout extends AsyncTask<String, Void, AboutResponse> {

        @Override
        protected AboutResponse doInBackground(String... params) {
            AboutJsonHandler aboutJsonHandler = new AboutJsonHandler();
            aboutResponse = aboutJsonHandler.getData();
            return aboutResponse;
        }

        @Override
        protected void onPostExecute(AboutResponse result) {
            aboutResponse = result;
            progressDialog.dismiss();
            // The handler gives an empty response on failure; then the text stays empty.
            if (aboutResponse != null) {
                txtAbout.setText(aboutResponse.getDesc());
            }
        }
    }

}
