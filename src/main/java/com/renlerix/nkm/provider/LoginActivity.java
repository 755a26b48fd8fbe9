/*
 * Runs the login screen: after a connectivity check it binds the views, then either logs a saved
 * user in automatically or starts Google Cloud Messaging registration, whose id becomes the device
 * id sent with the credentials. goLogin shows a non-cancelable progress dialog and leads to the
 * LOGIN task. LOGIN reads the shared fields phone, password and udid on a background thread; on
 * success it stores the user, saves the credentials and opens TermsCheckerActivity. For a saved
 * user the order is goLogin, then beginGCMOperation, then registration, and only registration's
 * completion starts LOGIN. For a new user registration only fills udid, and the login button
 * starts LOGIN later.
 */
package com.renlerix.nkm.provider;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.renlerix.nkm.provider.Adapters.CountriesAdapter;
import com.renlerix.nkm.provider.Beans.LoginResponse;
import com.renlerix.nkm.provider.Beans.User;
import com.renlerix.nkm.provider.CustomViews.Dialogs.DialogManager;
import com.renlerix.nkm.provider.CustomViews.RHLEditText;
import com.renlerix.nkm.provider.CustomViews.RHLTextView;
import com.renlerix.nkm.provider.Handlers.LoginJsonHandler;
import com.renlerix.nkm.provider.Helpers.Constants;
import com.renlerix.nkm.provider.Helpers.StaticMethods;

import java.io.IOException;

public class LoginActivity extends Activity implements View.OnClickListener, AdapterView.OnItemSelectedListener{


