package com.renlerix.nkm.provider;

/**
 * App-specific permission name strings, each prefixed with the application package.
 */
public final class Manifest {
/**
 * Inner class used for describing permissions. It encapsulates the unique permission name.
 */
public static final class permission {

    public static final java.lang.String MAPS_RECEIVE = "com.renlerix.nkm.provider.permission.MAPS_RECEIVE";

    public static final java.lang.String C2D_MESSAGE = "com.renlerix.nkm.provider.permission.C2D_MESSAGE";
}
}
