/*
 * Creates each asset typeface lazily on its first request and returns that same instance on every
 * later call. The lang argument does not change which face is returned.
 */
package com.renlerix.nkm.provider.Helpers;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Loads the app's typefaces from assets once and keeps them. The same faces serve both languages.
 */
public class FontsManager {

    private static Typeface regularTypeFace;
    private static Typeface gessTypeFace;

    public static Typeface getRegularTypeFace(Context context, String lang) {
        // The context is used here only to reach its assets, and only on the first call.
        if (regularTypeFace == null)
            regularTypeFace = Typeface.createFromAsset(context.getAssets(), "fonts/regular.ttf");
        return regularTypeFace;
    }

    public static Typeface getGESSTypeFace(Context context, String lang) {
        if (gessTypeFace == null)
            gessTypeFace = Typeface.createFromAsset(context.getAssets(), "fonts/ge_ss.ttf");
        return gessTypeFace;
    }
}
