/*
 * Stand-in for the quote server that the MIDlet calls (the real one cannot be had). It serves the
 * paths that UpdateChecker posts to, on localhost, from the data file stubs/quotes.txt: search,
 * details, graph, Live! rates, the ads (a plain stand-in for the ad service) and the version check.
 *
 * Run from the project folder: java stubs/QuoteServer.java [port] [data file]
 * (default port 8080, as the JAD's MIDlet-Info-URL says).
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class QuoteServer {

    /** One listed company: its day figures and its closes, oldest first. */
    record Company(String code, String name, String open, String low, String high, String volume,
                   String trades, String pe, double[] closes) {

        double last() {
            return closes[closes.length - 1];
        }

        double change() {
            double previous = closes[closes.length - 2];
            return (last() - previous) / previous * 100;
        }
    }

    private final Map<String, Company> companies = new LinkedHashMap<>();
    private final List<String> ads = new ArrayList<>();
    private final AtomicInteger nextAd = new AtomicInteger();
    private String version = "";
    private String[] dates = new String[0];

    QuoteServer(Path data) throws IOException {
        for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split("\\|");
            switch (f[0]) {
                case "version" -> version = f[1].trim();
                case "ad" -> ads.add(f[1].trim());
                case "dates" -> dates = f[1].trim().split("\\s+");
                default -> {
                    String[] texts = f[8].trim().split("\\s+");
                    double[] closes = new double[texts.length];
                    for (int i = 0; i < texts.length; i++) {
                        closes[i] = Double.parseDouble(texts[i]);
                    }
                    companies.put(f[0].toUpperCase(Locale.ROOT),
                            new Company(f[0], f[1], f[2], f[3], f[4], f[5], f[6], f[7], closes));
                }
            }
        }
    }

    /** The reply to one request: path is the request's path (it may begin with "//"), query its query. */
    String reply(String path, Map<String, String> query) {
        String page = path.substring(path.lastIndexOf('/') + 1);
        switch (page) {
            case "VersionCheck.php":
                return "Current Version:" + version;
            case "advertisement.php":
                return ads.isEmpty() ? "-" : "-" + ads.get(Math.floorMod(nextAd.getAndIncrement(), ads.size()));
            case "fetchCacheList.php": {
                String key = query.getOrDefault("data", "").trim().toLowerCase(Locale.ROOT);
                StringBuilder list = new StringBuilder();
                for (Company c : companies.values()) {
                    if (!key.isEmpty() && (c.code().toLowerCase(Locale.ROOT).startsWith(key)
                            || c.name().toLowerCase(Locale.ROOT).startsWith(key))) {
                        list.append(list.length() == 0 ? "" : ",").append(c.code()).append('_').append(c.name());
                    }
                }
                return list.toString();
            }
            case "fetchCacheDetails.php": {
                Company c = companies.get(query.getOrDefault("data", "").toUpperCase(Locale.ROOT));
                if (c == null) {
                    return "";
                }
                return String.join(",", c.code(), number(c.last()), c.open(), c.low(), c.high(), c.volume(),
                        number(c.closes()[c.closes().length - 2]), c.trades(), number(c.change()), c.pe());
            }
            case "fetchCacheGraph.php": {
                Company c = companies.get(query.getOrDefault("data", "").toUpperCase(Locale.ROOT));
                if (c == null) {
                    return "";
                }
                int days = Math.min(Integer.parseInt(query.getOrDefault("days", "7")), c.closes().length);
                StringBuilder graph = new StringBuilder();
                for (int i = c.closes().length - 1; i >= c.closes().length - days; i--) {
                    int d = dates.length - c.closes().length + i; // the dates end with the closes
                    String date = d >= 0 ? dates[d] : "day" + (i + 1);
                    graph.append(graph.length() == 0 ? "" : ",").append(date).append('_').append(number(c.closes()[i]));
                }
                return graph.toString();
            }
            case "fetchCacheAgain.php": {
                StringBuilder rates = new StringBuilder();
                for (String code : query.getOrDefault("name", "").split(",")) {
                    Company c = companies.get(code.trim().toUpperCase(Locale.ROOT));
                    rates.append(rates.length() == 0 ? "" : ",").append(code.trim()).append('_')
                            .append(c == null ? "0_0" : number(c.change()) + "_" + number(c.last()));
                }
                return rates.toString();
            }
            default:
                return "Error unknown page " + page;
        }
    }

    private static String number(double value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return query;
    }

    private void handle(HttpExchange exchange) throws IOException {
        exchange.getRequestBody().readAllBytes();
        // The raw request target: its "//" would make a URI read "Scripts" as a host name.
        String target = exchange.getRequestURI().toString();
        int q = target.indexOf('?');
        String path = q < 0 ? target : target.substring(0, q);
        byte[] body = reply(path, parseQuery(q < 0 ? null : target.substring(q + 1))).getBytes(StandardCharsets.ISO_8859_1);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=ISO-8859-1");
        exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        QuoteServer quotes = new QuoteServer(Path.of(args.length > 1 ? args[1] : "stubs/quotes.txt"));
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", quotes::handle);
        server.start();
        System.out.println("Quote server stand-in on http://localhost:" + server.getAddress().getPort());
    }
}
