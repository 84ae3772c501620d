/*
 * Checks `BasePanel`'s validation, activation, email, access-option and text-wrapping steps in
 * process, with each test constructing the pages whose static components it uses. `setUp` saves
 * every non-final static of `Main` and `BasePanel` plus five system properties, then points `Main`
 * at a fresh temp folder and sets lock code, feature code and version. `restore` puts all of it
 * back after each test. `panel` overrides `showMessage` to collect texts in `shown`, so failing
 * checks leave no modal dialog open.
 */
package com.zenvolio.panels;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.awt.FontMetrics;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The rules the wizard paths rest on: BasePanel's steps on the shared components the pages make. */
class WizardRulesTest {
    /**
     * The two proxy properties are set by the activation test and must be restored with the
     * others.
     */
    static final String[] PROPS = {"LockCode", "FeatureCode", "Version", "http.proxyHost", "http.proxyPort"};
    /**
     * Field to value as found before each test; only the reference is kept, so changes made inside
     * a saved object are not undone.
     */
    final Map<Field, Object> statics = new HashMap<>();
    final Map<String, String> props = new HashMap<>();
    final List<String> shown = new ArrayList<>();
    /** Records its messages instead of showing a modal dialog. */
    final BasePanel panel = new BasePanel() {
        @Override
        public void showMessage(String message) {
            shown.add(message);
        }
    };
    @TempDir
    Path dir;

