/*
 * Stand-in for Google Play services' InstanceIDListenerService (play-services-gcm is not served):
 * the service that Play services starts when the app's instance ID token is refreshed.
 */
package com.google.android.gms.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class InstanceIDListenerService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onTokenRefresh() {
    }
}
