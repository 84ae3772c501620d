/*
 * Runs the activator's Main in a fresh JVM inside a temporary folder that install fills before
 * each test with copies of target/classes, the install folder and stubs/bin. run places -D
 * arguments before the class name and the rest after it, starts the child in that folder, and
 * returns the merged output after checking a zero exit. Tests then inspect the output, the lservrc
 * file and the licenseactivator_*.log files the child writes there.
 */
package com.zenvolio.panels;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs the activator's command line as its user does: a separate JVM started in an installation
 * folder (the compiled classes beside install/ and the tools of stubs/bin).
 */
class ActivatorCommandLineTest {
    /**
     * Two thirty-character licence codes differing only in the last character, and a ten-character
     * authorization code.
     */
    static final String LIC1 = "L1234567890123456789012345678A";
    static final String LIC2 = "L1234567890123456789012345678B";
    static final String AUTH = "A123456789";
    static final ResourceBundle PANEL = ResourceBundle.getBundle("com.zenvolio.panels.panel");
    static final ResourceBundle WIZARD = ResourceBundle.getBundle("com.zenvolio.wizard.wizard");

    @TempDir
    Path dir;

    @BeforeEach
    void install() throws Exception {
        // A relative path, so the tests must run from the project folder.
        Path classes = Path.of("target/classes");
        try (Stream<Path> files = Files.walk(classes)) {
            for (Path p : (Iterable<Path>) files::iterator) {
                // walk lists each directory before its contents, so the folders exist by the time
                // their files are copied.
                Path to = dir.resolve("classes").resolve(classes.relativize(p).toString());
                if (Files.isDirectory(p)) {
                    Files.createDirectories(to);
                } else {
                    Files.copy(p, to);
                }
            }
        }
        for (String folder : new String[] {"install", "stubs/bin"}) {
            try (Stream<Path> files = Files.list(Path.of(folder))) {
                for (Path p : (Iterable<Path>) files::iterator) {
                    // Files land flat in the folder, and COPY_ATTRIBUTES keeps attributes such as
                    // permissions, so the copied tools can still run.
                    Files.copy(p, dir.resolve(p.getFileName()), StandardCopyOption.COPY_ATTRIBUTES);
                }
            }
        }
    }

    /** Arguments starting with -D go to the JVM; the output is stdout and stderr together. */
    String run(String... args) throws Exception {
        // The classpath is the copied classes plus only the jgoodies entries of this JVM's path,
        // so the child cannot load test classes.
        String cp = dir.resolve("classes") + File.pathSeparator + Stream.of(System.getProperty("java.class.path").split(File.pathSeparator))
                .filter(e -> e.contains("jgoodies")).collect(Collectors.joining(File.pathSeparator));
        List<String> cmd = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-cp", cp));
        // -D options must come before the class name to reach the JVM; after it they would be
        // program arguments.
        Stream.of(args).filter(a -> a.startsWith("-D")).forEach(cmd::add);
        cmd.add("com.zenvolio.panels.Main");
        Stream.of(args).filter(a -> !a.startsWith("-D")).forEach(cmd::add);
        Process p = new ProcessBuilder(cmd).directory(dir.toFile()).redirectErrorStream(true).start();
        // The output is read to its end before waiting, so a full pipe cannot stall the child.
        String out = new String(p.getInputStream().readAllBytes());
        assertTrue(p.waitFor(60, TimeUnit.SECONDS));
        assertEquals(0, p.exitValue(), out);
        return out;
    }

    String log() throws Exception {
        try (Stream<Path> files = Files.list(dir)) {
            StringBuilder all = new StringBuilder();
            // Every activator log in the folder is joined, in listing order.
            for (Path p : (Iterable<Path>) files.filter(f -> f.getFileName().toString().matches("licenseactivator_.*\\.log"))::iterator) {
                all.append(Files.readString(p));
            }
            return all.toString();
        }
    }

    @Test
    void a1HelpPrintsTheUsage() throws Exception {
        String out = run("HELP");
        assertTrue(out.contains("PROXYHOST\tProxy Server Name or IP address."), out);
        assertTrue(out.contains("INITMODE\tUsed to initialize the machine only."), out);
    }

    @Test
    void a2SilentModeInstallsLicenceCodesAndSendsAuthorizationCodes() throws Exception {
        // Colons separate codes and a # starts a comment that runs up to the next colon.
        String out = run("SILENTMODE", LIC1 + "#a comment:" + LIC2 + ":" + AUTH);
        assertEquals(List.of(LIC1, LIC2), Files.readAllLines(dir.resolve("lservrc")));
        assertTrue(out.contains("Result: " + PANEL.getString("authSuccessText")), out);
        // With no reachable server the authorization fails with the unknown-host text, which is
        // also the log's third line after two Added entries.
        assertTrue(out.contains(PANEL.getString("authFailText")) && out.contains(PANEL.getString("unknownHostErrText")), out);
        assertEquals("Added\nAdded\n" + PANEL.getString("unknownHostErrText") + "\n", log());
    }

