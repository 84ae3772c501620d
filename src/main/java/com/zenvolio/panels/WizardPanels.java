/*
 * Keeps a stack of authorization wizard pages in a CardLayout and moves between them using an
 * action code paired with a card name. processAction handles Next: it reads currentAction and
 * state inherited from BasePanel (trialSelected, licenseType, codeType, authMethod, authResult,
 * canLaunchMail) and calls showPanel. showPanel prepares the target page, shows it, and runs
 * activation when the target is the status page. switchPanel handles Back through goBackTo, which
 * only flips the card. The current and previous action/panel are static fields shared by all
 * instances, so setPreviousPanel must run before showPanel whenever the status page needs to know
 * where it came from.
 */
package com.zenvolio.panels;

import com.zenvolio.wizard.Wizard;

import java.awt.CardLayout;
import java.awt.Dimension;

import javax.swing.JOptionPane;

/**
 * Holds the wizard pages in a card layout and provides the backward/forward navigation
 * between them.
 */
public class WizardPanels extends BasePanel {

    /**
     * Action codes 1 to 15 each pair with one card name below, and both switch statements key on
     * them; every showPanel or goBackTo call must pass a matching code and name, or the shown card
     * and currentAction drift apart.
     */
    public static final int ACTION_CHOOSE = 1;
    public static final int ACTION_OVERVIEW = 2;
    public static final int ACTION_ENTRY = 3;
    public static final int ACTION_EMAIL = 4;
    public static final int ACTION_PHONE = 5;
    public static final int ACTION_ACCESS = 6;
    public static final int ACTION_GENERIC = 7;
    public static final int ACTION_TRIAL = 8;
    public static final int ACTION_TRIAL_FINISH = 9;
    public static final int ACTION_EMAIL_FINISH = 10;
    public static final int ACTION_STATUS = 11;
    public static final int ACTION_SHOWLIC_STANDALONE = 12;
    public static final int ACTION_EMAIL_LAUNCH = 13;
    public static final int ACTION_EMAIL_COPY = 14;
    public static final int ACTION_SHOWLIC = 15;
    public static final int ACTION_NONE = 100;
    /**
     * Card names are the keys given to CardLayout.show; each must equal the name used when the
     * card was added in the constructor.
     */
    public static final String OVERVIEW_PANEL = "OVERVIEW_PANEL";
    public static final String TRIAL_PANEL = "TRIAL_PANEL";
    public static final String CHOOSE_PANEL = "CHOOSE_PANEL";
    public static final String ENTRY_PANEL = "ENTRY_PANEL";
    public static final String EMAIL_PANEL = "EMAIL_PANEL";
    public static final String PHONE_PANEL = "PHONE_PANEL";
    public static final String ACCESS_PANEL = "ACCESS_PANEL";
    public static final String STATUS_PANEL = "STATUS_PANEL";
    public static final String SHOWLIC_PANEL_STANDALONE = "SHOWLIC_PANEL_STANDALONE";
    public static final String SHOWLIC_PANEL = "SHOWLIC_PANEL";
    public static final String TRIAL_FINISH_PANEL = "TRIAL_FINISH_PANEL";
    public static final String EMAIL_FINISH_PANEL = "EMAIL_FINISH_PANEL";
    public static final String EMAIL_LAUNCH_PANEL = "EMAIL_LAUNCH_PANEL";
    public static final String EMAIL_COPY_PANEL = "EMAIL_COPY_PANEL";
    public static final String GENERIC_PANEL = "GENERIC_PANEL";
    /**
     * Static, so it is shared by every instance, and each construction replaces it with a new
     * layout bound to the newest container.
     */
    public static CardLayout cardLayout;
    /**
     * Drives both navigation switches; only showPanel and goBackTo change it.
     */
    public static int currentAction;
    public static String currentPanel;
    /**
     * Written only by setPreviousPanel and left at 0/null until then; read by the Back handling
     * for the status and license pages and by the status preparation in showPanel.
     */
    public static int previousAction;
    public static String previousPanel;
    public TrialPanel trialPanel;
    public EmailPanel emailPanel;
    public PhonePanel phonePanel;
    public EntryPanel entryPanel;
    public AccessPanel accessPanel;
    public ChoosePanel choosePanel;
    public MessagePanel statusPanel;
    public ShowLicenseStandalonePanel showLicenseStandalonePanel;
    public LicenseInfoPanel overviewPanel;
    public ShowLicensePanel showLicensePanel;
    public TrialFinishPanel trialFinishPanel;
    public EnterLicenseCodePanel emailFinishPanel;
    public EmailLaunchPanel emailLaunchPanel;
    public EmailCopyPanel emailCopyPanel;
    public GenericPanel genericPanel;
    Wizard wizard;

