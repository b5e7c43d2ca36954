/*
 * Stand-in for the app's notification server, run with: java stubs/NotifServer.java [port]
 * It keeps the newest registration of each device identifier (token, country code), prints each
 * registration it receives and answers OK. Port 8089 by default, as R.string.url_sender_notif says.
 */
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class NotifServer {

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        Map<String, String> registrations = new HashMap<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/notif", exchange -> {
            Map<String, String> form = new HashMap<>();
            for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                String[] kv = pair.split("=", 2);
                form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
            int code = 400;
            if (form.get("identifiant") != null && form.get("token") != null) {
                synchronized (registrations) {
                    String previous = registrations.put(form.get("identifiant"), form.get("token") + " " + form.get("code_pays"));
                    System.out.println((previous == null ? "registered " : "updated ") + form.get("identifiant")
                            + ": token=" + form.get("token") + " code_pays=" + form.get("code_pays") + " (" + registrations.size() + " devices)");
                }
                code = 200;
            }
            byte[] answer = (code == 200 ? "OK" : "identifiant and token needed").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(code, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        System.out.println("notification server on http://localhost:" + port + "/notif");
    }
}
