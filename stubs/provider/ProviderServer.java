/*
 * Stand-in for the IPTV provider's server, which can't be had here. It serves a catalogue folder
 * over HTTP on 127.0.0.1: /categories from categories.json, /movies?category=N from movies-N.json,
 * any other path as the file of that name. In JSON files ${host} becomes this server's address.
 * Credentials in the query are ignored.
 * Run: java stubs/provider/ProviderServer.java stubs/provider/catalogue 8080
 */
package provider;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ProviderServer {

    public static void main(String[] args) throws IOException {
        HttpServer server = start(new File(args[0]), Integer.parseInt(args[1]));
        System.out.println("Provider stand-in on http://127.0.0.1:" + server.getAddress().getPort());
    }

    /** Port 0 picks a free one; the server's address tells which. */
    public static HttpServer start(final File catalogue, int port) throws IOException {
        final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String query = exchange.getRequestURI().getQuery();
            if (path.equals("/categories")) {
                path = "categories.json";
            } else if (path.equals("/movies")) {
                Matcher m = Pattern.compile("(?:^|&)category=(-?\\d+)").matcher(query == null ? "" : query);
                path = m.find() ? "movies-" + m.group(1) + ".json" : "";
            }
            File file = new File(catalogue, path);
            if (path.isEmpty() || path.contains("..") || !file.isFile()) {
                send(exchange, 404, "Not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            byte[] body = Files.readAllBytes(file.toPath());
            if (path.endsWith(".json")) {
                String host = "http://127.0.0.1:" + server.getAddress().getPort();
                body = new String(body, StandardCharsets.UTF_8).replace("${host}", host).getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            }
            send(exchange, 200, body);
        });
        server.start();
        return server;
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