    /**
     * constructor.  it creates instances of all the panels, which are layered on top of each
     * other.  Hence the Card Layout.
     */
    public WizardPanels() {
        // The layout must be installed before the named add calls below, because
        // Container.add(String, Component) registers each name with the current layout manager.
        cardLayout = new CardLayout();
        setLayout(cardLayout);
        // Seeded here, then overwritten by the showPanel call at the end of the constructor.
        currentAction = Main.startAction;
        emailPanel = new EmailPanel();
        phonePanel = new PhonePanel();
        entryPanel = new EntryPanel();
        trialPanel = new TrialPanel();
        accessPanel = new AccessPanel();
        statusPanel = new MessagePanel();
        showLicenseStandalonePanel = new ShowLicenseStandalonePanel();
        choosePanel = new ChoosePanel();
        overviewPanel = new LicenseInfoPanel();
        showLicensePanel = new ShowLicensePanel();
        trialFinishPanel = new TrialFinishPanel();
        emailFinishPanel = new EnterLicenseCodePanel();
        emailLaunchPanel = new EmailLaunchPanel();
        emailCopyPanel = new EmailCopyPanel();
        genericPanel = new GenericPanel();

        // The explicit preferred size overrides the size the CardLayout would compute from its
        // largest card.
        setPreferredSize(new Dimension(466, 50));

        // Until show is called, CardLayout displays the first card added, which is the standalone
        // license page.
        add(SHOWLIC_PANEL_STANDALONE, showLicenseStandalonePanel);
        add(CHOOSE_PANEL, choosePanel);
        add(ENTRY_PANEL, entryPanel);
        add(TRIAL_PANEL, trialPanel);
        add(EMAIL_PANEL, emailPanel);
        add(STATUS_PANEL, statusPanel);
        add(PHONE_PANEL, phonePanel);
        add(ACCESS_PANEL, accessPanel);
        add(OVERVIEW_PANEL, overviewPanel);
        add(SHOWLIC_PANEL, showLicensePanel);
        add(TRIAL_FINISH_PANEL, trialFinishPanel);
        add(EMAIL_FINISH_PANEL, emailFinishPanel);
        add(EMAIL_LAUNCH_PANEL, emailLaunchPanel);
        add(EMAIL_COPY_PANEL, emailCopyPanel);
        add(GENERIC_PANEL, genericPanel);

        // Runs the full preparation for the start page, so if the start action is the status page,
        // activation happens during construction.
        showPanel(Main.startAction, Main.startPanel);
    }

    /**
     * set the value of wizard.
     */
    public void setWizard(Wizard wizard) {
        this.wizard = wizard;
    }

    /**
     * get the value of wizard.
     */
    public Wizard getWizard() {
        return wizard;
    }

