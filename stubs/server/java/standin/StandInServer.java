// The project's stand-in server: stands in, for tests and local runs, for the web services the app
// calls (AccuWeather, Dark Sky, OpenWeatherMap, ip-api, Google Places, Google News, NewsAPI).
// One HTTP listener (port 80) and one HTTPS listener (port 443) on the address given by the
// system property standin.address; the JVM's hosts file (see build/standin.sh) sends the app's
// fixed host names there. Every reply is computed from the request: place, time and query.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInServer {

    /**
     * Set once a server listens. Robolectric loads this class once per sandbox, so the mark lives
     * in the JVM's system properties, which every sandbox shares, and a second sandbox's start()
     * leaves the running server alone.
     */
    private static final String RUNNING = "standin.running";

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private static HttpServer http;
    private static HttpsServer https;

    private StandInServer() {
    }

    /**
     * Starts the server unless it already runs in this JVM. HTTPS is served only when the
     * system property standin.keystore names the keystore (password "standin").
     */
    public static synchronized void start() {
        if (http != null || System.getProperty(RUNNING) != null) {
            return;
        }
        try {
            InetAddress address = InetAddress.getByName(System.getProperty("standin.address", "127.0.0.1"));
            ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread thread = new Thread(r, "standin");
                    thread.setDaemon(true);
                    return thread;
                }
            });
            http = HttpServer.create(new InetSocketAddress(address, 80), 50);
            http.createContext("/", new Handler());
            http.setExecutor(executor);
            String keystore = System.getProperty("standin.keystore");
            if (keystore != null) {
                https = HttpsServer.create(new InetSocketAddress(address, 443), 50);
                https.setHttpsConfigurator(new HttpsConfigurator(sslContext(keystore)));
                https.createContext("/", new Handler());
                https.setExecutor(executor);
            }
            // The servers' dispatcher threads take the daemon flag of the thread that starts them.
            Thread starter = new Thread(new Runnable() {
                @Override
                public void run() {
                    http.start();
                    if (https != null) {
                        https.start();
                    }
                }
            });
            starter.setDaemon(true);
            starter.start();
            starter.join();
            System.setProperty(RUNNING, address.getHostAddress());
        } catch (Exception e) {
            stop();
            throw new IllegalStateException("stand-in server did not start", e);
        }
    }

    /** Stops the server started by this class, if any. */
    public static synchronized void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
        if (https != null) {
            https.stop(0);
            https = null;
        }
        System.clearProperty(RUNNING);
    }

    private static SSLContext sslContext(String keystore) throws Exception {
        char[] password = "standin".toCharArray();
        KeyStore store = KeyStore.getInstance("PKCS12");
        InputStream in = new FileInputStream(keystore);
        try {
            store.load(in, password);
        } finally {
            in.close();
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, password);
        // The first TLS provider: under Robolectric that is Conscrypt, and the JDK's own TLS must
        // then stay unused, since its setup fails once Conscrypt is the first provider. An engine
        // made now does the JDK's setup while the providers are as they are at start.
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        context.createSSLEngine();
        return context;
    }

    private static final class Handler implements HttpHandler {
        @Override
        public void handle(HttpExchange exchange) throws IOException {
            Reply reply;
            try {
                reply = route(exchange);
            } catch (RuntimeException e) {
                reply = Reply.text(500, e.toString());
            }
            exchange.getResponseHeaders().set("Content-Type", reply.type);
            exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(reply.body);
            out.close();
        }
    }

    private static Reply route(HttpExchange exchange) {
        // Only GET is answered, so a HEAD request, which the real hosts answer, gets 405 here.
        if (!"GET".equals(exchange.getRequestMethod())) {
            return Reply.text(405, "Only GET is served");
        }
        String host = exchange.getRequestHeaders().getFirst("Host");
        host = host == null ? "" : host.replaceFirst(":\\d+$", "").toLowerCase();
        URI uri = exchange.getRequestURI();
        String path = uri.getPath();
        Map<String, String> query = query(uri.getRawQuery());
        long now = System.currentTimeMillis() / 1000;
        if ("dataservice.accuweather.com".equals(host)) {
            return AccuWeather.reply(path, query, now);
        } else if ("api.darksky.net".equals(host)) {
            return DarkSky.reply(path, now);
        } else if ("api.openweathermap.org".equals(host)) {
            return Locations.openWeatherMap(path, query);
        } else if ("ip-api.com".equals(host)) {
            return Locations.ipApi(path, exchange.getRemoteAddress().getAddress().getHostAddress());
        } else if ("maps.googleapis.com".equals(host)) {
            return Locations.places(path, query);
        } else if ("news.google.com".equals(host) || "newsapi.org".equals(host)) {
            return News.reply(path, query, now);
        }
        return Reply.notFound();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> result = new HashMap<>();
        if (raw == null) {
            return result;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            result.put(decode(key), decode(value));
        }
        return result;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    /** Rows of a tab-separated data file under /standin/, without '#' comments and the header. */
    static List<String[]> readTable(String name) {
        List<String[]> rows = new ArrayList<>();
        InputStream in = StandInServer.class.getResourceAsStream("/standin/" + name);
        if (in == null) {
            throw new IllegalStateException("missing data file standin/" + name);
        }
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            boolean header = true;
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                if (header) {
                    header = false;
                    continue;
                }
                rows.add(line.split("\t"));
            }
            reader.close();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return rows;
    }

    /** A JSON object from alternating keys and values, in that order. */
    static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    static List<Object> arr(Object... items) {
        return new ArrayList<>(Arrays.asList(items));
    }

    static String escapeHtml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** A reply: status, content type and body. */
    static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Reply json(Object value) {
            return new Reply(200, "application/json; charset=utf-8", GSON.toJson(value).getBytes(StandardCharsets.UTF_8));
        }

        static Reply html(String page) {
            return new Reply(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
        }

        static Reply png(BufferedImage image) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(image, "png", out);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return new Reply(200, "image/png", out.toByteArray());
        }

        static Reply text(int status, String text) {
            return new Reply(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }

        static Reply notFound() {
            return text(404, "Not found");
        }
    }
}
