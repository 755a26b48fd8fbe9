/*
 * A plain stand-in for Google Play services' GoogleCloudMessaging, which no package registry
 * serves. It has only the members the app calls. Play services are reported available, and
 * register returns a registration id made on this machine from a random UUID; nothing is sent.
 */
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {

    private static GoogleCloudMessaging instance;

    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (instance == null)
            instance = new GoogleCloudMessaging();
        return instance;
    }

    public String register(String... senderIds) throws IOException {
        // Random UUID per call, senderIds unused; real GCM registers over the network.
        return UUID.randomUUID().toString();
    }
}