    @BeforeEach
    void setUp() throws Exception {
        for (Class<?> c : new Class<?>[] {Main.class, BasePanel.class}) {
            for (Field f : c.getDeclaredFields()) {
                // `setAccessible` lets private statics be saved and later set.
                if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
                    f.setAccessible(true);
                    statics.put(f, f.get(null));
                }
            }
        }
        for (String p : PROPS) {
            props.put(p, System.getProperty(p));
        }
        // A plain "\n" separator lets file contents be compared with "\n"-joined strings.
        Main.newline = "\n";
        Main.rootPath = dir.toString();
        Main.licenseFile = dir.resolve("lservrc").toFile();
        Main.tempLicenseFile = dir.resolve("lservrc.temp").toFile();
        Main.netOffMode = false;
        Main.systemProps = System.getProperties();
        Main.state = new AuthorizationInfo();
        BasePanel.trialSelected = false;
        System.setProperty("LockCode", "10-ABCDEF");
        System.setProperty("FeatureCode", "1200");
        System.setProperty("Version", "1.0");
    }

    @AfterEach
    void restore() throws Exception {
        for (Map.Entry<Field, Object> e : statics.entrySet()) {
            e.getKey().set(null, e.getValue());
        }
        props.forEach((k, v) -> {
            // A property that was unset before the test is cleared rather than set to null.
            if (v == null) System.clearProperty(k); else System.setProperty(k, v);
        });
    }

    /**
     * A 24-character code of one repeated letter, long enough to count as a licence code.
     */
    static String licence(char c) {
        return String.valueOf(c).repeat(24);
    }

    @Test
    void validateCodesAsksForCodesAndTellsLicenceCodesFromAuthorizationCodes() {
        new GenericPanel();
        // A code of only spaces counts as empty: `validateCodes` returns false, shows
        // `emptyCodeMessage` and leaves `codeType` at 0.
        BasePanel.codeField.setText("  ");
        BasePanel.codeType = 0;
        assertFalse(panel.validateCodes());
        assertEquals(List.of(BasePanel.text("emptyCodeMessage")), shown);
        assertEquals(0, BasePanel.codeType);

        // Codes of 24 and 21 characters both count as licence codes, giving `codeType` 2.
        BasePanel.codeField.setText(licence('L') + ":" + "123456789012345678901");
        assertTrue(panel.validateCodes());
        assertEquals(2, BasePanel.codeType);
        // exactly 20 characters is not a licence code; one such code makes them all authorization codes
        BasePanel.codeField.setText(licence('L') + ":12345678901234567890");
        assertTrue(panel.validateCodes());
        assertEquals(1, BasePanel.codeType);
        // Only the first message was shown, so valid input raises no dialog.
        assertEquals(1, shown.size());
    }

    @Test
    void activateCodeInstallsLicenceCodesAndReportsEachResult() throws Exception {
        new MessagePanel();
        // The written file holds just the two codes, so the "#comment" text after the first code
        // is dropped.
        BasePanel.codes = licence('L') + "#comment:" + licence('M');
        assertTrue(panel.activateCode());
        assertEquals(BasePanel.AUTH_CODE_FULL, BasePanel.authResult);
        assertTrue(Main.state.isDone());
        assertEquals(licence('L') + "\n" + licence('M') + "\n", Files.readString(Main.licenseFile.toPath()));
        assertTrue(BasePanel.messageArea.getText().contains(BasePanel.text("authSuccessText") + " (" + licence('M')));

        // on the trial path any code is a licence code, and goes to the temporary file
        BasePanel.trialSelected = true;
        // Six characters, still written as a licence code because the trial path is selected.
        BasePanel.codes = "T12345";
        assertTrue(panel.activateCode());
        assertEquals("T12345\n", Files.readString(Main.tempLicenseFile.toPath()));
        BasePanel.trialSelected = false;

        HttpServer server = stubs.LicServer.start(0);
        try {
            // The proxy properties route the activation request to the server, which refuses every
            // code.
            System.setProperty("http.proxyHost", "localhost");
            System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
            // A fresh state, so `isDone` reflects only the attempts that follow.
            Main.state = new AuthorizationInfo();
            // Ten characters make it an authorization code, which is sent to the server and
            // refused, giving `AUTH_CODE_FAIL_FULL`.
            BasePanel.codes = "A123456789";
            assertFalse(panel.activateCode());
            assertEquals(BasePanel.AUTH_CODE_FAIL_FULL, BasePanel.authResult);
            assertFalse(Main.state.isDone());
            String text = BasePanel.messageArea.getText();
            assertTrue(text.contains(BasePanel.text("authFailText") + " (A123456789)"), text);
            assertTrue(text.contains("refused by the license server"), text);

            // The licence part is installed while the authorization part is refused, giving
            // `AUTH_CODE_FAIL_PARTIAL` with `isDone` true. The new code is appended after the
            // earlier codes already in the file.
            BasePanel.codes = licence('N') + ":A123456789";
            assertFalse(panel.activateCode());
            assertEquals(BasePanel.AUTH_CODE_FAIL_PARTIAL, BasePanel.authResult);
            assertTrue(Main.state.isDone());
            assertTrue(Files.readString(Main.licenseFile.toPath()).endsWith("\n" + licence('N') + "\n"));
            text = BasePanel.messageArea.getText();
            assertTrue(text.contains(BasePanel.text("authFailText")), text);
            assertTrue(text.contains(BasePanel.text("authSuccessText") + " (" + licence('N')), text);
        } finally {
            server.stop(0);
        }
    }

    @Test
    void emailFormIsCheckedAndTheMessageIsBuiltForTheChosenRegion() throws Exception {
        File locations = dir.resolve("email_location.properties").toFile();
        // Maps each region name to the address `buildEmail` uses.
        Files.writeString(locations.toPath(), "Europe=eu@licensing.example\nAmericas=am@licensing.example\n");
        Main.emailLocation = locations;
        new EmailPanel();
        BasePanel.contactAddress.setText("ann@example.org");
        assertFalse(panel.validateEmailInput());
        BasePanel.contactName.setText("Ann Lee");
        BasePanel.contactAddress.setText("ann.example.org");
        assertFalse(panel.validateEmailInput());
        // One message per failing call: the missing name first, then the address without an '@'.
        assertEquals(List.of(BasePanel.text("nameMissingMessage"), BasePanel.text("addressMissingMessage")), shown);
        BasePanel.contactAddress.setText("ann@example.org");
        assertTrue(panel.validateEmailInput());

        BasePanel.emailRegion.setSelectedItem("Europe");
        BasePanel.codes = "A123:B456";
        panel.buildEmail();
        assertTrue(BasePanel.emailHeader.contains("eu@licensing.example"), BasePanel.emailHeader);
        assertTrue(BasePanel.emailHeader.contains(BasePanel.text("emailSubject")), BasePanel.emailHeader);
        // The body's lines are split at %0D; they hold name, address, codes, and the lock code,
        // feature code and version from `setUp`'s properties.
        String[] lines = BasePanel.emailBody.split("%0D");
        String[] values = {"Ann Lee", "ann@example.org", "A123:B456", "10-ABCDEF", "1200", "1.0"};
        assertEquals(values.length, lines.length, BasePanel.emailBody);
        for (int i = 0; i < values.length; i++) {
            assertTrue(lines[i].endsWith(" " + values[i]), lines[i]);
        }
    }

    @Test
    void internetChoiceIsOffInNetOffModeAndAfterAFailure() {
        new AccessPanel();
        new MessagePanel();
        // Set to phone first, so the check below shows that the reset switches the method back to
        // internet.
        BasePanel.authMethod = AuthorizationInfo.AuthMethod.PHONE;
        panel.setAccessEnabled(true);
        panel.resetAccessOptions();
        assertTrue(BasePanel.internetOption.isSelected());
        assertEquals(AuthorizationInfo.AuthMethod.INTERNET, BasePanel.authMethod);

        Main.netOffMode = true;
        // With `netOffMode`, internet is disabled and email becomes both the selection and the
        // method.
        panel.setAccessEnabled(true);
        panel.resetAccessOptions();
        assertFalse(BasePanel.internetOption.isEnabled());
        assertTrue(BasePanel.emailOption.isSelected());
        assertEquals(AuthorizationInfo.AuthMethod.EMAIL, BasePanel.authMethod);

        Main.netOffMode = false;
        panel.setAccessEnabled(true);
        // `applyResult` is expected to hide the busy indicator whatever the result.
        BasePanel.busyIndicator.setVisible(true);
        panel.applyResult(BasePanel.AUTH_CODE_FULL);
        assertFalse(BasePanel.busyIndicator.isVisible());
        assertEquals(BasePanel.text("authSuccessText"), BasePanel.statusDetailLabel.getText());
        assertTrue(BasePanel.internetOption.isEnabled());
        // A partial failure disables internet and switches the method to email.
        panel.applyResult(BasePanel.AUTH_CODE_FAIL_PARTIAL);
        assertEquals(BasePanel.text("authPartialText"), BasePanel.statusDetailLabel.getText());
        assertFalse(BasePanel.internetOption.isEnabled());
        assertEquals(AuthorizationInfo.AuthMethod.EMAIL, BasePanel.authMethod);
    }

    @Test
    void wrapTextBreaksALongLineEachTimeItReachesTheWidth() {
        String words = "one two three four five six seven eight nine ten eleven twelve thirteen fourteen"
                + " fifteen sixteen seventeen eighteen nineteen twenty";
        WrappingRadioButton button = new WrappingRadioButton("<html>Short line<br>" + words);
        FontMetrics metrics = button.getFontMetrics(button.getFont());
        // The part before the first `<br>` must stay as it is, while the long line is broken so
        // each piece is narrower than 150.
        button.wrapText(150);
        String[] lines = button.getText().split("<br>");
        assertEquals("<html>Short line", lines[0]);
        assertTrue(lines.length > 3, button.getText());
        for (int i = 1; i < lines.length; i++) {
            assertTrue(metrics.stringWidth(lines[i]) < 150, lines[i]);
            // a line breaks only where its next word would reach the width
            assertTrue(i == lines.length - 1 || metrics.stringWidth(lines[i] + " " + lines[i + 1].split(" ")[0]) >= 150);
        }
        // Joining the pieces with spaces gives the words back, so wrapping neither drops nor
        // splits a word.
        assertEquals(words, String.join(" ", List.of(lines).subList(1, lines.length)));
    }
}
