/*
 * Helpers over Android system services and one private SharedPreferences file. getLang,
 * getUserMobile and getUserPass read what setLanguageAct and saveUserWithMobile wrote. Writes use
 * commit, so they are on disk before the method returns and the next read sees them.
 */
package com.renlerix.nkm.provider.Helpers;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Locale;

/**
 * Connectivity check, the saved language and the saved login, kept in one SharedPreferences file.
 */
public class StaticMethods {

    private static final String PREFS_NAME = "NKMProvider";
    private static final String KEY_LANG = "lang";
    /**
     * This key holds the mobile number passed to saveUserWithMobile.
     */
    private static final String KEY_EMAIL = "email";
    private static final String KEY_PASS = "pass";

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static boolean isConnectingToInternet(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, which counts as
        // offline here.
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The saved language, "ar" until one is saved.
     */
    public static String getLang(Context context) {
        return getPrefs(context).getString(KEY_LANG, "ar");
    }

    /**
     * Saves the language, applies its locale to the default Locale and to the context's resources,
     * then recreates the activity so it is shown in that language.
     */
    public static void setLanguageAct(String lang, Context context, Activity activity) {
        getPrefs(context).edit().putString(KEY_LANG, lang).commit();

        // new Locale(lang) takes a bare language code such as "ar" or "en", with no region.
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        // A copy of the current configuration is changed and then applied through
        // updateConfiguration, rather than editing the live object.
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());

        // Set before recreate, so the rebuilt activity's onCreate already sees the flag.
        Constants.IS_LANG_CHANGED = true;
        // The activity is destroyed and built again, so its onCreate reruns with the updated
        // resources.
        activity.recreate();
    }

    /**
     * Saves the login. Passing null clears it.
     */
    public static void saveUserWithMobile(String mobile, String password, Context context) {
        // Both values are written in one edit and applied together by commit.
        getPrefs(context).edit().putString(KEY_EMAIL, mobile).putString(KEY_PASS, password).commit();
    }

    /**
     * The saved login's mobile number, or null if none is saved.
     */
    public static String getUserMobile(Context context) {
        return getPrefs(context).getString(KEY_EMAIL, null);
    }

    public static String getUserPass(Context context) {
        return getPrefs(context).getString(KEY_PASS, null);
    }
}