    @Test
    void a3ProxyOptionsRouteTheRequestThroughTheProxy() throws Exception {
        // Port 0 picks a free port; the request goes through it as a proxy, its refusal text shows
        // in the output, and lservrc stays empty.
        HttpServer server = stubs.LicServer.start(0);
        try {
            String out = run("CONSOLEMODE", "CODES=" + AUTH, "PROXYHOST=localhost", "PROXYPORT=" + server.getAddress().getPort(),
                    "PROXYUSER=user", "PROXYPASS=secret");
            assertTrue(out.contains(PANEL.getString("authFailText") + "\n" + "The authorization code was refused by the license server."), out);
            assertEquals(0, Files.size(dir.resolve("lservrc")));
        } finally {
            server.stop(0);
        }
    }

    @Test
    void a4InitModeRunsEchoidAndLicenseinit() throws Exception {
        String out = run("DEBUGMODE", "INITMODE");
        assertTrue(out.contains("Locking Code 1 (old style) : 10-"), out);
        assertEquals(0, Files.size(dir.resolve("lservrc")));
        // INITMODE prints the echoid locking code and writes no licence, and the later lock-code
        // line never appears.
        assertFalse(out.contains("Lock code on this machine"), out);
    }

    @Test
    void a5RemoveExitsAfterReadingTheLockCode() throws Exception {
        String out = run("DEBUGMODE", "REMOVE");
        // (?s) lets .* cross line breaks; the code must be 10- and six hex digits ending the line,
        // and silent mode is never entered.
        assertTrue(out.matches("(?s).*Lock code on this machine: 10-[0-9A-F]{6}\n.*"), out);
        assertFalse(out.contains("Entering silent mode"), out);
    }

    @Test
    void a6StartupChecksNameTheMissingFileAndProductKeys() throws Exception {
        // Without echoid.dat the startup check names the missing file's full path and stops before
        // reading the lock code.
        Files.delete(dir.resolve("echoid.dat"));
        String out = run("DEBUGMODE", "REMOVE");
        assertTrue(out.contains(WIZARD.getString("installDirErrText") + "(" + dir.resolve("echoid.dat") + ")"), out);
        assertFalse(out.contains("Lock code on this machine"), out);

        Files.writeString(dir.resolve("echoid.dat"), "x");
        // The product file lacks FeatureCode and VersionMinor, and the message lists each missing
        // key indented by five spaces.
        Files.writeString(dir.resolve("spssprod.inf"), "[Product]\nProductName=Test\nVersionMajor=1\n");
        out = run("DEBUGMODE", "REMOVE");
        assertTrue(out.contains(PANEL.getString("spssprodinfFeatureCodeError") + "     FeatureCode\n     VersionMinor\n"), out);
        assertFalse(out.contains("Lock code on this machine"), out);

        // a licence file skips the check
        Files.writeString(dir.resolve("lservrc"), "");
        // An empty lservrc is enough for the run to reach the lock code.
        assertTrue(run("DEBUGMODE", "REMOVE").contains("Lock code on this machine"));
    }

    @Test
    void lockCodeComesFromEchoidOutputOrTheProperty() throws Exception {
        // The lock code is picked out of echoid's output line, and the lockcode.value property
        // wins over echoid when both are present.
        Files.writeString(dir.resolve("echoid"), "#!/bin/sh\necho 'machine ABC-12345 and more'\n");
        assertTrue(run("DEBUGMODE", "REMOVE").contains("Lock code on this machine: ABC-12345\n"));
        assertTrue(run("-Dlockcode.value=XYZ-1", "DEBUGMODE", "REMOVE").contains("Lock code on this machine: XYZ-1\n"));
    }

    @Test
    void missingOrShortCodesPrintTheSyntaxAndHelpWinsAnywhere() throws Exception {
        // No code list, a code too short to be one, and an empty CODES= all print the syntax.
        for (String[] args : new String[][] {{"SILENTMODE"}, {"SILENTMODE", "SHORTCODE"}, {"CONSOLEMODE", "CODES="}}) {
            String out = run(args);
            assertTrue(out.contains("Syntax:  licenseactivator code1"), out);
        }
        // HELP anywhere in the arguments prints the usage and installs nothing, so lservrc is
        // never created.
        String out = run("SILENTMODE", LIC1, "HELP");
        assertTrue(out.contains("Optional Proxy Paramaters:"), out);
        assertFalse(Files.exists(dir.resolve("lservrc")));
    }
}
