package com.selridex.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.selridex.grece.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.net.URI;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class GcmInstanceIDListenerServiceTest {

    @Test
    public void tokenRefreshRegistersTheDeviceWithTheSameIdentifierEachTime() throws Exception {
        URI url = URI.create(RuntimeEnvironment.getApplication().getString(R.string.url_sender_notif));
        BlockingQueue<String> registrations = new LinkedBlockingQueue<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", url.getPort()), 0);
        server.createContext(url.getPath(), exchange -> {
            registrations.add(new String(exchange.getRequestBody().readAllBytes()));
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            GcmInstanceIDListenerService service = Robolectric.setupService(GcmInstanceIDListenerService.class);
            service.onTokenRefresh();
            String first = registrations.poll(10, TimeUnit.SECONDS);
            service.onTokenRefresh();
            String second = registrations.poll(10, TimeUnit.SECONDS);

            assertTrue(first, first.matches("token=[0-9a-f-]{36}&code_pays=GR&identifiant=[0-9a-f-]{36}"));
            assertEquals(first, second);
        } finally {
            server.stop(0);
        }
    }
}
