/*
 * Runs the GCM registration service and the iTunes lookup against a local HttpServer, then checks
 * both what reaches the server and what the app reports back. serve starts that server and adds
 * each request to requests as its query, a space, then its body. Listener calls reach results
 * through Recorder, and stop shuts the server down after each test. The work runs off the main
 * thread, so every test waits with Recorder.idleUntil before it asserts.
 */
package com.selridex.grece;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalretor.radiolib.utils.WsApiBase;
import com.jalretor.radiolib.wrapper.WrapperITunes;
import com.selridex.gcm.GcmInstanceIDListenerService;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.net.URI;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class WebServicesTest {

    final List<String> requests = new CopyOnWriteArrayList<>();
    final List<String> results = new CopyOnWriteArrayList<>();
    HttpServer server;

    /** A server on localhost that keeps each request's query and body. */
    String serve(int port, String path, int status, String answer) throws Exception {
        // Port 0 lets the system pick a free port, and the returned base URL carries the port
        // actually bound.
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext(path, exchange -> {
            // A request with no query gives getQuery() null, so its entry starts with "null ", as
            // the registration check expects.
            requests.add(exchange.getRequestURI().getQuery() + " " + new String(exchange.getRequestBody().readAllBytes()));
            exchange.sendResponseHeaders(status, answer.isEmpty() ? -1 : answer.length());
            exchange.getResponseBody().write(answer.getBytes());
            exchange.close();
        });
        server.start();
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void tokenRefreshRegistersTheDeviceWithTheSameIdentifierEachTime() throws Exception {
        // The server takes the port and path of the app's own notification URL, so the service
        // posts to it unchanged.
        URI url = URI.create(RuntimeEnvironment.getApplication().getString(R.string.url_sender_notif));
        serve(url.getPort(), url.getPath(), 200, "");
        GcmInstanceIDListenerService service = Robolectric.setupService(GcmInstanceIDListenerService.class);
        service.onTokenRefresh();
        Recorder.idleUntil(() -> requests.size() == 1);
        service.onTokenRefresh();
        Recorder.idleUntil(() -> requests.size() == 2);

        assertTrue(requests.get(0), requests.get(0).matches("null token=[0-9a-f-]{36}&code_pays=GR&identifiant=[0-9a-f-]{36}"));
        assertEquals(requests.get(0), requests.get(1));
    }

    /** Looks two titles up at once: the second is dropped. */
    void lookUp(int status, String answer) throws Exception {
        WrapperITunes wrapper = new WrapperITunes(new WsApiBase(serve(0, "/search", status, answer)), "GR");
        wrapper.setOnEvent(Recorder.listener(WrapperITunes.OnEventDataReceived.class, results::add));
        // This second call comes while the first is still loading, and only one request reaches
        // the server, as checked below.
        wrapper.execute("Radio Athina", "Ta dilina");
        wrapper.execute("Radio Athina", "Romiosini");
        Recorder.idleUntil(() -> !results.isEmpty());
    }

    @Test
    public void iTunesFindsTheSongAndDropsACallMadeWhileLoading() throws Exception {
        lookUp(200, "{\"resultCount\":1,\"results\":[{\"artistName\":\"Haris Alexiou\",\"trackName\":\"Ta dilina\",\"artworkUrl100\":\"a.jpg\"}]}");

        assertEquals(List.of("OnGetData Haris Alexiou|Ta dilina|a.jpg"), results);
        // The trailing space is the separator before the empty body, and the title's space reaches
        // the server as +.
        assertEquals(List.of("media=music&entity=song&limit=1&country=GR&term=Ta+dilina "), requests);
    }

    @Test
    public void aFailingITunesServerGivesAnErrorMessage() throws Exception {
        lookUp(500, "");

        assertTrue(results.get(0), results.get(0).startsWith("OnError iTunes answered 500"));
    }
}
