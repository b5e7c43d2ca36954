/*
 * Stand-ins for the app's servers; from the project root: java stubs/StandInServers.java [port=8089]
 * /notif, the notification server, keeps and prints each device's newest registration.
 * /search, the iTunes Search API, answers with the songs of stubs/itunes-catalogue.tsv (country,
 * artist, title, cover) of the country asked for whose artist and title hold each word of the term.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StandInServers {

    public static void main(String[] args) throws Exception {
        List<String> catalogue = Files.readAllLines(Path.of("stubs/itunes-catalogue.tsv"));
        Map<String, String> registrations = new HashMap<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", args.length > 0 ? Integer.parseInt(args[0]) : 8089), 0);
        server.createContext("/notif", exchange -> {
            Map<String, String> form = params(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String identifiant = form.get("identifiant"), token = form.get("token");
            if (identifiant != null && token != null) {
                synchronized (registrations) {
                    registrations.put(identifiant, token + " " + form.get("code_pays"));
                    System.out.println("registration of " + registrations.size() + " devices: " + identifiant + " -> " + registrations.get(identifiant));
                }
            }
            answer(exchange, identifiant != null && token != null ? 200 : 400, "");
        });
        server.createContext("/search", exchange -> {
            Map<String, String> query = params(String.valueOf(exchange.getRequestURI().getRawQuery()));
            StringBuilder results = new StringBuilder();
            int count = 0;
            // Every matching line is returned, since limit, media and entity are ignored here,
            // while the real iTunes Search API caps results at limit.
            for (String line : catalogue) {
                String[] song = line.replace("\"", "\\\"").split("\t");
                boolean matches = song[0].equalsIgnoreCase(query.getOrDefault("country", "US"));
                for (String word : query.getOrDefault("term", "").toLowerCase().split("\\s+")) {
                    matches &= (song[1] + " " + song[2]).toLowerCase().contains(word);
                }
                if (matches) {
                    // Each result carries only these three fields, while the real API sends many
                    // more per track.
                    results.append(count++ > 0 ? "," : "").append(String.format(
                            "{\"artistName\":\"%s\",\"trackName\":\"%s\",\"artworkUrl100\":\"%s\"}", song[1], song[2], song[3]));
                }
            }
            System.out.println(exchange.getRequestURI() + " -> " + count + " song(s)");
            answer(exchange, 200, "{\"resultCount\":" + count + ",\"results\":[" + results + "]}");
        });
        server.start();
        System.out.println("stand-in servers on port " + server.getAddress().getPort());
    }

    static Map<String, String> params(String encoded) {
        Map<String, String> params = new HashMap<>();
        for (String pair : encoded.split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(kv[0], URLDecoder.decode(kv.length > 1 ? kv[1] : "", StandardCharsets.UTF_8));
        }
        return params;
    }

    static void answer(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
