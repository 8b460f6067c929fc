package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the app-list server, which can't be had: a plain JDK HTTP server on this machine.
 * A request with the form (or query) params app_id and category answers the JSON array of
 * {app_name, url, app_img} of that category's apps in the data file, less the asking app;
 * /img/NAME serves the images in the folder img beside the data file.
 * The data file has one app a line, tab-separated: app_id, category, app_name, url, image file.
 * Run: java stubs/applist/server/AppListServer.java [port, 8765] [data file, stubs/applist/apps.tsv]
 */
public class AppListServer {

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8765,
                Paths.get(args.length > 1 ? args[1] : "stubs/applist/apps.tsv"));
    }

    public static HttpServer start(int port, Path data) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            try {
                String path = exchange.getRequestURI().getPath();
                if (path.startsWith("/img/")) {
                    Path image = data.resolveSibling("img").resolve(Paths.get(path).getFileName());
                    send(exchange, "image/png", Files.readAllBytes(image));
                } else {
                    send(exchange, "application/json", list(exchange, data).getBytes(StandardCharsets.UTF_8));
                }
            } catch (IOException e) {
                exchange.sendResponseHeaders(404, -1);
            }
            exchange.close();
        });
        server.start();
        return server;
    }

    static String list(HttpExchange exchange, Path data) throws IOException {
        Map<String, String> form = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : ((query == null ? "" : query) + "&" + read(exchange.getRequestBody())).split("&")) {
            String[] keyValue = pair.split("=", 2);
            if (keyValue.length == 2) {
                form.put(URLDecoder.decode(keyValue[0], "UTF-8"), URLDecoder.decode(keyValue[1], "UTF-8"));
            }
        }
        String images = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/img/";
        StringBuilder json = new StringBuilder("[");
        for (String line : Files.readAllLines(data)) {
            String[] app = line.split("\t");
            if (app.length == 5 && app[1].equals(form.get("category")) && !app[0].equals(form.get("app_id"))) {
                json.append(json.length() > 1 ? "," : "").append("{\"app_name\":").append(quote(app[2]))
                        .append(",\"url\":").append(quote(app[3])).append(",\"app_img\":").append(quote(images + app[4])).append('}');
            }
        }
        return json.append(']').toString();
    }

    static String quote(String text) {
        return '"' + text.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }

    static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString("UTF-8");
    }

    static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
    }
}
