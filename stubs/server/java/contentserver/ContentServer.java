/*
 * Stand-in for the app's content server (the SERVER_URL that DormerenApplication names) and for
 * the OpenStreetMap tile hosts, neither of which can be reached here. A small HTTP server on
 * 127.0.0.1 that the JVM reaches as its HTTP proxy (http.proxyHost/http.proxyPort), so the app's
 * URLs stay as written. It serves the files under stubs/server/data by request path, answers 404
 * for what it does not hold, and a plain placeholder tile for every tile path.
 */
package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ContentServer {

    private static final String CONTENT_HOST = "app-data.example";

    private final File dataDir;
    private final HttpServer server;

    /** Every request received, as host + path + query, in order. */
    public final List<String> requests = new CopyOnWriteArrayList<>();

    public ContentServer(File dataDir) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
    }

    /** Starts serving and points this JVM's HTTP connections at the server. */
    public ContentServer start() {
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(getPort()));
        return this;
    }

    public void stop() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /**
     * The file for a request: the path with repeated slashes folded, below the data folder; a
     * category marker (?type=marker) has ".marker" after it. Every path on another host is a
     * tile. Null when the server holds nothing for it.
     */
    File fileFor(String host, String path, String query) {
        if (!CONTENT_HOST.equals(host)) {
            return path.matches("/\\d+/\\d+/\\d+\\.png") ? new File(dataDir, "tile.png") : null;
        }
        String name = path.replaceAll("/+", "/").substring(1);
        if (query != null && query.contains("type=marker")) {
            name += ".marker";
        }
        File file = new File(dataDir, name);
        return !name.contains("..") && file.isFile() ? file : null;
    }

    private void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String host = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host").replaceAll(":\\d+$", "");
        requests.add(host + uri.getRawPath() + (uri.getRawQuery() != null ? "?" + uri.getRawQuery() : ""));
        File file = fileFor(host, uri.getRawPath(), uri.getRawQuery());
        if (file == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            byte[] body = Files.readAllBytes(file.toPath());
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }
}
