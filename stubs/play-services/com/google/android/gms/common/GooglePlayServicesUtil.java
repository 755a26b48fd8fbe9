/*
 * A plain stand-in for Google Play services' GooglePlayServicesUtil, which no package registry
 * serves. It has only the members the app calls. Play services are always reported available
 * (ConnectionResult.SUCCESS), so there is never an error to recover from or a dialog to show.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

public class GooglePlayServicesUtil {

    public static int isGooglePlayServicesAvailable(Context context) {
        // Always SUCCESS; real Play services checks the version installed on the device.
        return ConnectionResult.SUCCESS;
    }

    public static boolean isUserRecoverableError(int errorCode) {
        return false;
    }

    public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
        return null;
    }
}