    /**
     * Goes back from the current panel to the one before it.
     */
    public void switchPanel() {
        // Maps each page to the page Back returns to, for example the trial finish page back to
        // the trial page. goBackTo skips per-page preparation, so the returned-to page keeps
        // whatever state it had.
        switch (currentAction) {
            case ACTION_CHOOSE:
                goBackTo(ACTION_SHOWLIC_STANDALONE, SHOWLIC_PANEL_STANDALONE);
                break;

            case ACTION_OVERVIEW:
                goBackTo(ACTION_CHOOSE, CHOOSE_PANEL);
                break;

            case ACTION_ENTRY:
                goBackTo(ACTION_EMAIL_FINISH, EMAIL_FINISH_PANEL);
                break;

            case ACTION_EMAIL:
                goBackTo(ACTION_STATUS, STATUS_PANEL);
                break;

            case ACTION_PHONE:
                goBackTo(ACTION_ACCESS, ACCESS_PANEL);
                break;

            case ACTION_ACCESS:
                goBackTo(ACTION_GENERIC, GENERIC_PANEL);
                break;

            case ACTION_GENERIC:
                goBackTo(ACTION_CHOOSE, CHOOSE_PANEL);
                break;

            case ACTION_TRIAL:
                goBackTo(ACTION_CHOOSE, CHOOSE_PANEL);
                break;

            case ACTION_TRIAL_FINISH:
                goBackTo(ACTION_TRIAL, TRIAL_PANEL);
                break;

            case ACTION_EMAIL_FINISH:

                // Mirrors the forward route: when mail could be launched, Next went from the email
                // page straight to the finish page; otherwise it went through the copy page.
                if (canLaunchMail) {
                    goBackTo(ACTION_EMAIL, EMAIL_PANEL);
                    break;
                }

                goBackTo(ACTION_EMAIL_COPY, EMAIL_COPY_PANEL);
                break;

            // If the status page was reached from the entry page, Back returns there; the break
            // exits the outer switch. Otherwise codeType 1 returns to the access page and 2 to the
            // generic page, and any other value leaves the page unchanged.
            case ACTION_STATUS: {

                if (previousAction == ACTION_ENTRY) {
                    goBackTo(previousAction, previousPanel);
                    break;
                }

                switch (codeType) {
                    case 1:
                        goBackTo(ACTION_ACCESS, ACCESS_PANEL);
                        break;

                    case 2:
                        goBackTo(ACTION_GENERIC, GENERIC_PANEL);
                        break;

                    default:
                        break;
                }
            }

            break;

            case ACTION_EMAIL_LAUNCH:
                goBackTo(ACTION_EMAIL, EMAIL_PANEL);
                break;

            case ACTION_EMAIL_COPY:
                goBackTo(ACTION_EMAIL, EMAIL_PANEL);
                break;

            // previousPanel was set to the status page by the status case of processAction, so
            // Back normally returns there.
            case ACTION_SHOWLIC:
                goBackTo(previousAction, previousPanel);
                break;

            default:
                break;
        }
    }

