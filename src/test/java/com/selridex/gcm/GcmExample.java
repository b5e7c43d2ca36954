package com.selridex.gcm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The app's start: the host starts the service and refreshes the token, as Play services does. */
@RunWith(RobolectricTestRunner.class)
public class GcmExample {

    @Test
    public void refreshTheToken() throws Exception {
        ShadowLog.stream = System.out;
        GcmInstanceIDListenerService service = Robolectric.setupService(GcmInstanceIDListenerService.class);
        System.out.println("device " + service.getIdentifiant() + " (" + service.getCodePays() + ") registers at " + service.getUrlNotifSender());
        service.onTokenRefresh();
        Thread.sleep(3000); // the registration is sent off the main thread
    }
}
