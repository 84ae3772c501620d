package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the web licence server that authorizes codes. The activator reaches it as its HTTP
 * proxy (PROXYHOST=localhost PROXYPORT=port): every request, whatever it asks, gets the server's
 * refusal page. It never hands out a licence.
 * Start: java -cp target/classes stubs.LicServer [port] (prints the port it listens on).
 */
public class LicServer {
    private static final String REFUSAL = "<html><body>\n"
            + "<!--RNBO_ERROR_CODE= 19>\n"
            + "<!--RNBO_ERROR_STRING= The authorization code was refused by the license server.>\n"
            + "<!--RNBO_COMPONENT= License server stand-in>\n"
            + "<table><tr><td>Authorization refused</td></tr></table>\n"
            + "</body></html>\n";

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            byte[] page = REFUSAL.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html");
            exchange.sendResponseHeaders(200, page.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(page);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(server.getAddress().getPort());
    }
}
