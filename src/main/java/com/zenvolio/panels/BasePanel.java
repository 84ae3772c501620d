package com.zenvolio.panels;

import com.zenvolio.wizard.BrowserLauncher;
import com.zenvolio.wizard.Wizard;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

/**
 * The base of every activation page and of WizardPanels: the page texts, the state and components
 * the pages share, and the steps WizardPanels runs between them.
 */
public class BasePanel extends JPanel {

    /**
     * The bundle is loaded when the class initializes; if it is missing, loading throws and no
     * page can be built.
     */
    private static final ResourceBundle BUNDLE = ResourceBundle.getBundle("com.zenvolio.panels.panel");

    public static final int AUTH_CODE_FULL = 1;
    public static final int AUTH_CODE_FAIL_PARTIAL = 2;
    public static final int AUTH_CODE_FAIL_FULL = 3;

    // Shared state of the pages.
    public static boolean canLaunchMail;
    public static boolean trialSelected;
    /** 0: authorization code, 1: licence code (the Choose page). */
    public static int licenseType;
    /** 1: authorization codes, 2: licence codes only (validateCodes). */
    public static int codeType;
    /**
     * Holds one of the AUTH_CODE values once activateCode has run, and 0 before that.
     */
    public static int authResult;
    public static AuthorizationInfo.AuthMethod authMethod = AuthorizationInfo.AuthMethod.INTERNET;
    public static String trialCode = "";
    public static String enteredText = "";
    public static String emailHeader = "";
    public static String emailBody = "";
    public static String emailFooter = "";
    /** The codes activateCode works on, separated by ':'. */
    public static String codes = "";
    private static String mailTo = "";

    /**
     * These are read once, when the class loads; a missing key gives "".
     */
    public static String emailStatusTitle = text("emailStatusTitle");
    public static String emailStatusDetail = text("emailStatusDetail");
    public static String internetStatusTitle = text("internetStatusTitle");
    public static String internetStatusDetail = text("internetStatusDetail");
    public static String shortCodeMessage = text("shortCodeMessage");

    // Shared components, each made by the page that shows it.
    public static ColoredTextPane messageArea;
    public static JLabel statusTitleLabel;
    public static JLabel statusDetailLabel;
    public static JProgressBar busyIndicator;
    public static JTextField codeField;
    public static JTextField textField;
    public static JTextField trialStatusField;
    public static ColoredTextPane emailCopyArea;
    public static ColoredTextPane detailPane;
    public static JRadioButton internetOption;
    public static JRadioButton emailOption;
    public static JRadioButton phoneOption;
    public static JComboBox<String> emailRegion;
    public static JTextField contactName;
    public static JTextField contactAddress;

    // Page texts, read as <SimpleClassName>.<field>; "" where the page has none.
    protected String titleText = pageText("titleText");
    protected String subtitleText = pageText("subtitleText");
    protected String headerText = pageText("headerText");
    protected String bodyText = pageText("bodyText");
    protected String noticeText = pageText("noticeText");
    protected String footerText = pageText("footerText");
    protected String messageText = pageText("messageText");
    protected String detailsText = pageText("detailsText");
    protected String licenseText = pageText("licenseText");
    protected String headingText = pageText("headingText");
    protected String contentText = pageText("contentText");
    protected String message3Text = pageText("message3Text");
    protected String message4Text = pageText("message4Text");
    protected String versionText = pageText("versionText");
    protected String copyText = pageText("copyText");
    protected String buttonLabel = pageText("buttonLabel");
    protected String authLabelText = pageText("authLabelText");
    protected String licLabelText = pageText("licLabelText");
    protected String authText = pageText("authText");
    protected String webText = pageText("webText");
    protected String linkText = pageText("linkText");

    protected Border border = BorderFactory.createLineBorder(Color.LIGHT_GRAY);
    protected Border buttonBorder = BorderFactory.createCompoundBorder(
            BorderFactory.createLineBorder(Resources.SECONDARY_COLOR), BorderFactory.createEmptyBorder(4, 12, 4, 12));
    protected Color buttonBackground = new Color(0xE8, 0xEC, 0xF2);

    /** Opens the help page named by the action command, from the installation folder. */
    protected final ActionListener helpListener = e -> BrowserLauncher.getInstance()
            .launch(Main.rootPath + File.separator + e.getActionCommand());

