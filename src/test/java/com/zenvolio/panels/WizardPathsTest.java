/*
 * Drives the activation wizard end to end. `run` starts a child JVM of this class, whose `main`
 * calls `Main.main` and then replays scripted steps on the event thread. Each step is printed with
 * the card left showing, while a daemon thread prints and closes message dialogs. The tests match
 * the captured output in sequence with `assertOrder`. `authRun` and `phoneRun` each cache one
 * shared run, so several tests check different stretches of one transcript; the other tests make
 * their own runs in fresh folders from `folder`. The server started before all tests refuses every
 * request and is reached through the `PROXYHOST` and `PROXYPORT` options.
 */
package com.zenvolio.panels;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.zenvolio.wizard.Wizard;

import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The wizard paths as a user clicks through them: each run is a child JVM in an
 * installation folder (see main) with the refusing licence server stand-in as its proxy.
 */
class WizardPathsTest {
    static final String AUTH = ActivatorCommandLineTest.AUTH;
    static final String LIC = ActivatorCommandLineTest.LIC1;
    /**
     * Twenty characters; a12 first types its last 19 to get the short-code dialog, then all 20.
     */
    static final String TRIAL = "T1234567890123456789";
    /**
     * The same text the licence server puts in its refusal page, which the status page is expected
     * to show after activation.
     */
    static final String REFUSAL = "The authorization code was refused by the license server.";
    /**
     * The dialog shown at Finish is expected to carry the exit message with line breaks where the
     * constant has `<br>` tags.
     */
    static final String EXIT_MESSAGE = AuthorizationInfo.EXIT_MESSAGE.replace("<br>", "\n");
    /**
     * Static, so every folder made by `folder` lives under one directory for the whole class. Each
     * folder name can be used once, because `createDirectory` fails on an existing path.
     */
    @TempDir
    static Path base;
    static HttpServer server;
    static Run authRun;
    static Run phoneRun;

    /**
     * `out` is the child's merged output followed by "exit=" and its exit code.
     */
    record Run(Path dir, String out) {
        String browserLog() throws Exception {
            Path log = dir.resolve("browser.log");
            // Polls up to 50 × 100 ms = 5 s for a non-empty log. If the file still does not exist,
            // `readString` throws and the test fails.
            for (int i = 0; i < 50 && !(Files.exists(log) && Files.size(log) > 0); i++) {
                Thread.sleep(100);
            }
            return Files.readString(log);
        }
    }

    /**
     * Child JVM: args are Main's arguments, "--", then steps run on the EDT: "?" prints the page's
     * texts, "?clip" the clipboard, "field=text" types into BasePanel's field (the page's first
     * text field when the name is empty), any other clicks the showing button whose label holds it.
     * Each step prints "step -> card"; every message dialog is closed and printed.
     */
    public static void main(String[] args) throws Exception {
        // A modal dialog opened by a clicked button blocks that step inside `doClick`, and
        // therefore blocks `invokeAndWait`, until the dialog goes away. This thread finds such
        // dialogs every 20 ms, prints their message and disposes them. That is why a "dialog:"
        // line always comes just before the line of the step that opened it.
        Thread closer = new Thread(() -> {
            try {
                while (true) {
                    for (Window w : Window.getWindows()) {
                        // Only dialogs whose content pane starts with a `JOptionPane` are taken,
                        // as `JOptionPane`'s own dialogs are built.
                        if (w instanceof JDialog d && d.isShowing() && d.getContentPane().getComponentCount() > 0
                                && d.getContentPane().getComponent(0) instanceof JOptionPane p) {
                            System.out.println("dialog: " + p.getMessage());
                            SwingUtilities.invokeAndWait(d::dispose);
                        }
                    }
                    Thread.sleep(20);
                }
            } catch (Exception e) {
            }
        });
        // Daemon, so this endless loop never keeps the JVM alive.
        closer.setDaemon(true);
        closer.start();
        // Everything before "--" goes to `Main`, everything after is a step. The proxy options
        // that `run` puts first therefore always reach `Main`.
        int split = Arrays.asList(args).indexOf("--");
        try {
            Main.main(Arrays.copyOf(args, split));
            for (String s : Arrays.copyOfRange(args, split + 1, args.length)) {
                FutureTask<String> step = new FutureTask<>(() -> step(s));
                SwingUtilities.invokeAndWait(step);
                // `currentPanel` is read after the step has finished on the EDT. A "?" result
                // starts with a newline, so the page texts follow on their own lines after "? ->
                // CARD".
                System.out.println(s + " -> " + WizardPanels.currentPanel + step.get());
            }
        } catch (Exception e) {
            // A failing step, such as a missing button, is printed and stops the remaining steps.
            System.out.println(e);
        }
        // Reaching here gives exit=3, so an "exit=0" that a test expects can only come from the
        // wizard ending the JVM during a step such as Finish or Cancel.
        System.exit(3);
    }

