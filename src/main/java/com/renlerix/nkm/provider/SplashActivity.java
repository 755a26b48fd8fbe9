/*
 * Full-screen splash that waits a fixed time, then asks the server whether this app version needs
 * updating and loads the countries list. It then opens LoginActivity or shows an update dialog.
 * Control passes in a chain: onCreate calls Splash, which waits about 0.5 s on a worker thread and
 * signals splashHandler. That runs checkUser, which waits about 3.5 s and signals
 * appVersionHandler. That runs checkAppVersion, which starts LoadAppVersion. Its onPostExecute
 * then calls updateView or shows a failure dialog. The two handlers are what bring each step back
 * onto the main thread.
 */
package com.renlerix.nkm.provider;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.renlerix.nkm.provider.Beans.AppVersionResponse;
import com.renlerix.nkm.provider.CustomViews.Dialogs.DialogManager;
import com.renlerix.nkm.provider.Handlers.AppVersionJsonHandler;
import com.renlerix.nkm.provider.Handlers.CountriesJsonHandler;
import com.renlerix.nkm.provider.Helpers.Constants;
import com.renlerix.nkm.provider.Helpers.StaticMethods;

import java.util.ArrayList;

public class SplashActivity extends Activity {

    Handler splashHandler;
    ProgressBar progressBar2;
    AppVersionResponse appVersionResponse;
    DialogManager dialogManager = new DialogManager();
    /**
     * Holds whichever dialog is open, so its button listener can dismiss it.
     */
    Dialog FailureD;
    Handler appVersionHandler;
    /**
     * Filled in onCreate from this app's package info and sent with the version check.
     */
    String appVersion = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        progressBar2= (ProgressBar)findViewById(R.id.progressBar2);
        // Created in onCreate on the main thread, so handleMessage runs there. This lets the timer
        // threads hand control back to UI code.
        splashHandler = new Handler() {
            public void handleMessage(Message msg) {
                checkUser();
            };
        };
        appVersionHandler = new Handler() {
            public void handleMessage(Message msg) {
                checkAppVersion();
            };
        };
        PackageInfo pInfo = null;
        try {
            // Looks up this app's own package to read the version name installed on the device.
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        appVersion = pInfo.versionName;
        Log.e("Appversion", appVersion);

        // Splash() starts only when IS_LANG_CHANGED is already true. Otherwise this method just
        // calls setLanguageAct with "ar".
        if(!Constants.IS_LANG_CHANGED)
            StaticMethods.setLanguageAct("ar", this, this);
        else
            Splash();
    }

    public void Splash() {
        // Sleeps in 100 ms steps until the count reaches 500: 0, 100 … 400 gives five sleeps,
        // about half a second. The message is sent in finally, so an interrupt still moves the
        // chain on.
        Thread timer = new Thread() {
            @Override
            public void run() {
                super.run();
                int Timer = 0;
                try {
                    while (Timer < 500) {
                        sleep(100);
                        Timer = Timer + 100;
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }finally{
                    splashHandler.sendEmptyMessage(0);
                }
            }
        };
        timer.start();
    }

    public void checkUser() {
        // Same loop with a 3500 ms limit: 35 sleeps of 100 ms, about 3.5 s before the version
        // check starts.
        Thread timer = new Thread() {
            @Override
            public void run() {
                super.run();
                int Timer = 0;
                try {
                    while (Timer < 3500) {
                        sleep(100);
                        Timer = Timer + 100;
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }finally{
                    appVersionHandler.sendEmptyMessage(0);
                }
            }
        };
        timer.start();
    }

    public void checkAppVersion(){
        appVersionResponse = new AppVersionResponse();
        // The shared countries list is reset to empty before the task replaces it with the
        // server's list.
        Constants.countries = new ArrayList<>();

        progressBar2.setVisibility(View.VISIBLE);
        LoadAppVersion loadAppVersion = new LoadAppVersion();
        loadAppVersion.execute();
    }

    private class LoadAppVersion extends AsyncTask<String, Void, AppVersionResponse> {

        @Override
        protected AppVersionResponse doInBackground(String... params) {
            AppVersionJsonHandler appVersionJsonHandler = new AppVersionJsonHandler();
            // Sets the field on the worker thread; onPostExecute assigns the same returned object
            // again on the UI thread.
            appVersionResponse = appVersionJsonHandler.getData("1",appVersion);

            CountriesJsonHandler countriesJsonHandler = new CountriesJsonHandler();
            // Countries are fetched in the same task and stored in the shared Constants.countries.
            // The version reply therefore reaches onPostExecute only after both requests finish.
            Constants.countries = countriesJsonHandler.getData();
            return appVersionResponse;
        }

        @Override
        protected void onPostExecute(AppVersionResponse result) {
            appVersionResponse = result;
            progressBar2.setVisibility(View.GONE);
            // A null result (no network or no reply) shows the same dialog as login without a
            // network. Its button closes the splash, and it cannot be cancelled, as back is
            // ignored here.
            if(appVersionResponse != null) {
                updateView();
            } else {
                FailureD = dialogManager.showActionDialog(SplashActivity.this, "No Internet Connection", "Finish", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FailureD.dismiss();
                        finish();
                    }
                });
                FailureD.setCancelable(false);
                FailureD.show();
            }
        }
    }

    /**
     * Back does nothing here, so the splash sequence cannot be left early.
     */
    @Override
    public void onBackPressed() {

    }

    public void updateView(){
        // A false result means no update is needed and leads to login, and the splash finishes so
        // back cannot return to it. A true result shows the update dialog instead.
        if (!appVersionResponse.getResult()) {
            startActivity(new Intent(SplashActivity.this, LoginActivity.class));
            finish();
        }
        else
        {
            FailureD = dialogManager.showRedDialog(this, getString(R.string.appversion_error), getString(R.string.appversion_update),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            FailureD.dismiss();
                            final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                            String url = "https://play.google.com/store/apps/details?id=" + appPackageName;
                            Uri uri = Uri.parse(url);
                            Intent goToMarket = new Intent( Intent.ACTION_VIEW, uri);
                            // NO_HISTORY keeps the store page out of the back stack, and
                            // NEW_DOCUMENT with MULTIPLE_TASK open it in a separate task.
                            goToMarket.addFlags( Intent.FLAG_ACTIVITY_NO_HISTORY |
                                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                            // If no app accepts the flagged intent, it retries once with a plain
                            // VIEW intent for the same URL.
                            try {
                                startActivity(goToMarket);
                            } catch (ActivityNotFoundException e) {
                                startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse(url)));
                            }

                            // The splash closes after the tap whichever intent was used, so the
                            // user must relaunch after updating.
                            finish();
                        }
                    });
            FailureD.show();
        }
    }
}