    /**
     * This function is invoked on Next pressed, in order to change to next panel.
     */
    public void processAction() {
        switch (currentAction) {
            case ACTION_CHOOSE:

                // A trial selection wins over licenseType; licenseType 0 then routes to the
                // generic page and any other value to the entry page.
                if (trialSelected) {
                    showPanel(ACTION_TRIAL, TRIAL_PANEL);
                    break;
                }

                Main.log("licenseType is" + licenseType);

                if (licenseType == 0) {
                    showPanel(ACTION_GENERIC, GENERIC_PANEL);
                    break;
                }

                showPanel(ACTION_ENTRY, ENTRY_PANEL);
                break;

            case ACTION_OVERVIEW:
                showPanel(ACTION_GENERIC, GENERIC_PANEL);
                break;

            case ACTION_ENTRY: {
                // Recording the entry page as previous makes showPanel run prepareCodes for the
                // status page, and lets Back from status return here.
                setPreviousPanel(ACTION_ENTRY, ENTRY_PANEL);
                messageArea.clear();
                busyIndicator.setVisible(false);
                statusTitleLabel.setText(emailStatusTitle);
                statusDetailLabel.setText(emailStatusDetail);
                // authMethod is switched to EMAIL before the status page is shown so the rest of
                // the flow treats this as email authorization.
                authMethod = AuthorizationInfo.AuthMethod.EMAIL;
                showPanel(ACTION_STATUS, STATUS_PANEL);
            }

            break;

            case ACTION_EMAIL:

                // If validation fails, nothing is shown and the email page stays current.
                if (validateEmailInput()) {
                    buildEmail();

                    if (canLaunchMail) {
                        launchMail();
                        showPanel(ACTION_EMAIL_FINISH, EMAIL_FINISH_PANEL);
                        break;
                    }

                    // Builds text the user can copy by hand; each "%0D" marker becomes a platform
                    // line break, so "a%0Db" turns into "a", a newline, then "b".
                    emailCopyArea.setText(emailHeader
                            + "\n"
                            + emailBody.replaceAll("%0D", Main.newline)
                            + "\n"
                            + emailFooter);
                    showPanel(ACTION_EMAIL_COPY, EMAIL_COPY_PANEL);
                }

                break;

            case ACTION_PHONE:
                showPanel(ACTION_ENTRY, ENTRY_PANEL);
                break;

            case ACTION_ACCESS:

                // The chosen method picks the route. Internet starts authorization before the
                // status page appears, and any other value leaves the page unchanged.
                switch (authMethod) {
                    case INTERNET:
                        beginInternetAuthorization();
                        showPanel(ACTION_STATUS, STATUS_PANEL);
                        break;

                    case EMAIL:
                        showPanel(ACTION_EMAIL, EMAIL_PANEL);
                        break;

                    case PHONE:
                        showPanel(ACTION_PHONE, PHONE_PANEL);
                        break;

                    default:
                        break;
                }

                break;

            case ACTION_GENERIC:

                // Invalid codes keep the generic page. codeType 1 shows the status page with the
                // busy indicator and internet texts, and 2 shows it with the indicator hidden and
                // email texts. Either way, showPanel then runs activation.
                if (validateCodes()) {
                    Main.log("CODE_TYPE = " + codeType);
                    Main.log("prepareForAuthorize()");
                    prepareForAuthorize();

                    switch (codeType) {
                        case 1:
                            beginInternetAuthorization();
                            busyIndicator.setVisible(true);
                            statusTitleLabel.setText(internetStatusTitle);
                            statusDetailLabel.setText(internetStatusDetail);
                            showPanel(ACTION_STATUS, STATUS_PANEL);
                            break;

                        case 2:
                            messageArea.clear();
                            busyIndicator.setVisible(false);
                            statusTitleLabel.setText(emailStatusTitle);
                            statusDetailLabel.setText(emailStatusDetail);
                            showPanel(ACTION_STATUS, STATUS_PANEL);
                            break;

                        default:
                            break;
                    }
                }

                break;

            case ACTION_TRIAL: {
                // Length of the trimmed trial code; "  ABCD  " trims to 4 and triggers the
                // short-code message below. Copying into a new String does not change the length.
                int length = new String(BasePanel.trialCode.trim()).length();

                // A non-empty status field takes precedence: its text is shown and no activation
                // is tried.
                if (trialStatusField.getText().length() > 0) {
                    showMessage(trialStatusField.getText());
                    break;
                }

                if (length < 20) {
                    showMessage(BasePanel.shortCodeMessage);
                    break;
                }

                prepareCodes();

                // On failure the page stays and whatever text activation left in messageArea is
                // shown.
                if (activateCode()) {
                    showPanel(ACTION_TRIAL_FINISH, TRIAL_FINISH_PANEL);
                    break;
                }

                showMessage(messageArea.getText());
            }

            break;

            case ACTION_TRIAL_FINISH:
                exitWizard();
                break;

            case ACTION_EMAIL_FINISH:

                // Only the exact string "true" counts, because the check uses case-sensitive
                // equals; an absent property or any other value exits.
                if ("true".equals(System.getProperty("ENTER_LIC_CODE"))) {
                    showPanel(ACTION_ENTRY, ENTRY_PANEL);
                    break;
                }

                exitWizard();
                break;

            case ACTION_STATUS:
                // Recorded so that Back from the license page returns to the status page.
                setPreviousPanel(ACTION_STATUS, STATUS_PANEL);
                Main.log("circlePanels() from STATUS_PANEL");

                Main.log("circlePanels() from STATUS_PANEL for AUTH_CODE_CODE type");

                // These properties only need to be present, with any value. They are checked in
                // order, so ENTRYPANELSEL wins over NOMOREAUTHCODE, and either one bypasses
                // authResult.
                if (System.getProperty("ENTRYPANELSEL") != null) {
                    showPanel(ACTION_SHOWLIC, SHOWLIC_PANEL);
                    break;
                }

                if (System.getProperty("NOMOREAUTHCODE") != null) {
                    exitWizard();
                    break;

                }

                // Both the partial and the full failure route to the email page; an unexpected
                // result only logs and stays.
                switch (authResult) {
                    case AUTH_CODE_FULL:
                        Main.log("Full Okay, turn on internet radiobutton");

                        showPanel(ACTION_SHOWLIC, SHOWLIC_PANEL);
                        break;

                    case AUTH_CODE_FAIL_PARTIAL:
                        Main.log("Fail partial, turn off internet radiobutton");

                        showPanel(ACTION_EMAIL, EMAIL_PANEL);
                        break;

                    case AUTH_CODE_FAIL_FULL:
                        Main.log("Fail full, turn off internet radiobutton");

                        showPanel(ACTION_EMAIL, EMAIL_PANEL);
                        break;

                    default:
                        Main.log("AUTH_CODE_TYPE is not set right");
                        break;
                }
                break;

            case ACTION_SHOWLIC_STANDALONE:
                showPanel(ACTION_CHOOSE, CHOOSE_PANEL);
                break;

            case ACTION_EMAIL_LAUNCH:
                showPanel(ACTION_EMAIL_FINISH, EMAIL_FINISH_PANEL);
                break;

            case ACTION_EMAIL_COPY:
                showPanel(ACTION_EMAIL_FINISH, EMAIL_FINISH_PANEL);
                break;

            case ACTION_SHOWLIC:
                exitWizard();
                break;

            default:
                break;
        }
    }