    static String step(String s) throws Exception {
        if (s.equals("?")) {
            // Walks the page depth first and keeps each showing text component's text with a
            // newline in front. The length filter drops empty texts, which would be just the
            // newline.
            return components(Wizard.contentPanel).filter(c -> c instanceof JTextComponent && c.isShowing())
                    .map(c -> "\n" + ((JTextComponent) c).getText()).filter(t -> t.length() > 1).collect(Collectors.joining())
                    + "\ninternet=" + BasePanel.internetOption.isEnabled();
        }
        if (s.equals("?clip")) {
            return "\n" + Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
        }
        // A step holding '=' types a value. An empty name picks the first editable, showing text
        // field in page order; otherwise the name is looked up with `getField`, which only finds
        // public fields, and `get(null)` requires it to be static.
        int eq = s.indexOf('=');
        if (eq >= 0) {
            String value = s.substring(eq + 1);
            Object field = eq == 0 ? components(Wizard.contentPanel).filter(c -> c instanceof JTextField f && f.isEditable()
                    && f.isShowing()).findFirst().get() : BasePanel.class.getField(s.substring(0, eq)).get(null);
            // Combo boxes such as `emailRegion` take the value as their selected item rather than
            // as text.
            if (field instanceof JComboBox<?> box) {
                box.setSelectedItem(value);
            } else {
                ((JTextField) field).setText(value);
            }
            return "";
        }
        ((AbstractButton) Stream.of(Window.getWindows()).flatMap(WizardPathsTest::components)
                .filter(c -> c instanceof AbstractButton b && b.isShowing() && b.getText().replace("<br>", " ").contains(s))
                .findFirst().orElseThrow(() -> new IllegalStateException("no button " + s))).doClick(0);
        // Reached after `doClick(0)` returns. The search above covers every window, dialogs
        // included, and clicks the first showing button whose label, with `<br>` turned into
        // spaces, contains the step text. With no match, the `IllegalStateException` ends the run
        // with exit 3.
        return "";
    }

    /**
     * Pre-order stream of the component and all its descendants, so earlier components in the
     * layout come first.
     */
    static Stream<Component> components(Component c) {
        return Stream.concat(Stream.of(c),
                c instanceof Container k ? Stream.of(k.getComponents()).flatMap(WizardPathsTest::components) : Stream.empty());
    }

    @BeforeAll
    static void startServer() throws Exception {
        // Port 0 lets the system choose a free port; `run` reads the actual one from the server's
        // address.
        server = stubs.LicServer.start(0);
    }

    @AfterAll
    static void stopServer() {
        server.stop(0);
    }

    /** An installation folder as ActivatorCommandLineTest makes it. */
    static Path folder(String name) throws Exception {
        // Points the helper's `dir` at a new folder under `base` before `install`, which lays out
        // the installation there.
        ActivatorCommandLineTest install = new ActivatorCommandLineTest();
        install.dir = Files.createDirectory(base.resolve(name));
        install.install();
        return install.dir;
    }

