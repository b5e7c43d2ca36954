package com.jalretor.radiolib;

import com.jalretor.radiolib.objet.ChansonITunes;
import com.jalretor.radiolib.utils.WsApiBase;
import com.jalretor.radiolib.wrapper.WrapperITunes;
import com.selridex.grece.MainLooper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The library classes at work in the host, each printing what happens. */
@RunWith(RobolectricTestRunner.class)
public class LibraryExample {

    int answers;

    void print(String line) {
        System.out.println(line);
    }

    @Test
    public void iTunesLookup() throws Exception {
        WrapperITunes wrapper = new WrapperITunes(new WsApiBase("http://localhost:8090/"), "GR");
        wrapper.setOnEvent(new WrapperITunes.OnEventDataReceived() {
            @Override
            public void OnError(String exception) {
                print("iTunes error: " + exception);
                answers++;
            }

            @Override
            public void OnGetData(ChansonITunes result) {
                print(result.titre.isEmpty() ? "iTunes: no song found" : "iTunes: '" + result.titre + "' by '" + result.artiste + "' " + result.urlImage);
                answers++;
            }
        });
        for (String title : new String[]{"Ta dilina", "Never heard of it"}) {
            int before = answers;
            wrapper.execute("Radio Athina", title);
            MainLooper.idleUntil(() -> answers > before);
        }
    }
}
