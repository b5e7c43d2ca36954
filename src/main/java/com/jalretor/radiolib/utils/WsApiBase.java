/*
 * Builds an iTunes Search API query from the base address, asking for at most one song that
 * matches the title in the given country, and turns the JSON answer into a ChansonITunes. A
 * non-200 status becomes an IOException naming the radio, and malformed JSON becomes a
 * JSONException; both reach the caller.
 */
package com.jalretor.radiolib.utils;

import com.jalretor.radiolib.objet.ChansonITunes;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

/** The web services that the app reads, at the caller's base address. */
public class WsApiBase {

    String urlBase;

    public WsApiBase(String urlBase) {
        this.urlBase = urlBase;
    }

    /** The first song with this title that the iTunes Search API finds in this country. */
    public ChansonITunes getChanson(String codePays, String nomRadio, String title) throws IOException, JSONException {
        String url = urlBase + "search?media=music&entity=song&limit=1&country=" + URLEncoder.encode(codePays, "UTF-8")
                + "&term=" + URLEncoder.encode(title, "UTF-8");
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("iTunes answered " + connection.getResponseCode() + " for " + nomRadio);
            }
            ChansonITunes chanson = new ChansonITunes();
            // The \A delimiter makes Scanner return the whole body as one token for JSONObject to
            // parse.
            JSONArray results = new JSONObject(new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next()).getJSONArray("results");
            // With no result the empty ChansonITunes is returned, and optString gives "" for any
            // field the song lacks.
            if (results.length() > 0) {
                JSONObject song = results.getJSONObject(0);
                chanson.artiste = song.optString("artistName");
                chanson.titre = song.optString("trackName");
                chanson.urlImage = song.optString("artworkUrl100");
            }
            return chanson;
        } finally {
            connection.disconnect();
        }
    }
}
