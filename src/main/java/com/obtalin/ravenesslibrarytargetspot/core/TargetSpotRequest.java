/*
 * load fetches the ad server's answer on a background thread and reads its "audio" field. A
 * non-empty value is resolved against the request address, so a relative name points next to the
 * answer. onPostExecute then hands the address (or null) and an error text (or null) to the linked
 * TargetSpot on the main thread.
 */
package com.obtalin.ravenesslibrarytargetspot.core;

import android.os.AsyncTask;

import org.json.JSONObject;

import java.net.URL;
import java.util.Scanner;

/** Asks the ad server for an audio ad in the background; the JSON answer's "audio" names it, if any. */
public class TargetSpotRequest {

    String url;

    TargetSpot targetSpot;

    public TargetSpotRequest(String url) {
        this.url = url;
    }

    public void load() {
        new AsyncTask<Void, Void, String>() {
            String audioUrl;

            @Override
            protected String doInBackground(Void... params) {
                try {
                    String audio;
                    try (Scanner answer = new Scanner(new URL(url).openStream(), "UTF-8")) {
                        audio = new JSONObject(answer.useDelimiter("\\A").next()).optString("audio");
                    }
                    // For request file:/x/answer.json and audio "ad.wav" the address becomes
                    // file:/x/ad.wav; an empty or missing field gives null, which TargetSpot
                    // reports as noFill.
                    audioUrl = audio.equals("") ? null : new URL(new URL(url), audio).toString();
                    return null;
                } catch (Exception e) {
                    // Any failure, whether in the network read or in the JSON, becomes the error
                    // text, and audioUrl stays null.
                    return "TargetSpot request failed: " + e;
                }
            }

            @Override
            protected void onPostExecute(String error) {
                // Runs on the main thread, so TargetSpot's callbacks and view changes happen
                // there.
                targetSpot.loaded(audioUrl, error);
            }
        }.execute();
    }
}
