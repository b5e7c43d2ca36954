package com.jalretor.radiolib.wrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalretor.radiolib.utils.WsApiBase;
import com.selridex.grece.MainLooper;
import com.selridex.grece.Recorder;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WrapperITunesTest {

    HttpServer server;
    final List<String> queries = new ArrayList<>();
    final List<String> results = new ArrayList<>();

    WrapperITunes lookupOn(int status, String answer) throws Exception {
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/search", exchange -> {
            queries.add(exchange.getRequestURI().getQuery());
            exchange.sendResponseHeaders(status, answer.length());
            exchange.getResponseBody().write(answer.getBytes());
            exchange.close();
        });
        server.start();
        WrapperITunes wrapper = new WrapperITunes(new WsApiBase("http://localhost:" + server.getAddress().getPort() + "/"), "GR");
        wrapper.setOnEvent(Recorder.listener(WrapperITunes.OnEventDataReceived.class, results::add));
        return wrapper;
    }

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void findsTheSongAndDropsACallMadeWhileLoading() throws Exception {
        WrapperITunes wrapper = lookupOn(200, "{\"resultCount\":1,\"results\":[{\"artistName\":\"Haris Alexiou\","
                + "\"trackName\":\"Ta dilina\",\"artworkUrl100\":\"http://localhost/a.jpg\"}]}");
        wrapper.execute("Radio Athina", "Ta dilina");
        wrapper.execute("Radio Athina", "Romiosini");

        assertTrue(MainLooper.idleUntil(() -> !results.isEmpty()));
        assertEquals("OnGetData Haris Alexiou|Ta dilina|http://localhost/a.jpg", results.get(0));
        assertEquals(1, queries.size());
        assertTrue(queries.get(0), queries.get(0).endsWith("country=GR&term=Ta+dilina"));
    }

    @Test
    public void aFailingServerGivesAnErrorMessage() throws Exception {
        lookupOn(500, "").execute("Radio Athina", "Ta dilina");

        assertTrue(MainLooper.idleUntil(() -> !results.isEmpty()));
        assertTrue(results.get(0), results.get(0).startsWith("OnError iTunes answered 500"));
    }
}