    /**
     * shows the panel that matches the provided id, without any further preparation.
     */
    public void goBackTo(int action, String panel) {
        // Updates state and the card but skips preparation, updateButtons and activation, so going
        // Back to the status page does not run activateCode again.
        WizardPanels.currentAction = action;
        WizardPanels.currentPanel = panel;
        cardLayout.show(this, panel);
        updateNavigation(this);
    }

    /**
     * shows the panel that matches the provided id, preparing it before and after it is shown.
     */
    public void showPanel(int action, String panel) {
        // State is set before preparation so that the preparation methods and updateNavigation see
        // the new page.
        WizardPanels.currentAction = action;
        WizardPanels.currentPanel = panel;

        switch (action) {
            case ACTION_PHONE:
                genericPanel.prepareForAuthorize();
                phonePanel.prepareCodes();
                break;

            // Re-enables and resets the access choices and clears old messages each time the page
            // is entered, not only the first time.
            case ACTION_ACCESS:
                updateButtons();
                setAccessEnabled(true);
                resetAccessOptions();
                messageArea.clear();
                break;

            case ACTION_STATUS:

                // previousAction persists until overwritten, so a status page reached later
                // without a new setPreviousPanel still runs prepareCodes if the last recorded page
                // was the entry page.
                if (previousAction == ACTION_ENTRY) {
                    prepareCodes();
                }

                break;

            case ACTION_SHOWLIC:
                loadLicenseInfo();
                break;

            default:
                break;
        }

        // Navigation and buttons are refreshed after the card switch, so they reflect the page now
        // visible.
        cardLayout.show(this, panel);
        updateNavigation(this);
        updateButtons();

        switch (action) {
            case ACTION_GENERIC:
                codeField.grabFocus();
                break;

            // Activation runs every time the status page is reached through showPanel.
            // activateCode's return value is ignored here, and applyResult acts on the authResult
            // left behind.
            case ACTION_STATUS: {
                Main.log("Case STATUS_PANEL: activateCode() ...");
                activateCode();
                applyResult(authResult);
            }

            break;

            default:
                break;
        }

        Main.log("set to " + panel + "_PANEL ...");
    }

    /**
     * remembers the panel to return to.
     */
    public void setPreviousPanel(int actionID, String panelID) {
        // Static overwrite: only one return point is kept, and the newest call replaces the older
        // one.
        previousAction = actionID;
        previousPanel = panelID;
        Main.log("set previous panel to " + panelID + "_PANEL ...");
    }

    /**
     * performs exit, showing the closing message first when required.
     */
    public void exitWizard() {
        Main.log("set bExit to true");

        // The closing dialog and doExit run only when the state is done and not already exiting;
        // "<br>" tags in the message become platform line breaks.
        if (!Main.state.isExit() && Main.state.isDone()) {
            JOptionPane.showMessageDialog(null,
                    AuthorizationInfo.EXIT_MESSAGE.replaceAll("<br>", Main.newline),
                    Wizard.TITLE + " " + Wizard.SUBTITLE,
                    JOptionPane.PLAIN_MESSAGE);
            new BasePanel().doExit();
        }

        // Reached on every path, so the JVM terminates with status 0 whether or not the dialog was
        // shown.
        System.exit(0);
    }
}
