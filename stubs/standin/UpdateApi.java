package standin;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the update API, on loopback: answers "?resource=ID" with the version published for
 * ID as the body, and 404 for an ID it doesn't know.
 */
public final class UpdateApi implements AutoCloseable {
    private final HttpServer http;

    public UpdateApi(final Map<String, String> versions) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", exchange -> {
            final String version = versions.get(String.valueOf(exchange.getRequestURI().getQuery()).replace("resource=", ""));
            final byte[] body = version == null ? new byte[0] : version.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(version == null ? 404 : 200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        http.start();
    }

    /**
     * The address for the util.updateUrl property, to which the resource ID is appended.
     */
    public String url() {
        return "http://" + http.getAddress().getHostString() + ":" + http.getAddress().getPort() + "/?resource=";
    }

    public void close() {
        http.stop(0);
    }
}
