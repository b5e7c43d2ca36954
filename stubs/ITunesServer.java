/*
 * Stand-in for the iTunes Search API, run from the project root with: java stubs/ITunesServer.java [port]
 * GET /search?term=..&country=..&limit=.. answers in the API's JSON form with the songs of
 * stubs/itunes-catalogue.tsv (country, artist, title, cover) of that country whose artist and title
 * hold every word of the term. Port 8090 by default.
 */
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ITunesServer {

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        List<String> catalogue = Files.readAllLines(Path.of("stubs/itunes-catalogue.tsv"));
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/search", exchange -> {
            Map<String, String> query = new HashMap<>();
            for (String pair : String.valueOf(exchange.getRequestURI().getRawQuery()).split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
            int limit = Integer.parseInt(query.getOrDefault("limit", "50")), count = 0;
            StringBuilder results = new StringBuilder();
            for (String line : catalogue) {
                String[] song = line.replace("\"", "\\\"").split("\t");
                boolean matches = song[0].equalsIgnoreCase(query.getOrDefault("country", "US")) && count < limit;
                for (String word : query.getOrDefault("term", "").toLowerCase().split("\\s+")) {
                    matches &= (song[1] + " " + song[2]).toLowerCase().contains(word);
                }
                if (matches) {
                    results.append(count++ > 0 ? "," : "").append(String.format(
                            "{\"kind\":\"song\",\"artistName\":\"%s\",\"trackName\":\"%s\",\"artworkUrl100\":\"%s\"}", song[1], song[2], song[3]));
                }
            }
            byte[] answer = ("{\"resultCount\":" + count + ",\"results\":[" + results + "]}").getBytes(StandardCharsets.UTF_8);
            System.out.println(exchange.getRequestURI() + " -> " + count + " song(s)");
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        System.out.println("iTunes search stand-in on http://localhost:" + port + "/search");
    }
}