    public BasePanel() {
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        setBackground(Resources.BACKGROUND);
    }

    static String text(String key) {
        // A missing key gives "" instead of MissingResourceException, so a page without a given
        // text still builds.
        return BUNDLE.containsKey(key) ? BUNDLE.getString(key) : "";
    }

    private String pageText(String field) {
        return text(getClass().getSimpleName() + "." + field);
    }

    /**
     * Makes the area read-only wrapped text on the page's background.
     */
    public void applyFont(JTextArea area) {
        applyFont(area, area.getFont());
    }

    public void applyFont(JTextArea area, Font font) {
        area.setFont(font);
        area.setEditable(false);
        area.setLineWrap(true);
        area.setWrapStyleWord(true);
        area.setBackground(getBackground());
    }

    public void addComponent(Container container, JComponent component, GridBagConstraints constraints,
            int x, int y, int width, int height, int anchor, Insets insets) {
        constraints.gridx = x;
        constraints.gridy = y;
        constraints.gridwidth = width;
        constraints.gridheight = height;
        constraints.anchor = anchor;
        // A null inset means none; GridBagLayout itself cannot take null.
        constraints.insets = insets != null ? insets : new Insets(0, 0, 0, 0);
        container.add(component, constraints);
    }

    /**
     * Adds a page's first rows: its title beside the header image, a separator and its body text.
     */
    protected void addHeading() {
        ContentPanel headerPanel = addRow(BoxLayout.X_AXIS, new Insets(0, 15, 0, 0), 55);
        JTextArea title = new JTextArea(titleText);
        applyFont(title, new Font(null, Font.BOLD, 14));
        title.setBorder(new EmptyBorder(10, 0, 0, 0));
        headerPanel.add(title);
        headerPanel.add(new JLabel(loadIcon()));
        JSeparator separator = new JSeparator();
        separator.setMaximumSize(new Dimension(1200, 5));
        add(separator);
        JTextArea body = new JTextArea(bodyText);
        applyFont(body);
        addRow(BoxLayout.X_AXIS, new Insets(10, 15, 10, 15), 100).add(body);
    }

    /** Adds a row to the page, laid out along the axis, at most this high (0: no limit). */
    protected ContentPanel addRow(int axis, Insets insets, int height) {
        ContentPanel row = new ContentPanel();
        row.setLayout(new BoxLayout(row, axis));
        row.setBorder(new EmptyBorder(insets));
        // A BoxLayout grows rows up to their maximum size, so without a height limit a row would
        // take the spare height.
        if (height > 0) {
            row.setMaximumSize(new Dimension(1200, height));
        }
        add(row);
        return row;
    }

    /** Adds the row of radio choices, indented under the body text. */
    protected ContentPanel addChoiceRow() {
        ContentPanel row = addRow(BoxLayout.Y_AXIS, new Insets(0, 25, 0, 15), 0);
        // The choices align left, which would otherwise make the whole column start at the page's
        // centre line, where the other rows are aligned.
        row.setAlignmentX(CENTER_ALIGNMENT);
        return row;
    }

    /** A choice whose text wraps to the page width. */
    protected WrappingRadioButton addChoice(ContentPanel panel, ButtonGroup group, String text) {
        // The "<html>" prefix makes Swing wrap the text and read any markup in it.
        WrappingRadioButton button = new WrappingRadioButton("<html>" + text);
        // Wizard.contentPanel must exist before any page adds its choices.
        button.wrapText(Wizard.contentPanel.getPreferredSize().width - 80);
        group.add(button);
        panel.add(button);
        return button;
    }

    /** The region=value lines of an installation file such as email_location.properties. */
    static Properties loadLocations(File file) {
        Properties locations = new Properties();
        try (InputStream in = new FileInputStream(file)) {
            locations.load(in);
        } catch (IOException e) {
            // A missing or unreadable file is logged and gives an empty set, so every lookup falls
            // back to its default.
            Main.log(e);
        }
        return locations;
    }

    /** The page header image. */
    public ImageIcon loadIcon() {
        return loadIcon("header.jpg");
    }

    /** An image beside these classes, or null when there is none. */
    public ImageIcon loadIcon(String name) {
        URL url = BasePanel.class.getResource(name);
        // A null icon leaves the header label without an image.
        return url != null ? new ImageIcon(url) : null;
    }

