/*
 * Stand-in for Google Play services' InstanceID (play-services-gcm is not served): the token source.
 * It makes one token for this app instance and keeps it while the app runs.
 */
package com.google.android.gms.iid;

import android.content.Context;

import java.util.UUID;

public class InstanceID {

    private static String token;

    public static InstanceID getInstance(Context context) {
        return new InstanceID();
    }

    public synchronized String getToken(String authorizedEntity, String scope) {
        if (token == null) {
            token = UUID.randomUUID().toString();
        }
        return token;
    }
}
