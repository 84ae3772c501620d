/*
 * Tests LicenseManager in process. setUp fills Main's static fields and the lock code, feature
 * code and version properties; a test that needs a server points the JVM-wide HTTP proxy
 * properties at a local one, and noProxy clears them afterwards. The cases cover a refusal page, a
 * server name that cannot be reached, a closed port, an answer without the server's markers, and
 * the translation of showlic text.
 */
package com.zenvolio.panels;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ResourceBundle;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Stream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** LicenseManager's reading of the licence server's answers, and of showlic's output. */
class LicenseManagerTest {
    static final ResourceBundle PANEL = ResourceBundle.getBundle("com.zenvolio.panels.panel");
    static final ResourceBundle WIZARD = ResourceBundle.getBundle("com.zenvolio.wizard.wizard");

    @BeforeEach
    void setUp() {
        // Main's static fields are shared by the whole JVM, so each test sets them again.
        Main.systemProps = System.getProperties();
        Main.newline = "\n";
        System.setProperty("LockCode", "10-ABCDEF");
        System.setProperty("FeatureCode", "1200");
        System.setProperty("Version", "1.0");
    }

    @AfterEach
    void noProxy() {
        // The proxy properties are JVM-wide and would redirect the requests of later tests.
        Stream.of("http.proxyHost", "http.proxyPort", "http.proxyUser", "http.proxyPassword").forEach(System::clearProperty);
    }

    /**
     * Only host and port are set here; a test that needs a login adds user and password itself.
     */
    static void proxy(int port) {
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    @Test
    void refusalPageGivesTheServersErrorText() throws Exception {
        HttpServer server = stubs.LicServer.start(0);
        try {
            proxy(server.getAddress().getPort());
            StringBuffer text = new StringBuffer();
            // Both calls return false and leave the refusal text taken from the server's page in
            // the buffer.
            assertFalse(new LicenseManager().authorize("A123456789", text));
            assertEquals("The authorization code was refused by the license server.", text.toString());
            text.setLength(0);
            assertFalse(new LicenseManager().deauthorize("L1234567890123456789012345678A", text));
            assertEquals("The authorization code was refused by the license server.", text.toString());
        } finally {
            server.stop(0);
        }
    }

    @Test
    void unreachableServerOrUnreadableAnswerGiveTheirTexts() throws Exception {
        StringBuffer text = new StringBuffer();
        // With no proxy the request goes to the server by name, which the test expects not to
        // resolve, giving the unknown-host text.
        assertFalse(new LicenseManager().authorize("A123456789", text));
        assertEquals(PANEL.getString("unknownHostErrText"), text.toString());

        int closed;
        // The socket closes at the end of the try, leaving a local port with nothing listening,
        // which gives the general authorization error rather than unknown-host.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closed = socket.getLocalPort();
        }
        proxy(closed);
        text.setLength(0);
        assertFalse(new LicenseManager().authorize("A123456789", text));
        assertEquals(WIZARD.getString("authErrText"), text.toString());

        // an answer without the server's markers; the proxy login goes with the request
        AtomicReference<String> login = new AtomicReference<>();
        HttpServer empty = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        empty.createContext("/", exchange -> {
            login.set(exchange.getRequestHeaders().getFirst("Proxy-Authorization"));
            // Length -1 sends status 200 with no body, so the answer holds none of the markers
            // LicenseManager looks for.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        empty.start();
        try {
            proxy(empty.getAddress().getPort());
            System.setProperty("http.proxyUser", "user");
            System.setProperty("http.proxyPassword", "secret");
            text.setLength(0);
            assertFalse(new LicenseManager().authorize("A123456789", text));
            assertEquals(WIZARD.getString("authErrText"), text.toString());
            // The login set above must travel as Basic credentials in Proxy-Authorization,
            // compared here with its fixed encoded form.
            assertEquals("Basic dXNlcjpzZWNyZXQ=", login.get());
        } finally {
            empty.stop(0);
        }
    }

    @Test
    void formatLicenseInfoTranslatesShowlicOutput() {
        // rootPath follows the statement, whose <product> becomes ProductName and whose
        // <product_path> is removed.
        Main.rootPath = "/opt/activator";
        System.setProperty("ProductName", "Statistics");
        // The Tethered line is dropped and the local-licence and no-licence wordings become bundle
        // texts; in the last line only the final word Network is replaced, and the Neural Networks
        // before it stays.
        String out = new LicenseManager().formatLicenseInfo("License information for x\nTethered feature\n"
                + "  Local license: L123\nNo licenses found for this product\nNeural Networks Network\n");
        String statement = PANEL.getString("showlicStatementText").replaceAll("<product>", "Statistics").replaceAll("<product_path>", "");
        assertTrue(out.startsWith(statement + "/opt/activator\n"), out);
        assertFalse(out.contains("Tethered"), out);
        assertTrue(out.contains("  " + PANEL.getString("showlicLocalText") + ": L123\n"), out);
        assertTrue(out.contains("\n" + PANEL.getString("showlicNoLicText") + "\n"), out);
        assertTrue(out.endsWith("\nNeural Networks " + PANEL.getString("showlicNetworkText") + "\n"), out);
    }
}
