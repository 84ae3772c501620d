/*
 * Fetches the licence server's answer in one GET. The proxy host, port and login come from
 * Main.systemProps, the target URL comes from its realHost key, and the whole body is read back as
 * UTF-8 text.
 */
package com.zenvolio.panels;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Asks the web licence server: GETs the URL held in Main.systemProps under "realHost", through the
 * proxy given on the command line, and returns the answer's body.
 */
public class LicenseClient {
    public String fetch() throws IOException {
        String proxyHost = Main.systemProps.getProperty("http.proxyHost");
        Proxy proxy = Proxy.NO_PROXY;
        if (proxyHost != null) {
            // Without http.proxyPort the port is 80.
            int port = Integer.parseInt(Main.valueOrZero(Main.systemProps.getProperty("http.proxyPort", "80")));
            proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyHost, port));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(Main.systemProps.getProperty("realHost")).openConnection(proxy);
        String user = Main.systemProps.getProperty("http.proxyUser");
        // Proxy credentials go as HTTP Basic, user:password in Base64, and a missing password
        // becomes empty, so user u sends the encoding of "u:".
        if (user != null) {
            String login = user + ":" + Main.systemProps.getProperty("http.proxyPassword", "");
            connection.setRequestProperty("Proxy-Authorization",
                    "Basic " + Base64.getEncoder().encodeToString(login.getBytes(StandardCharsets.UTF_8)));
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            in.transferTo(body);
            return body.toString(StandardCharsets.UTF_8);
        } finally {
            // Disconnect runs even when reading fails, and the IOException still reaches the
            // caller.
            connection.disconnect();
        }
    }
}
