package com.jalretor.radiolib.utils;

import com.jalretor.radiolib.objet.ChansonITunes;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/** Calls to the web services that the app reads, from the base address that the caller gives. */
public class WsApiBase {

    String urlBase;

    public WsApiBase(String urlBase) {
        this.urlBase = urlBase;
    }

    /** Asks the iTunes Search API for the song with this title in this country; the first one found. */
    public ChansonITunes getChanson(String codePays, String nomRadio, String title) throws IOException, JSONException {
        String url = urlBase + "search?media=music&entity=song&limit=1&country=" + URLEncoder.encode(codePays, "UTF-8")
                + "&term=" + URLEncoder.encode(title, "UTF-8");
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("iTunes answered " + connection.getResponseCode() + " for " + nomRadio);
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
            }
            ChansonITunes chanson = new ChansonITunes();
            JSONArray results = new JSONObject(body.toString("UTF-8")).getJSONArray("results");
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
