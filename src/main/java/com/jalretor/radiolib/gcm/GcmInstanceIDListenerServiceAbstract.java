/*
 * When the instance ID token changes, a new thread fetches the current token for the app's
 * package. It posts the token as a form body, together with the subclass's country code and
 * identifier, to the notification server, and then to the podcast server unless that address is
 * empty. The subclass supplies the four values through the abstract getters, and getContext
 * returns the service itself so the anonymous thread can reach it. send opens one connection per
 * address and treats any status other than 200 as an IOException. Any IOException ends the thread
 * with a log line, so a failure at the first server also skips the second.
 */
package com.jalretor.radiolib.gcm;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.iid.InstanceID;
import com.google.android.gms.iid.InstanceIDListenerService;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * On a new token, sends it with the country code and the identifier to the notification server,
 * and to the podcast server if any, off the main thread.
 */
public abstract class GcmInstanceIDListenerServiceAbstract extends InstanceIDListenerService {

    public Context getContext() {
        return this;
    }

    public abstract String getCodePays();

    public abstract String getUrlNotifSender();

    public abstract String getUrlPodcast();

    public abstract String getIdentifiant();

    @Override
    public void onTokenRefresh() {
        // The token fetch and both HTTP posts run on a fresh thread, off the service's main
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String token = InstanceID.getInstance(getContext()).getToken(getContext().getPackageName(), "GCM");
                    // Each value is URL-encoded, so token "a b", country GR and identifier 1 give
                    // token=a+b&code_pays=GR&identifiant=1.
                    String params = "token=" + URLEncoder.encode(token, "UTF-8")
                            + "&code_pays=" + URLEncoder.encode(getCodePays(), "UTF-8")
                            + "&identifiant=" + URLEncoder.encode(getIdentifiant(), "UTF-8");
                    send(getUrlNotifSender(), params);
                    if (!getUrlPodcast().equals("")) {
                        send(getUrlPodcast(), params);
                    }
                } catch (IOException e) {
                    Log.e("MY_DEBUG_GCM", "GcmInstanceIDListenerService:onTokenRefresh " + e.getMessage());
                }
            }
        }).start();
    }

    private void send(String url, String params) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(params.getBytes("UTF-8"));
            }
            // getResponseCode completes the request and waits for the status; anything but 200
            // becomes an IOException naming the address, which onTokenRefresh logs.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException(url + " answered " + connection.getResponseCode());
            }
        } finally {
            // The connection is released even when writing or the status check throws.
            connection.disconnect();
        }
    }
}