    Context context;
    // Google Cloud Messaging variables
    GoogleCloudMessaging gcm;
    public static final String PROPERTY_REG_ID = "registration_id";
    private static final String PROPERTY_APP_VERSION = "appVersion";
    private final static int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    /**
     * Registration id read from preferences or returned by GCM; beginGCMOperation registers anew
     * whenever it is empty.
     */
    String regid;
    String phone = "";
    String password = "";
    /**
     * Phone prefix of the selected country, set by the spinner callbacks and prepended to the
     * typed number in onClick.
     */
    String code = "";
    LoginResponse loginResponse;
    @Bind(R.id.txt_username)
    RHLEditText txtUsername;
    @Bind(R.id.txt_password)
    RHLEditText txtPassword;
    @Bind(R.id.btnLogin)
    RelativeLayout btnLogin;
    @Bind(R.id.txtBeProvider)
    RHLTextView txtBeProvider;
    @Bind(R.id.txtForgetPassword)
    RHLTextView txtForgetPassword;
    ProgressDialog progressDialog;
    Dialog dialog;
    @Bind(R.id.spinner)
    Spinner spinner;
    String regId;
    String SENDER_ID = "YOUR_GCM_SENDER_ID";
    /**
     * Device id sent with the credentials; it is filled only when registration's onPostExecute
     * runs, with an empty string if registering threw, and it stays null until then.
     */
    String udid;
    /**
     * True only when initUI found saved credentials; it decides whether registration's completion
     * starts LOGIN itself.
     */
    boolean isLoggedBefore = false;
    String TAG = LoginActivity.class.getName();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the layout extend under the status bar; on Lollipop and later the bar is also made
        // transparent, a call not available on earlier versions.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(android.graphics.Color.TRANSPARENT);
        }
        setContentView(R.layout.activity_login);
        // Without a connection initUI never runs, so the views stay unbound and no login or
        // registration starts; the dialog's button closes the screen through onBackPressed.
        if (StaticMethods.isConnectingToInternet(LoginActivity.this)) {
            initUI();
        }else{
            DialogManager dialogManager = new DialogManager();
            dialog = dialogManager.showActionDialog(LoginActivity.this,"No Internet Connection", "Finish", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    LoginActivity.this.onBackPressed();
                }
            });
            dialog.show();
        }

    }

    public void initUI() {
        // Binding must come first, because every view field used below is null until then.
        ButterKnife.bind(this);
        // A stored mobile number exists only after a successful LOGIN saved it, so the saved
        // mobile and password are reused and login begins without user input.
        if(StaticMethods.getUserMobile(LoginActivity.this)!=null){
            phone = StaticMethods.getUserMobile(LoginActivity.this);
            password = StaticMethods.getUserPass(LoginActivity.this);
            isLoggedBefore = true;
            goLogin();
        }else{
            beginGCMOperation();
        }
        // This setup still runs straight after goLogin returns, because the login work is
        // asynchronous.
        CountriesAdapter adapter = new CountriesAdapter(LoginActivity.this , Constants.countries);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(this);
        btnLogin.setOnClickListener(this);
        txtBeProvider.setOnClickListener(this);
        txtForgetPassword.setOnClickListener(this);
    }

    public void goLogin() {
        // Shown before any network work and dismissed only in LOGIN's onPostExecute or when Play
        // Services are missing; it is not cancelable, so the user cannot act mid-login.
        progressDialog = ProgressDialog.show(LoginActivity.this, null, "Loading ...");
        progressDialog.setCancelable(false);
        // A returning user first needs a device id, so login waits for GCM; a new user's
        // registration was already started when the screen opened.
        if(isLoggedBefore){
            beginGCMOperation();
        }else{
            LOGIN login = new LOGIN();
            login.execute();
        }
    }


    @Override
    public void onClick(View v) {
        if (v == btnLogin) {
            // Both fields are checked before deciding, so an empty phone and an empty PIN each
            // show their own toast.
            boolean correct = true;
            if (TextUtils.isEmpty(txtUsername.getText().toString())) {
                correct = false;
                Toast.makeText(LoginActivity.this, getString(R.string.error_phone_required), Toast.LENGTH_SHORT).show();
            }
            if (TextUtils.isEmpty(txtPassword.getText().toString())) {
                correct = false;
                Toast.makeText(LoginActivity.this, getString(R.string.error_pin_required), Toast.LENGTH_SHORT).show();
            }
            if (correct) {
                password = txtPassword.getText().toString();
                // Any country prefix the user typed is stripped and then the spinner's prefix is
                // added, so the sent number carries exactly one prefix.
                phone = checkNumber(txtUsername.getText().toString());
                phone = code + phone;
                goLogin();
            }
        } else if (v == txtBeProvider) {
            startActivity(new Intent(LoginActivity.this , BeProviderActivity.class));
        } else if (v == txtForgetPassword) {
            startActivity(new Intent(LoginActivity.this , ForgetPasswordActivity.class));
        }
    }

    /**
     * Removes the first country phone code, in Constants.countries order, that the number starts
     * with. For example, with "44" listed, input "44123" returns "123"; input that matches no code
     * is returned unchanged.
     */
    public String checkNumber(String number) {
        for (int i = 0; i < Constants.countries.size(); i++) {
            if (number.startsWith(Constants.countries.get(i).getPhoneCode())) {
                String code = Constants.countries.get(i).getPhoneCode();
                number = number.replaceFirst(code, "");
                break;
            }
        }
        return number;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // position indexes Constants.countries directly, so the adapter must list the countries in
        // the same order.
        code = Constants.countries.get(position).getPhoneCode();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // Falls back to the first country, which requires the list to be non-empty.
        code = Constants.countries.get(0).getPhoneCode();
    }

    /**
     * doInBackground reads phone, password and udid as they stand when it runs; the result is
     * handled on the UI thread in onPostExecute.
     */
    private class LOGIN extends AsyncTask<String, Void, LoginResponse> {

        @Override
        protected LoginResponse doInBackground(String... params) {
            LoginJsonHandler loginJsonHandler = new LoginJsonHandler();
            // Also writes the loginResponse field, which onPostExecute then overwrites with the
            // same result.
            loginResponse = loginJsonHandler.getData(phone, password, udid);
            return loginResponse;
        }

        @Override
        protected void onPostExecute(LoginResponse result) {
            loginResponse = result;
            // A null response gets the generic error; a response whose result is false gets either
            // the block message or the generic one.
            if (loginResponse != null) {
                if (loginResponse.getResult()) {
                    User user = new User();
                    user.setEmail(loginResponse.getEmail());
                    user.setFullname(loginResponse.getFullname());
                    user.setId(loginResponse.getId());
                    user.setImage(loginResponse.getImage());
                    user.setMobile(loginResponse.getMobile());
                    user.setStatus(loginResponse.getStatus());
                    user.setProvider_status(loginResponse.getProvider_status());
                    user.setBio(loginResponse.getBio());
                    Constants.LOGGED_USER =user;
                    // Saving these is what makes initUI treat the next launch as a returning user.
                    StaticMethods.saveUserWithMobile(loginResponse.getMobile(),password,LoginActivity.this);
                    try {
                        // Exceptions from dismissing are swallowed so that navigation still
                        // happens.
                        progressDialog.dismiss();
                    }catch (Exception e){}
                    Intent intent = new Intent(LoginActivity.this , TermsCheckerActivity.class);
                    startActivity(intent);
                    // Finishing removes the login screen from the back stack.
                    LoginActivity.this.finish();
                } else {
                    try {
                        progressDialog.dismiss();
                    }catch (Exception e){}
                    try{
                    if(loginResponse.getIs_block())
                        Toast.makeText(LoginActivity.this, getString(R.string.login_block_error), Toast.LENGTH_LONG).show();
                    else
                        Toast.makeText(LoginActivity.this, getString(R.string.login_error), Toast.LENGTH_LONG).show();
                    }catch (Exception e){
                        // Any exception while reading the block flag falls back to the not-found
                        // message.
                        Toast.makeText(LoginActivity.this, getString(R.string.login_not_found_error), Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                try {
                    progressDialog.dismiss();
                }catch (Exception e){}
                Toast.makeText(LoginActivity.this, getString(R.string.login_error), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes directly instead of using the default back handling; the no-connection dialog
        // relies on this to close the screen.
        LoginActivity.this.finish();
    }

    /**************************** GCM **********************************************************/

    public void beginGCMOperation() {
        // Kept in the field so that registration's background task can get the GCM instance from
        // it.
        context = getApplicationContext();
        // Check device for Play Services APK.
        if (checkPlayServices()) {
            gcm = GoogleCloudMessaging.getInstance(this);
            regid = getRegistrationId(context);
            if (regid.isEmpty()) {
                registerInBackground();
            } else {
                // A returning user has already gone through goLogin, so LOGIN starts directly; a
                // new user goes through goLogin, which shows the dialog and then runs LOGIN.
                if(isLoggedBefore){
                    LOGIN login = new LOGIN();
                    login.execute();
                }else{
                    goLogin();
                }
            }
        } else {
            // A returning user's login already shows the progress dialog.
            if (progressDialog != null)
                progressDialog.dismiss();
            Log.i("RHL", "No valid Google Play Services APK found.");
        }
    }


    private boolean checkPlayServices() {
        // Any result other than SUCCESS returns false. A recoverable problem shows the Play
        // Services error dialog with PLAY_SERVICES_RESOLUTION_REQUEST as its request code;
        // otherwise the activity finishes.
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, this,
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Log.e("RHL", "This device is not supported.");
                finish();
            }
            return false;
        }
        return true;
    }

    private static int getAppVersion(Context context) {
        try {
            // Flag 0 requests no extra package details, since only versionCode is read.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // should never happen
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    /**
     * Saves the id together with the current app version, so getRegistrationId can tell whether
     * this build saved it; commit writes synchronously.
     */
    private void storeRegistrationId(Context context, String regId) {
        final SharedPreferences prefs = getGcmPreferences(context);

        int appVersion = getAppVersion(context);
        Log.e(TAG, "Saving regId on app version " + appVersion);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PROPERTY_REG_ID, regId);
        editor.putInt(PROPERTY_APP_VERSION, appVersion);
        editor.commit();
    }

    private String getRegistrationId(Context context) {
        final SharedPreferences prefs = getGcmPreferences(context);
        String registrationId = prefs.getString(PROPERTY_REG_ID, "");
        if (registrationId.isEmpty()) {
            Log.e(TAG, "Registration not found.");
            return "";
        }
        // A missing version reads as Integer.MIN_VALUE and so differs from any normal versionCode.
        int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
        int currentVersion = getAppVersion(context);
        // A changed version yields an empty id, which makes beginGCMOperation register again.
        if (registeredVersion != currentVersion) {
            Log.e(TAG, "App version changed.");
            return "";
        }
        return "";
    }

    /**
     * Registers the application with GCM servers asynchronously and uses the
     * registration id as the device id (empty if registering failed); logs in
     * afterwards if the user logged in before.
     */
    private void registerInBackground() {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                // Stays empty if register throws, so udid becomes an empty string on failure.
                String msg = "";
                try {
                    // The instance is otherwise set only in beginGCMOperation, so it is fetched
                    // here if still missing.
                    if (gcm == null) {
                        gcm = GoogleCloudMessaging.getInstance(context);
                    }
                    regid = gcm.register(SENDER_ID);
                    msg = regid;
                } catch (IOException ex) {
                    Log.e(TAG, "Error :" + ex.getMessage());
                }
                return msg;
            }

            @Override
            protected void onPostExecute(String msg) {
                // Runs on the UI thread; for a new user, the LOGIN started later by the button
                // picks up this value.
                udid = msg;
                if(isLoggedBefore){
                    LOGIN login = new LOGIN();
                    login.execute();
                }
            }
        }.execute(null, null, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private SharedPreferences getGcmPreferences(Context context) {
        // The file is named after MainActivity's simple name and opened in private mode, so both
        // registration methods use the same file as any code that opens that name.
        return getSharedPreferences(MainActivity.class.getSimpleName(),
                Context.MODE_PRIVATE);
    }

/**************************** GCM **********************************************************/


}