    public void showMessage(String message) {
        JOptionPane.showMessageDialog(this, message, Wizard.TITLE, JOptionPane.WARNING_MESSAGE);
    }

    public void copyToClipboard(String text) {
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(text), null);
    }

    /** Back is off on the card the wizard started on. */
    public void updateNavigation(WizardPanels panels) {
        // The panel's own wizard is preferred; Main.wizard is used until that one is set.
        Wizard wizard = panels.getWizard() != null ? panels.getWizard() : Main.wizard;
        if (wizard != null) {
            wizard.setBackButtonEnabled(WizardPanels.currentAction != Main.startAction);
        }
    }

    /** Next reads Finish on the pages whose Next ends the wizard. */
    public void updateButtons() {
        if (Main.wizard != null) {
            boolean last = WizardPanels.currentAction == WizardPanels.ACTION_SHOWLIC
                    || WizardPanels.currentAction == WizardPanels.ACTION_TRIAL_FINISH;
            Main.wizard.setNextButtonText(last ? Wizard.FINISH_BUTTON_TEXT : Wizard.NEXT_BUTTON_TEXT);
        }
    }

    /**
     * Checks the Codes page: none → message. Sets codeType 2 when every code is a licence code
     * (longer than 20 characters), else 1.
     */
    public boolean validateCodes() {
        String entered = codeField.getText().trim();
        if (entered.length() == 0) {
            showMessage(text("emptyCodeMessage"));
            return false;
        }
        codeType = 2;
        // Example: "ABC:" followed by a 25 character code gives codeType 1, because ABC is short.
        // An empty segment, as in "a::b", also counts as short.
        for (String code : entered.split(":")) {
            if (code.trim().length() <= 20) {
                codeType = 1;
            }
        }
        return true;
    }

    public void prepareForAuthorize() {
        codes = codeField.getText().trim();
    }

    public void prepareCodes() {
        // The trial path uses trialCode, and every other path uses the entered text.
        codes = WizardPanels.currentAction == WizardPanels.ACTION_TRIAL ? trialCode : enteredText;
    }

    public void beginInternetAuthorization() {
        authMethod = AuthorizationInfo.AuthMethod.INTERNET;
        messageArea.clear();
    }

    /**
     * Activates each ':'-separated code: a licence code (longer than 20 characters, or any code on
     * the trial path) is added to the licence file, any other is sent to the licence server.
     * Returns true when every code succeeded.
     */
    public boolean activateCode() {
        int succeeded = 0;
        int failed = 0;
        StringBuilder failures = new StringBuilder();
        StringBuilder successes = new StringBuilder();
        for (String code : codes.split(":")) {
            // Empty segments are skipped, so "A::B" activates two codes. If every segment is
            // empty, nothing is counted and the result is AUTH_CODE_FAIL_FULL.
            code = code.trim();
            if (code.length() == 0) {
                continue;
            }
            StringBuffer result = new StringBuffer();
            boolean ok;
            // The cut is at 20 characters: a 21 character code is written to a file, while a 20
            // character code goes to the server.
            if (code.length() > 20 || trialSelected) {
                ok = addLicenseCode(code, trialSelected ? Main.tempLicenseFile : Main.licenseFile, result);
            } else {
                ok = new LicenseManager().authorize(code, result);
            }
            if (ok) {
                succeeded++;
                // The trim drops the trailing space left when result is empty.
                successes.append((text("authSuccessText") + " (" + code + ") " + result).trim()).append(Main.newline);
            } else {
                failed++;
                failures.append((text("authFailText") + " (" + code + ") " + result).trim()).append(Main.newline);
            }
        }
        // warn clears the pane, so the failures go first and in one call, then the successes.
        if (failed > 0) {
            messageArea.warn(failures.toString().trim());
        }
        if (succeeded > 0) {
            messageArea.appendLine(successes.toString().trim());
        }
        // Done is set on any success, even when other codes failed.
        if (succeeded > 0) {
            Main.state.setDone(true);
        }
        // Example: two successes and one failure give AUTH_CODE_FAIL_PARTIAL, so the method
        // returns false.
        authResult = succeeded == 0 ? AUTH_CODE_FAIL_FULL : failed > 0 ? AUTH_CODE_FAIL_PARTIAL : AUTH_CODE_FULL;
        return authResult == AUTH_CODE_FULL;
    }

    /** Appends the code's text before '#' as one line of the file. */
    private static boolean addLicenseCode(String code, File file, StringBuffer result) {
        // Append mode keeps lines written earlier; the file is created if it does not exist.
        try (OutputStream out = new FileOutputStream(file, true)) {
            // Example: "ABC#note" writes "ABC". A code that starts with '#' writes an empty line.
            out.write((code.split("#")[0].trim() + Main.newline).getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            // An exception without a message appends the text "null".
            result.append(e.getMessage());
            return false;
        }
    }

    /** Shows the result on the Status page; after a failure the internet choice is off. */
    public void applyResult(int result) {
        busyIndicator.setVisible(false);
        if (result == AUTH_CODE_FULL) {
            statusDetailLabel.setText(text("authSuccessText"));
            return;
        }
        statusDetailLabel.setText(text(result == AUTH_CODE_FAIL_PARTIAL ? "authPartialText" : "authFailText"));
        // After any failure the internet choice is disabled, so the reset selects the next enabled
        // choice.
        setAccessEnabled(false);
        resetAccessOptions();
    }

    /** The internet choice is on only while allowed and not in NETOFFMODE. */
    public void setAccessEnabled(boolean enabled) {
        // In net-off mode the choice stays off even when enabled is true.
        internetOption.setEnabled(enabled && !Main.netOffMode);
    }

    /** Selects the first enabled choice and sets authMethod to it. */
    public void resetAccessOptions() {
        // If no choice is enabled, nothing is selected and authMethod keeps its value.
        JRadioButton[] options = {internetOption, emailOption, phoneOption};
        // The choices are in the order of AuthMethod's constants.
        for (int i = 0; i < options.length; i++) {
            if (options[i].isEnabled()) {
                options[i].setSelected(true);
                authMethod = AuthorizationInfo.AuthMethod.values()[i];
                return;
            }
        }
    }

    public boolean validateEmailInput() {
        if (contactName.getText().trim().length() == 0) {
            showMessage(text("nameMissingMessage"));
            return false;
        }
        // Only the presence of '@' is checked.
        if (contactAddress.getText().indexOf('@') == -1) {
            showMessage(text("addressMissingMessage"));
            return false;
        }
        return true;
    }

    /**
     * Builds the message for the chosen region: header (recipient and subject), body (lines joined
     * with "%0D") and footer.
     */
    public void buildEmail() {
        // An unknown region gives an empty recipient. When nothing is selected, the lookup key is
        // the text "null".
        mailTo = loadLocations(Main.emailLocation).getProperty(String.valueOf(emailRegion.getSelectedItem()), "");
        emailHeader = MessageFormat.format(text("emailHeaderText"), mailTo, text("emailSubject"))
                .replace("%0D", Main.newline);
        emailBody = MessageFormat.format(text("emailBodyText"), contactName.getText().trim(),
                contactAddress.getText().trim(), codes, System.getProperty("LockCode"),
                System.getProperty("FeatureCode"), System.getProperty("Version"));
        emailFooter = text("emailFooterText");
    }

    /** Opens the mail program with the built message as a mailto: URL. */
    public void launchMail() {
        String url = "mailto:" + mailTo + "?subject=" + encode(text("emailSubject"))
                + "&body=" + encode(emailBody + "%0D%0D" + emailFooter).replace("%250D", "%0D");
        BrowserLauncher.getInstance().launch(url);
    }

    private static String encode(String text) {
        // URLEncoder writes a space as "+", which a mailto body shows literally, so each "+"
        // becomes "%20".
        return URLEncoder.encode(text, StandardCharsets.UTF_8).replace("+", "%20");
    }

    public void loadLicenseInfo() {
        detailPane.setText(getDetailText());
    }

    public String getDetailText() {
        return new LicenseManager().runExe("showlic", "");
    }

    public void reset() {
        textField.setText("");
        enteredText = "";
    }

    public void doExit() {
        // The exit flag is set even when there is no wizard to dispose.
        Main.state.setExit(true);
        if (Main.wizard != null) {
            Main.wizard.dispose();
        }
    }
}
