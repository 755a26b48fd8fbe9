/*
 * Process-wide mutable state read and written by activities, handlers and tests: the API base
 * URLs, flags set by language and profile changes, the loaded country list and the logged-in user.
 */
package com.renlerix.nkm.provider.Helpers;

import com.renlerix.nkm.provider.Beans.CountriesResponse;
import com.renlerix.nkm.provider.Beans.User;

import java.util.ArrayList;

/**
 * Values shared by the whole app. The web API's base URL comes from the system property
 * "nkm.api.url" (default http://127.0.0.1:8080/); its Arabic and English sides are "ar/" and "en/"
 * under it. The fields are not final, so tests can point them elsewhere.
 */
public class Constants {

    private static final String API_URL = System.getProperty("nkm.api.url", "http://127.0.0.1:8080/");

    /**
     * Handlers append paths such as "user/check-verify" directly to one of these, so each must end
     * with a slash.
     */
    public static String APP_URL_AR = API_URL + "ar/";
    public static String APP_URL_EN = API_URL + "en/";

    // Set once a language has been applied in this process, so the splash goes on.
    public static boolean IS_LANG_CHANGED = false;
    /**
     * Set to true by ProfileActivity after a successful update; tests reset it to false before
     * each run.
     */
    public static boolean IS_PROFILE_CHANGED = false;

    // Filled by the splash screen; null if the country list failed to load.
    public static ArrayList<CountriesResponse> countries;

    // The provider who logged in.
    public static User LOGGED_USER;
}