    /** Runs the wizard in the folder with the proxy, the options before "--" and the steps after. */
    static Run run(Path dir, String... argsAndSteps) throws Exception {
        // Runs this class's `main` with the current JVM's java. The folder's classes come ahead of
        // the test class path, and the two proxy options are always the first arguments before
        // "--".
        List<String> cmd = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-cp",
                dir.resolve("classes") + File.pathSeparator + System.getProperty("java.class.path"), WizardPathsTest.class.getName(),
                "PROXYHOST=localhost", "PROXYPORT=" + server.getAddress().getPort()));
        cmd.addAll(List.of(argsAndSteps));
        File out = dir.resolve("out.txt").toFile();
        ProcessBuilder pb = new ProcessBuilder(cmd).directory(dir.toFile()).redirectErrorStream(true).redirectOutput(out);
        // `src/test/bin` is resolved against the test's working directory and put in front of
        // `PATH`, so programs found there win over the system ones.
        pb.environment().put("PATH", Path.of("src/test/bin").toAbsolutePath() + File.pathSeparator + System.getenv("PATH"));
        // `browserLog` later reads this path.
        pb.environment().put("BROWSER_LOG", dir.resolve("browser.log").toString());
        Process p = pb.start();
        // A run still alive after 60 s is killed, and its exit code is then whatever the kill
        // produces.
        if (!p.waitFor(60, TimeUnit.SECONDS)) {
            p.destroyForcibly().waitFor();
        }
        return new Run(dir, Files.readString(out.toPath()) + "exit=" + p.exitValue());
    }

    /** Each part follows the one before it in the output. */
    static void assertOrder(String out, String... parts) {
        // Each search starts after the end of the previous match, so parts never overlap. For
        // example, on "a b a" the parts "a", "a" pass but "b", "b" fails.
        int at = 0;
        for (String part : parts) {
            int i = out.indexOf(part, at);
            assertTrue(i >= 0, "no '" + part + "' after " + at + " in\n" + out);
            at = i + part.length();
        }
    }

    /** From the start page: the authorization code refused, then the request by email. */
    static synchronized Run authRun() throws Exception {
        if (authRun == null) {
            // Before `codeField` is filled, the second "Next" has no code and raises the
            // empty-code dialog. The two "Next" steps before `contactAddress` raise the name
            // dialog and then the address dialog.
            authRun = run(folder("auth"), "--", "?", "Next", "With an authorization code", "Next", "Next", "codeField=" + AUTH,
                    "Next", "?", "Next", "Next", "contactName=Ann Example", "Next", "contactAddress=ann@example.com",
                    "emailRegion=Europe", "Next", "Back", "Show the message", "Next", "?", "Copy", "?clip", "Next",
                    "Enter license code", "Cancel");
        }
        return authRun;
    }

    /**
     * In install mode, in a folder whose name holds a space: after the refusal, by phone, then Help
     * and Cancel on the Entry page.
     */
    static synchronized Run phoneRun() throws Exception {
        if (phoneRun == null) {
            // The space in the folder name reaches the help path that a13 compares with the
            // browser log.
            phoneRun = run(folder("phone install"), "INSTALLMODE", "--", "?", "Next", "codeField=" + AUTH, "Next", "Back", "?",
                    "By phone", "Next", "?", "Next", "Help", "Cancel");
        }
        return phoneRun;
    }

    @Test
    void a7WizardStartsOnTheStatusPageOrInInstallModeOnTheChoosePage() throws Exception {
        Run run = authRun();
        // The status page's text is expected to name the installation folder itself.
        assertOrder(run.out(), "? -> SHOWLIC_PANEL_STANDALONE\n", "\nLicense status of Statistics installed in " + run.dir()
                + "\n" + ActivatorCommandLineTest.PANEL.getString("showlicNoLicText") + "\n", "Next -> CHOOSE_PANEL\n");
        // Keeps only the output before the first "Next" step, where install mode must already be
        // on the choose page, without the status text.
        String start = phoneRun().out().split("\nNext -> ")[0];
        assertTrue(start.contains("? -> CHOOSE_PANEL\n") && !start.contains("License status of"), start);
    }

    @Test
    void a8AuthorizationCodeIsRefusedOnTheStatusPageThenEmail() throws Exception {
        // The two `GENERIC_PANEL` lines around the empty-code dialog show that a "Next" with no
        // code stays on the page.
        assertOrder(authRun().out(), "Next -> CHOOSE_PANEL\n", "With an authorization code -> CHOOSE_PANEL\n",
                "Next -> GENERIC_PANEL\n", "dialog: " + ActivatorCommandLineTest.PANEL.getString("emptyCodeMessage") + "\n",
                "Next -> GENERIC_PANEL\n", "Next -> STATUS_PANEL\n", "? -> STATUS_PANEL\n",
                "Activation failed (" + AUTH + ") " + REFUSAL, "Next -> EMAIL_PANEL\n");
    }

    @Test
    void a9EmailChecksTheFormThenOpensTheMailProgramOrShowsTheTextToCopy() throws Exception {
        Run run = authRun();
        // Only the start of the lock code line is matched.
        String message = "To: activation-europe@example.com\nSubject: License authorization request\nName: Ann Example\n"
                + "Email: ann@example.com\nCodes: " + AUTH + "\nLock code: 10-";
        assertOrder(run.out(), "Next -> EMAIL_PANEL\n", "dialog: Enter your name.\nNext -> EMAIL_PANEL\n",
                "dialog: Enter a valid email address.\nNext -> EMAIL_PANEL\n", "Next -> EMAIL_FINISH_PANEL\n",
                "Back -> EMAIL_PANEL\n", "Next -> EMAIL_COPY_PANEL\n", "? -> EMAIL_COPY_PANEL\n", message,
                "Copy -> EMAIL_COPY_PANEL\n", "?clip -> EMAIL_COPY_PANEL\n" + message, "Next -> EMAIL_FINISH_PANEL\n",
                "Enter license code -> ENTRY_PANEL\n", "exit=0");
        String mail = run.browserLog();
        // The body is URL-encoded, with %20 for spaces, %3A for colons and %0D for line breaks.
        // The newline check allows a single line in the log, so only one of the two visits to
        // `EMAIL_FINISH_PANEL` may open the mail program.
        assertTrue(mail.startsWith("mailto:activation-europe@example.com?subject=License%20authorization%20request&body=")
                && mail.contains("Codes%3A%20" + AUTH + "%0D") && mail.indexOf('\n') == mail.length() - 1, mail);
    }

    @Test
    void a10LicenceCodeIsInstalledListedAndFinishShowsTheExitMessage() throws Exception {
        Run run = run(folder("licence"), "INSTALLMODE", "--", "With a license code", "Next", "textField=" + LIC, "Next", "?",
                "Next", "?", "Finish");
        assertOrder(run.out(), "Next -> ENTRY_PANEL\n", "Next -> STATUS_PANEL\n", "? -> STATUS_PANEL\n",
                "Activation succeeded (" + LIC + ")", "Next -> SHOWLIC_PANEL\n", "? -> SHOWLIC_PANEL\n",
                "Local license: " + LIC.substring(0, 24) + "...", "dialog: " + EXIT_MESSAGE + "\nexit=0");
        // The licence file must then hold exactly the one code.
        assertEquals(List.of(LIC), Files.readAllLines(run.dir().resolve("lservrc")));
    }

    @Test
    void a11AfterTheRefusalBackLeadsToPhoneWithNumberCodesAndLockCode() throws Exception {
        assertOrder(phoneRun().out(), "Next -> STATUS_PANEL\n", "Back -> ACCESS_PANEL\n", "? -> ACCESS_PANEL\n",
                "\ninternet=false\n", "By phone -> ACCESS_PANEL\n", "Next -> PHONE_PANEL\n", "? -> PHONE_PANEL\n",
                "Telephone number: +27 21 555 0100\nCodes:\n    " + AUTH + "\nLock code: 10-", "Next -> ENTRY_PANEL\n");
    }

    @Test
    void a12TemporaryLicenceNeedsTwentyCharactersAndOnlyOneIsInstalled() throws Exception {
        Path dir = folder("trial");
        // The empty field name types into the page's first text field. Nineteen characters raise
        // the short-code dialog and keep the page; twenty move on to `TRIAL_FINISH_PANEL`.
        assertOrder(run(dir, "INSTALLMODE", "--", "With a temporary", "Next", "=" + TRIAL.substring(1), "Next", "=" + TRIAL, "Next",
                "Finish").out(), "Next -> TRIAL_PANEL\n", "dialog: " + BasePanel.shortCodeMessage + "\nNext -> TRIAL_PANEL\n",
                "Next -> TRIAL_FINISH_PANEL\n", "dialog: " + EXIT_MESSAGE + "\nexit=0");
        assertEquals(List.of(TRIAL), Files.readAllLines(dir.resolve("lservrc.temp")));
        // `lservrc` must exist but be empty, since a temporary code goes only to `lservrc.temp`.
        assertEquals(0, Files.size(dir.resolve("lservrc")));
        String refusal = ActivatorCommandLineTest.PANEL.getString("TrialPanel.detailsText");
        // A second run in the same folder finds the refusal text on the page and in a dialog after
        // "Next", and the temporary file keeps its single code.
        assertOrder(run(dir, "INSTALLMODE", "--", "With a temporary", "Next", "?", "=" + TRIAL, "Next", "Cancel").out(),
                "? -> TRIAL_PANEL\n", refusal, "dialog: " + refusal + "\nNext -> TRIAL_PANEL\n", "exit=0");
        assertEquals(List.of(TRIAL), Files.readAllLines(dir.resolve("lservrc.temp")));
    }

    @Test
    void a13HelpOnTheEntryPageOpensHelpAndCancelEndsTheProgram() throws Exception {
        Run run = phoneRun();
        assertOrder(run.out(), "Next -> ENTRY_PANEL\n", "Help -> ENTRY_PANEL\nexit=0");
        // One line, the folder's help page path, shows the help was opened exactly once.
        assertEquals(run.dir().resolve("help.htm") + "\n", run.browserLog());
    }
}
