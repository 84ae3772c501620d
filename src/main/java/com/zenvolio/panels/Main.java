/*
 * Runs a license activation tool. It finds the program's folder and helper files, picks a Swing
 * look and feel, and turns keyword arguments into static mode flags. It then reads the feature and
 * version keys from a product properties file and runs helper programs to initialise licensing and
 * read this machine's lock code. From there it stops after initialising, removes a license,
 * activates codes from the command line and logs each result, or shows a splash and a three-panel
 * wizard. All state lives in static fields that main fills in a fixed order, so log, checkExists
 * and checkFeatureCode act on whatever mode flags have been parsed so far. Failed checks end the
 * process through System.exit.
 */
package com.zenvolio.panels;

import com.jgoodies.looks.plastic.PlasticXPLookAndFeel;
import com.zenvolio.wizard.Wizard;
import com.qualara.cobalt_laf.CobaltLookAndFeel;

import java.awt.Font;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;

public class Main {
    static final boolean legacyMode = false;
    /**
     * Folder that holds the running jar. On macOS it is cut back to the folder in front of the app
     * bundle. Every helper file path except the product properties file is built under it.
     */
    public static String rootPath;
    /**
     * Folder searched for the product properties file. It is the product.dir system property when
     * that is set, and otherwise rootPath.
     */
    public static String licPropFilePath;
    /**
     * Raw code text. When it comes from a CODES argument it keeps the whole "CODES=a:b" text; when
     * it comes from SILENTMODE it is the bare next argument. The silent-mode loop splits the two
     * forms differently.
     */
    static String codes;
    static Properties systemProps;
    /**
     * "\n" on Windows and line.separator elsewhere. It ends each line appended to the license file
     * and the result log.
     */
    public static String newline;
    public static boolean installMode;
    public static boolean proxySet;
    /**
     * Gates log(); it stays false until a DEBUGMODE argument is parsed.
     */
    static boolean debugMode;
    /**
     * True unless CONSOLEMODE, REMOVE or SILENTMODE is seen, but a later INITMODE sets it back to
     * true. It decides whether the checks show dialogs and whether main ends in the wizard.
     */
    static boolean guiMode;
    static boolean netOffMode;
    static boolean consoleMode;
    static boolean initMode;
    static boolean codesGiven;
    static boolean isWindows;
    public static boolean removeMode;
    static File lawutilExe;
    static File licenseActivatorJar;
    static File lawutil;
    static File showlicExe;
    static File showlic;
    static File echoidExe;
    static File echoid;
    static File echoidDat;
    static boolean splashShown;
    static File spssprodInf;
    static File emailLocation;
    static File phoneLocation;
    static File wlmAdminExe;
    static File lsrvdownExe;
    static File lsrvdown;
    static String authErrText;
    static String installDirErrText;
    static Window splashWindow;
    public static Wizard wizard;
    public static Frame frame;
    public static int startAction = WizardPanels.ACTION_SHOWLIC_STANDALONE;
    public static String startPanel = WizardPanels.SHOWLIC_PANEL_STANDALONE;
    static String featureErrTitle;
    public static File licenseFile;
    public static File tempLicenseFile;
    public static AuthorizationInfo state = new AuthorizationInfo();

    static {
        // Runs when the class is initialised, before main. debugMode is still false here, so log
        // prints nothing, and a missing bundle or key ends the process with status 1 and no
        // visible message.
        try {
            PropertyResourceBundle bundle
                    = (PropertyResourceBundle) ResourceBundle.getBundle("com.zenvolio.wizard.wizard");
            installDirErrText = (String) bundle.getObject("installDirErrText");
            authErrText = (String) bundle.getObject("authErrText");
            featureErrTitle = (String) bundle.getObject("featureErrTitle");
        } catch (MissingResourceException e) {
            log(e);
            System.exit(1);
        }
    }

    /**
     * Each setup step runs in sequence inside one try. An exception anywhere in it, from a missing
     * bundle key to an argument with no "=", prints the exception and exits with status 0. Only
     * GUI mode gets past the try to the wizard.
     */
    public static void main(String[] args) {
        try {
            // The code source location is the jar itself, with %20 turned into spaces, so its
            // parent is the install folder. For example, a jar at /opt/act/x.jar gives rootPath
            // /opt/act.
            String jarPath = Main.class.getProtectionDomain().getCodeSource().getLocation().toURI().getPath().replaceAll("%20", " ");
            rootPath = new File(jarPath).getParentFile().getAbsolutePath();
            if (System.getProperty("product.dir") != null) {
                String productDir = System.getProperty("product.dir");
                licPropFilePath = new File(new File(productDir).toURI().getPath().replaceAll("%20", " ")).getAbsolutePath();
            } else {
                licPropFilePath = rootPath;
            }
            // These lines never print, because debugMode is only set once the arguments are parsed
            // further down.
            log("rootPath is " + rootPath);
            log("licPropFilePath is " + licPropFilePath);
            String javaVersion = System.getProperty("java.version");
            String isPlastic = System.getProperty("is.plastic");
            // Localises the JFileChooser labels from the panel bundle. A missing key throws
            // MissingResourceException and ends the run through the outer catch.
            PropertyResourceBundle bundle = (PropertyResourceBundle) ResourceBundle.getBundle("com.zenvolio.panels.panel");
            UIManager.put("FileChooser.lookInLabelText", bundle.getObject("FileChooseLookInLabelText"));
            UIManager.put("FileChooser.fileNameLabelText", bundle.getObject("FileChooseFileNameLabelText"));
            UIManager.put("FileChooser.filesOfTypeLabelText", bundle.getObject("FileChooseFilesOfTypeLabelText"));
            UIManager.put("FileChooser.upFolderToolTipText", bundle.getObject("FileChooseUpFolderToolTipText"));
            UIManager.put("FileChooser.chooseSaveButtonText", bundle.getObject("FileChooseSaveButtonText"));
            UIManager.put("FileChooser.openButtonText", bundle.getObject("FileChooseOpenButtonText"));
            UIManager.put("FileChooser.cancelButtonText", bundle.getObject("FileChooseCancelButtonText"));
            UIManager.put("FileChooser.updateButtonText", bundle.getObject("FileChooseUpdateButtonText"));
            UIManager.put("FileChooser.helpButtonText", bundle.getObject("FileChooseHelpButtonText"));
            UIManager.put("FileChooser.saveButtonToolTipText", bundle.getObject("FileChooseSaveButtonToolTipText"));
            UIManager.put("FileChooser.openButtonToolTipText", bundle.getObject("FileChooseOpenButtonToolTipText"));
            UIManager.put("FileChooser.cancelButtonToolTipText", bundle.getObject("FileChooseCancelButtonToolTipText"));
            UIManager.put("FileChooser.updateButtonToolTipText", bundle.getObject("FileChooseUpdateButtonToolTipText"));
            UIManager.put("FileChooser.helpButtonToolTipText", bundle.getObject("FileChooseHelpButtonToolTipText"));
            UIManager.put("FileChooser.listViewButtonToolTipText", bundle.getObject("FileChooseListViewButtonToolTipTextlist"));
            UIManager.put("FileChooser.detailsViewButtonToolTipText", bundle.getObject("FileChooseDetailsViewButtonToolTipText"));
            UIManager.put("FileChooser.homeFolderToolTipText", bundle.getObject("FileChooseHomeFolderToolTipText"));
            UIManager.put("FileChooser.newFolderToolTipText", bundle.getObject("FileChooseNewFolderToolTipText"));
            if (System.getProperty("os.name").toUpperCase().indexOf("MAC") != -1) {
                if (rootPath.toUpperCase().indexOf("SPSSACTIVATOR.APP") != -1) {
                    // Keeps rootPath from index 0 up to one character before the bundle name,
                    // which drops the separator. For example, /a/b/<bundle>/Contents becomes /a/b.
                    rootPath = rootPath.substring(rootPath.indexOf(rootPath), (rootPath.toUpperCase().indexOf("SPSSACTIVATOR.APP")) - 1).replaceAll("%20", " ");
                }
                try {
                    System.setProperty("is.bkgrd", "true");
                    // Only on macOS is a look-and-feel failure ignored; on the other branches it
                    // reaches the outer catch and exits.
                    UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
                } catch (Exception e) {
                }
            } else {
                String language = System.getProperty("user.language");
                if (language.toLowerCase().equals("ja") || language.toLowerCase().startsWith("zh") || language.toLowerCase().equals("ko")) {
                    // Matches any java.version string containing "1.5", such as 1.5.0_22. That
                    // version gets the cross-platform look and feel instead of the Cobalt one.
                    if (javaVersion.toUpperCase().indexOf("1.5") != -1) {
                        System.setProperty("is.bkgrd", "true");
                        UIManager.setLookAndFeel(javax.swing.UIManager.getCrossPlatformLookAndFeelClassName());
                    } else {
                        // The system look and feel is installed first only so that its Menu.font
                        // size can be read. CobaltLookAndFeel is then built with that size, so the
                        // fonts follow the platform's menu size.
                        UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
                        UIDefaults defaults = UIManager.getDefaults();
                        FontUIResource menuFont = (FontUIResource) defaults.get("Menu.font");
                        UIManager.setLookAndFeel(new CobaltLookAndFeel(menuFont.getSize2D()));
                    }
                } else {
                    // When the is.headless property is set, no look and feel is installed at all.
                    if (System.getProperty("is.headless") == null) {
                        PlasticXPLookAndFeel plasticLaf = new PlasticXPLookAndFeel();
                        UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
                        UIDefaults defaults = UIManager.getDefaults();
                        FontUIResource menuFont = (FontUIResource) defaults.get("Menu.font");
                        CobaltLookAndFeel cobaltLaf = new CobaltLookAndFeel(menuFont.getSize2D());
                        // Plastic XP is chosen when the is.plastic property is present or the Java
                        // version contains "1.5"; otherwise the Cobalt look and feel is used. Both
                        // are built before the choice.
                        if (javaVersion.toUpperCase().indexOf("1.5") != -1) {
                            isPlastic = "true";
                            System.setProperty("is.bkgrd", "true");
                        }
                        if (isPlastic != null) {
                            UIManager.setLookAndFeel(plasticLaf);
                        } else {
                            UIManager.setLookAndFeel(cobaltLaf);
                        }
                    }
                }
            }
            System.setProperty("user.dir", rootPath);
            // Both the .exe and the bare names are built, but the file checks further down only
            // test the set for the current OS.
            lawutilExe = new File(rootPath + File.separatorChar + "lawutil.exe");
            lawutil = new File(rootPath + File.separatorChar + "lawutil");
            showlicExe = new File(rootPath + File.separatorChar + "showlic.exe");
            showlic = new File(rootPath + File.separatorChar + "showlic");
            echoidExe = new File(rootPath + File.separatorChar + "echoid.exe");
            echoid = new File(rootPath + File.separatorChar + "echoid");
            echoidDat = new File(rootPath + File.separatorChar + "echoid.dat");
            // Only this file is looked up under licPropFilePath; every other path uses rootPath.
            spssprodInf = new File(licPropFilePath + File.separatorChar + "spssprod.inf");
            licenseActivatorJar = new File(rootPath + File.separatorChar + "licenseactivator.jar");
            emailLocation = new File(rootPath + File.separatorChar + "email_location.properties");
            phoneLocation = new File(rootPath + File.separatorChar + "phone_location.properties");
            wlmAdminExe = new File(rootPath + File.separatorChar + "WlmAdmin.exe");
            lsrvdownExe = new File(rootPath + File.separatorChar + "lsrvdown.exe");
            lsrvdown = new File(rootPath + File.separatorChar + "lsrvdown");
            licenseFile = new File(rootPath + File.separatorChar + "lservrc");
            tempLicenseFile = new File(rootPath + File.separatorChar + "lservrc.temp");
            // Holds the text from the last helper run; the lock code is cut out of it further
            // down.
            String output = new String();
            StringBuffer buffer = new StringBuffer();
            // This is the live JVM property set, so each put below changes the properties seen
            // JVM-wide. That includes the standard http.proxyHost, http.proxyPort and related keys
            // read by the platform's HTTP client.
            systemProps = System.getProperties();
            // Resets every mode flag before parsing, so the result does not depend on the static
            // defaults.
            installMode = false;
            debugMode = false;
            guiMode = true;
            initMode = false;
            codesGiven = false;
            consoleMode = false;
            splashShown = false;
            isWindows = false;
            netOffMode = false;
            proxySet = false;
            removeMode = false;
            LicenseManager licenseManager = new LicenseManager();
            new ConsoleText();
            String featureErr = "";
            if (System.getProperty("os.name").startsWith("Windows")) {
                isWindows = true;
            }
            // Keywords are found by case-insensitive substring, so one argument can fire several
            // branches. Later arguments overwrite flags set by earlier ones. A keyword argument
            // without "=" makes tmpArgs[1] throw, which ends the run through the outer catch.
            if (args.length != 0) {
                int validCodes = 0;
                for (int i = 0; i < args.length; i++) {
                    String[] tmpArgs = args[i].split("=");
                    if (args[i].toUpperCase().indexOf("REALHOST") != -1) {
                        systemProps.put("realHost", tmpArgs[1]);
                    }
                    if (args[i].toUpperCase().indexOf("CODES") != -1) {
                        codesGiven = true;
                        codes = args[i];
                        // "CODES=" alone is 6 characters, so at least one character must follow
                        // the "=" for the codes to count as valid.
                        if (codes.length() > 6) {
                            validCodes = 1;
                        }
                    }
                    if (args[i].toUpperCase().indexOf("PROXYUSER") != -1) {
                        systemProps.put("http.proxyUser", tmpArgs[1]);
                        proxySet = true;
                    }
                    if (args[i].toUpperCase().indexOf("PROXYPASS") != -1) {
                        systemProps.put("http.proxyPassword", tmpArgs[1]);
                        proxySet = true;
                    }
                    if (args[i].toUpperCase().indexOf("PROXYPORT") != -1) {
                        systemProps.put("http.proxyPort", tmpArgs[1]);
                        proxySet = true;
                    }
                    if (args[i].toUpperCase().indexOf("PROXYHOST") != -1) {
                        proxySet = true;
                        systemProps.put("http.proxyHost", tmpArgs[1]);
                    }
                    if (args[i].toUpperCase().indexOf("INSTALLMODE") != -1) {
                        installMode = true;
                        startAction = WizardPanels.ACTION_CHOOSE;
                        startPanel = WizardPanels.CHOOSE_PANEL;
                        log("started in install mode ...");
                    }
                    if (args[i].toUpperCase().indexOf("CONSOLEMODE") != -1) {
                        guiMode = false;
                        consoleMode = true;
                        System.out.println("\t* * *   The start of console mode   * * *");
                    }
                    if (args[i].toUpperCase().indexOf("NETOFFMODE") != -1) {
                        netOffMode = true;
                    }
                    if (args[i].toUpperCase().indexOf("DEBUGMODE") != -1) {
                        debugMode = true;
                        // The codes are checked here only when an earlier argument has already
                        // turned off GUI mode and no CODES argument was seen; this path needs more
                        // than 11 characters.
                        if (!codesGiven && !guiMode) {
                            log("Codes is " + codes);
                            if (codes.length() > 11) {
                                validCodes = 1;
                            }
                        }
                        log("started in debug mode ...");
                    }
                    if (args[i].toUpperCase().indexOf("REMOVE") != -1) {
                        removeMode = true;
                        guiMode = false;
                        // REMOVE needs no codes, so it always passes the usage check below.
                        validCodes = 1;
                    }
                    if (args[i].toUpperCase().indexOf("SILENTMODE") != -1) {
                        guiMode = false;
                        if (!codesGiven) {
                            // Takes the argument after SILENTMODE as the codes; the loop still
                            // scans that argument for keywords on its next pass. If SILENTMODE is
                            // the last argument, args[i + 1] throws, validCodes becomes 0, and the
                            // usage text is printed below.
                            try {
                                if (args.length >= 2) {
                                    codes = args[i + 1];
                                }
                                if (codes.length() > 11) {
                                    validCodes = 1;
                                }
                            } catch (Exception e) {
                                validCodes = 0;
                            }
                        }
                    }
                    if (args[i].toUpperCase().indexOf("INITMODE") != -1) {
                        // Forces GUI mode back on even after CONSOLEMODE or SILENTMODE. The run
                        // then stops right after the helpers initialise licensing.
                        guiMode = true;
                        initMode = true;
                        log("\t* * *   Initializing mode   * * *");
                    }
                    if (args[i].toUpperCase().indexOf("HELP") != -1) {
                        // Prints the help text and exits at once, so no argument after HELP is
                        // parsed.
                        System.out.println("Run this from the installation directory to activate authorization code or add a license code.");
                        System.out.println(" ");
                        System.out.println("licenseactivator code1[:code2:...upto...:code10] PROXYHOST=[proxy-hostname] PROXYPORT=[proxy-port-number] PROXYUSER=[proxy-username] PROXYPASS=[proxy-password] ");
                        System.out.println(" ");
                        System.out.println("Optional Proxy Paramaters:");
                        System.out.println(" ");
                        System.out.println("PROXYHOST\tProxy Server Name or IP address.");
                        System.out.println("PROXYPORT\tProxy Server port number used to connect to the internet.");
                        System.out.println("PROXYUSER\tIf required Proxy Server username.");
                        System.out.println("PROXYPASS\tIf required Proxy Server password.");
                        System.out.println(" ");
                        System.out.println("Additional Paramaters:");
                        System.out.println(" ");
                        System.out.println("INITMODE\tUsed to initialize the machine only.");
                        System.out.println("DEBUGMODE\tUsed to run with debugging turned on.");
                        System.out.println(" ");
                        System.out.println("!Note: Before entering a license code, all characters after '#' should be removed or add quotes around each License code.");
                        System.exit(0);
                    }
                }
                // Any non-GUI run without codes that passed a length check prints the syntax and
                // stops with status 0.
                if (validCodes == 0 && !guiMode) {
                    System.out.println("Run this from the installation directory to activate authorization code or add a license code.");
                    System.out.println("Syntax:  licenseactivator code1[:code2:...upto...:code10] PROXYHOST=[proxy-hostname] PROXYPORT=[proxy-port-number] PROXYUSER=[proxy-username] PROXYPASS=[proxy-password] ");
                    System.out.println("!Note: Before entering a license code, all characters after '#' should be removed or add quotes around each License code.");
                    System.exit(0);
                }
                if (proxySet) {
                    systemProps.put("proxySet", "true");
                    systemProps.put("http.proxySet", "true");
                }
            }
            // Each check exits the process if its file is missing. The email and phone files are
            // needed only for the wizard.
            checkExists(echoidDat);
            checkExists(spssprodInf);
            if (guiMode) {
                checkExists(emailLocation);
                checkExists(phoneLocation);
            }
            if (isWindows) {
                newline = "\n";
                try {
                    // extract the bundled vlsgracec1 tool from the jar and run it once
                    JarFile jarFile = new JarFile(licenseActivatorJar);
                    ZipEntry zipEntry = jarFile.getEntry("com/zenvolio/panels/vlsgracec1");
                    InputStream is = jarFile.getInputStream(zipEntry);
                    // The jar entry is copied one byte at a time to a relative path, run with no
                    // arguments, and deleted. Any exception in this block, such as a missing
                    // entry, prints a stack trace and startup goes on to the file checks.
                    FileOutputStream fos = new FileOutputStream("vlsgracec1.exe");
                    int ch;
                    while ((ch = is.read()) != -1) {
                        fos.write(ch);
                    }
                    is.close();
                    fos.close();
                    jarFile.close();
                    String cleanOutput = licenseManager.runExe("vlsgracec1", "");
                    log("cleanOutput:" + cleanOutput);
                    new File("vlsgracec1.exe").delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                checkExists(lawutilExe);
                if (guiMode) {
                    checkExists(showlicExe);
                }
                checkExists(echoidExe);
            } else {
                newline = System.getProperty("line.separator");
                if (guiMode) {
                    checkExists(showlic);
                }
                checkExists(lawutil);
                checkExists(echoid);
            }
            if (rootPath == null) {
                log("rootPath is null");
                System.exit(1);
            } else {
                log("rootPath=" + rootPath);
                log("Local OS is " + System.getProperty("os.name"));
            }
            Properties prodProps = new Properties();
            log("Loading " + spssprodInf);
            // Existence was already checked above; a read failure here ends the run through the
            // outer catch.
            prodProps.load(new FileInputStream(spssprodInf));
            String featureCode = prodProps.getProperty("FeatureCode", "NA");
            log("FeatureCode is" + featureCode);
            System.setProperty("FeatureCode", featureCode);
            // featureErr gathers one indented line for each key that is missing, for the error
            // message in checkFeatureCode.
            if (featureCode.contains("NA")) {
                featureErr = featureErr + "     FeatureCode\n";
            }
            String version = prodProps.getProperty("VersionMajor", "NA")
                    + "." + prodProps.getProperty("VersionMinor", "NA");
            log("Version is" + version);
            // Missing keys default to "NA". For example, VersionMajor 7 with no VersionMinor gives
            // "7.NA": the minor line is added, and the whole version then becomes "NA".
            if (version.startsWith("NA")) {
                featureErr = featureErr + "     VersionMajor\n";
            }
            if (version.endsWith("NA")) {
                featureErr = featureErr + "     VersionMinor\n";
            }
            if (version.contains("NA")) {
                version = "NA";
            }
            System.setProperty("Version", version);
            String prodName = prodProps.getProperty("ProductName", "SPSS");
            System.setProperty("ProductName", prodName);
            // Missing keys are reported only when LicenseManager.licenseFileExists() returns
            // false. If a license file is present, startup continues with "NA" values.
            if (!licenseManager.licenseFileExists()) {
                checkFeatureCode(featureErr);
            }
            if (isWindows) {
                // Each comma-separated feature gets its own echoid -c run, and each run overwrites
                // output, so the last one is parsed. For example, "A,B" gives two runs.
                // licenseinit gets "-f feature -v version" and is skipped when the version is
                // "NA".
                String[] features = featureCode.split(",");
                for (int i = 0; i < features.length; i++) {
                    output = licenseManager.runExe("echoid", "-c");
                    if (!version.equals("NA")) {
                        licenseManager.runExe("licenseinit", "-f " + features[i] + " -v " + version);
                    }
                }
            } else {
                output = licenseManager.runExe("echoid", "");
                licenseManager.runExe("licenseinit", "");
            }
            // Initialise-only runs stop here, after the helpers have run and before any lock code
            // is read.
            if (initMode) {
                System.exit(0);
            }
            String lockCode;
            // The lockcode.value property overrides parsing of the helper output.
            if (System.getProperty("lockcode.value") != null) {
                lockCode = System.getProperty("lockcode.value");
            } else {
                // If the marker is missing (-1) or at index 0, the code is the 9 characters from 3
                // before the first '-'. For example, '-' at index 10 gives substring(7, 16). If
                // there is no '-', the index is -1 and substring throws, which ends the run.
                if (output.indexOf("e) :") <= 0) {
                    lockCode = output.substring(output.indexOf('-') - 3, output.indexOf('-') + 6).trim();
                } else {
                    if (isWindows) {
                        if (System.getProperty("is.long.lockcode") != null) {
                            // The long form runs to 21 past the '-', 24 characters in all. The
                            // other form takes the 10 characters after the 4-character marker; for
                            // example, a marker at index 20 gives substring(24, 34).
                            lockCode = output.substring(output.indexOf('-') - 3, output.indexOf('-') + 21).trim();
                        } else {
                            lockCode = output.substring(output.indexOf("e) :") + 4, output.indexOf("e) :") + 14).trim();
                        }
                    } else {
                        lockCode = output.substring(output.indexOf("e) :") + 4, output.indexOf("e) :") + 14).trim();
                    }
                }
            }
            // Stored as the LockCode system property, which removeLicense compares against decoded
            // licenses.
            System.setProperty("LockCode", lockCode);
            log("Lock code on this machine: " + lockCode);
            if (removeMode) {
                // Only Windows searches for a license to remove; on other systems REMOVE just
                // exits here.
                if (isWindows) {
                    removeLicense(featureCode, version, prodName);
                }
                System.exit(0);
            }
            if (!guiMode) {
                PropertyResourceBundle panelBundle = (PropertyResourceBundle) ResourceBundle.getBundle("com.zenvolio.panels.panel");
                log("\nEntering silent mode ... \n\n");
                String[] licenses;
                // Inverted on purpose: the bare SILENTMODE argument is split only on ':', while a
                // CODES argument first drops everything up to its '='. For example, "CODES=ab:cd"
                // gives ab and cd.
                if (!codesGiven) {
                    licenses = codes.split(":");
                } else {
                    licenses = codes.split("=")[1].split(":");
                }
                for (int i = 0; i < licenses.length; i++) {
                    System.out.println(panelBundle.getObject("authWaitText") + " (" + licenses[i] + ")");
                    String message;
                    // Codes over 20 characters are treated as license codes and installed locally.
                    // Shorter ones are authorization codes sent through LicenseManager.authorize,
                    // which writes its result text into buffer.
                    if (licenses[i].length() > 20) {
                        log("LicenseCode");
                        // codeParts[0] is the text before the first '#'. The Windows path instead
                        // passes the whole trimmed code, in quotes, to lawutil lslic.
                        String[] codeParts = licenses[i].split("#");
                        log("code is " + licenses[i]);
                        log("Attempting to instal license code ...");
                        if (isWindows) {
                            output = licenseManager.runExe("lawutil", "lslic \"" + licenses[i].trim() + "\"");
                        } else {
                            try {
                                // Opens the license file in append mode, relative to the working
                                // directory, so earlier codes stay in place.
                                OutputStream fileOutputStream = new FileOutputStream("lservrc", true);
                                // Only the text before '#' is written, one code per line. The length
                                // passed is the character count, not the UTF-8 byte count, so
                                // multibyte text would be cut short.
                                fileOutputStream.write(codeParts[0].trim().getBytes("UTF-8"), 0, codeParts[0].trim().length());
                                fileOutputStream.write(newline.getBytes("UTF-8"));
                                fileOutputStream.close();
                                output = "Added";
                            } catch (IOException e) {
                                System.err.println(e);
                            }
                        }
                        // Success is judged only by the output starting with "Added". On
                        // non-Windows systems that is the text set above after a successful write.
                        if (output.startsWith("Added")) {
                            System.out.println("Result: " + panelBundle.getObject("authSuccessText"));
                            System.out.println(" ");
                        } else {
                            log(output);
                            System.out.println("Result: " + panelBundle.getObject("authFailText"));
                            System.out.println(" ");
                            System.out.println("Cause: " + output);
                            System.out.println(" ");
                        }
                        message = output;
                    } else {
                        log("AuthCode");
                        if (licenseManager.authorize(licenses[i], buffer)) {
                            System.out.println(panelBundle.getObject("authSuccessText"));
                            System.out.println(buffer);
                        } else {
                            System.out.println(panelBundle.getObject("authFailText"));
                            System.out.println(buffer);
                        }
                        message = buffer.toString();
                    }
                    // Each code's result is appended to the log. A failure to write the log is
                    // only logged and does not stop the remaining codes.
                    try {
                        String logName;
                        // A dated log name is used only when neither lsrvdown helper is present.
                        // HOUR is the 12-hour clock, so 1 PM and 1 AM give the same name. Each
                        // code's result is added to the log file, one per line.
                        if (!lsrvdownExe.exists() && !lsrvdown.exists()) {
                            Calendar calendar = new GregorianCalendar();
                            logName = rootPath + File.separatorChar + "licenseactivator_" + (calendar.get(Calendar.MONTH) + 1) + "_" + calendar.get(Calendar.DATE) + "_" + calendar.get(Calendar.YEAR) + "_" + calendar.get(Calendar.HOUR) + "_" + calendar.get(Calendar.MINUTE) + ".log";
                        } else {
                            logName = rootPath + File.separatorChar + "licenseactivator.log";
                        }
                        BufferedWriter out = new BufferedWriter(new FileWriter(logName, true));
                        out.write(message);
                        out.write(newline);
                        out.close();
                    } catch (Exception e) {
                        log(e.toString());
                    }
                    // Clears the shared buffer so that the next authorization's text does not pile
                    // up on top of this one's.
                    buffer.delete(0, buffer.length());
                }
                if (consoleMode) {
                    log("\t* * *   The end of console mode   * * *");
                    System.out.println("\t* * *   The end of console mode   * * *");
                }
                // Silent and console runs always end here, so the wizard code below runs only in
                // GUI mode.
                System.exit(0);
            } else {
                log("\nEntering GUI mode");
                log("FILE_ECHOID_DAT.getAbsolutePath(): " + echoidDat.getAbsolutePath());
                log("FILE_ECHOID_DAT.getCanonicalPath(): " + echoidDat.getCanonicalPath());
                log("FILE_ECHOID_DAT.getPath() : " + echoidDat.getPath());
                // In install mode the one-second splash is skipped.
                if (!installMode) {
                    showSplash();
                }
            }
        } catch (Exception e) {
            // Exits with status 0 even on failure, so callers can't tell an error from a normal
            // exit by the exit status.
            System.err.println(e);
            System.exit(0);
        }
        // Reached only in GUI mode, because every other path calls System.exit above.
        frame = new Frame();
        try {
            // Each panel is registered under the name that setCurrentPanel uses below; an
            // exception here only prints its stack trace.
            wizard = new Wizard(frame);
            IntroductionPanel introPanel = new IntroductionPanel();
            wizard.addPanel("INTRODUCTION_PANEL", introPanel);
            wizard.setWizardTitle(Wizard.TITLE);
            ActivationPanel activationPanel = new ActivationPanel();
            wizard.addPanel("ACTIVATION_PANEL", activationPanel);
            FinishPanel finishPanel = new FinishPanel();
            wizard.addPanel("FINISH_PANEL", finishPanel);
            // The wizard opens on the activation panel, whatever startAction and startPanel were set
            // to.
            wizard.setCurrentPanel("ACTIVATION_PANEL");
            wizard.showWizard();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Prints to standard output only when debugMode is set. Messages logged before the DEBUGMODE
     * argument is parsed are lost.
     */
    public static void log(Object message) {
        if (debugMode) {
            System.out.println(message);
        }
    }

    /**
     * The dialog shows only the file name, but standard output gets the absolute path. Both exit
     * with status 0. The dialog title comes from the panel bundle's authErrText key, not from the
     * static field of the same name.
     */
    public static void checkExists(File file) {
        PropertyResourceBundle bundle = (PropertyResourceBundle) ResourceBundle.getBundle("com.zenvolio.panels.panel");
        if (!file.exists()) {
            if (guiMode) {
                JOptionPane.showMessageDialog(null, installDirErrText + "(" + file.getName() + ")", (String) bundle.getObject("authErrText"), JOptionPane.ERROR_MESSAGE);
            }
            System.out.println(installDirErrText + "(" + file.getAbsolutePath() + ")");
            System.exit(0);
        }
    }

    /**
     * An empty featureErr returns at once. Otherwise the bundle message is followed by the list of
     * missing keys, then the process exits with status 0.
     */
    public static void checkFeatureCode(String featureErr) {
        PropertyResourceBundle bundle = (PropertyResourceBundle) ResourceBundle.getBundle("com.zenvolio.panels.panel");
        if (featureErr.length() >= 1) {
            if (guiMode) {
                JOptionPane.showMessageDialog(null, bundle.getObject("spssprodinfFeatureCodeError") + featureErr, featureErrTitle, JOptionPane.ERROR_MESSAGE);
            }
            System.out.println(bundle.getObject("spssprodinfFeatureCodeError") + featureErr);
            System.exit(0);
        }
    }

    /**
     * Shows the start text centred over the image at 50 points. The window's top-left corner sits
     * at one third of the screen size, for example (640, 360) on 1920x1080. It then blocks the
     * calling thread for one second. hideSplash needs this to have run first.
     */
    public static void showSplash() throws Exception {
        JLabel label = new JLabel();
        Font splashFont = new Font(null, Font.PLAIN, 50);
        ContentPanel splashPanel = new ContentPanel();
        splashPanel.setBorder(null);
        ImageIcon splashIcon = new ImageIcon(Main.resourceUrl("panelstart.jpg"));
        if (splashIcon != null) {
            label.setIcon(splashIcon);
        }
        label.setBorder(null);
        label.setVerticalTextPosition(JLabel.CENTER);
        label.setHorizontalTextPosition(JLabel.CENTER);
        label.setText(Wizard.startText);
        label.setFont(splashFont);
        splashPanel.add(label);
        splashWindow = new Window(new Frame());
        splashWindow.setLocation((Toolkit.getDefaultToolkit().getScreenSize().width / 3), (Toolkit.getDefaultToolkit().getScreenSize().height / 3));
        splashWindow.add(splashPanel);
        splashWindow.pack();
        splashWindow.setVisible(true);
        splashPanel.grabFocus();
        splashShown = true;
        Thread.sleep(1000L);
    }

    /**
     * Assumes showSplash has run; until then splashWindow is null. The window is hidden, not
     * disposed.
     */
    public static void hideSplash() {
        splashShown = false;
        splashWindow.setVisible(false);
    }

    /**
     * Any input that starts with PROXY, in any case, becomes "0". For example, "proxyPort" gives
     * "0" and "8080" stays "8080". Null input throws.
     */
    public static String valueOrZero(String input) {
        if (input.toUpperCase().startsWith("PROXY")) {
            return "0";
        }
        return input;
    }

    /**
     * Reads the license file in the working directory, decodes each entry with lawutil LSDECODE,
     * and looks for one whose feature name and dotless version match. For example, version "20.0"
     * is matched as "200". After a match, every branch exits the process except an IOException
     * while reading the answer, which moves on to the next entry.
     */
    private static void removeLicense(String featureCode, String version, String productName) {
        System.out.println("Please wait while searching for a license for " + productName + " " + version);
        Vector keys = new Vector();
        LicenseManager licenseManager = new LicenseManager();
        StringBuffer buffer = new StringBuffer();
        String licenseType = new String();
        String stringLockCode = new String();
        String serialLockCode = new String();
        try {
            String decoded = null;
            InputStream fis = new FileInputStream("lservrc");
            DataInputStream dis = new DataInputStream(fis);
            BufferedReader br = new BufferedReader(new InputStreamReader(dis));
            String strLine;
            while ((strLine = br.readLine()) != null) {
                // Comment lines and lines of one character or fewer are skipped. A repeated line
                // is kept once, at its first position.
                if (!strLine.startsWith("#") && strLine.length() > 1) {
                    if (!(keys.contains(strLine))) {
                        keys.add(strLine);
                    }
                }
            }
            // Walks the list backwards, so lines nearer the end of the file are tried first.
            for (int i = (keys.size() - 1); i >= 0; i--) {
                String[] code = ((String) keys.elementAt(i)).split("#");
                decoded = licenseManager.runExe("lawutil", "LSDECODE \"" + code[0] + "\"");
                if (decoded.contains("feature name:" + featureCode) && decoded.contains("feature version:" + version.replace(".", "").trim())) {
                    // The type text starts 6 characters after "type:", skipping the label and one
                    // more character, and is 5 characters long. A license whose type contains
                    // "trial" stops the search.
                    licenseType = decoded.substring((decoded.indexOf("type:") + 6), (decoded.indexOf("type:") + 11)).trim();
                    log("License Type " + licenseType);
                    if (licenseType.contains("trial")) {
                        System.out.println("No valid license was found for this product:");
                        System.exit(0);
                    } else {
                        // The criteria are the 4 characters right after "criteria:". The serial is
                        // the 16 characters starting one past "code:". If the decoded text is too
                        // short for the serial, the program prints that the license can't be
                        // removed and exits.
                        stringLockCode = decoded.substring((decoded.indexOf("criteria:") + 9), (decoded.indexOf("criteria:") + 13)).trim();
                        try {
                            serialLockCode = decoded.substring((decoded.indexOf("code:") + 6), (decoded.indexOf("code:") + 22)).trim();
                        } catch (Exception e) {
                            System.out.println("A license was found for this product but it can not be removed.");
                            System.exit(0);
                        }
                        // The machine lock code, with spaces removed, must equal criteria + "-" +
                        // serial exactly before removal is offered.
                        String cmp = new String(System.getProperty("LockCode")).replace(" ", "");
                        String license = stringLockCode + "-" + serialLockCode;
                        log("Comparing machine lock code" + cmp + " to license" + license);
                        if (!license.trim().equals(cmp)) {
                            System.out.println("A license was found for this product but it is not valid for this machine.");
                            System.exit(0);
                        }
                        System.out.println("The following license was found for this product:");
                        System.out.println(keys.elementAt(i));
                        System.out.println("");
                        System.out.println("Are you sure you want to unlicense thie product (Y/N)");
                        System.out.print("WARNING: Selecting Y (yes) will prevent this product from being installed and ");
                        System.out.println("licensed on this computer again");
                        BufferedReader reader = new BufferedReader(new InputStreamReader(System.in));
                        String input = "null";
                        // keeps asking until the answer is Y or N; both answers exit
                        while (!(input.toLowerCase().equals("y")) || !(input.toLowerCase().equals("n"))) {
                            try {
                                input = reader.readLine();
                                if (input.toLowerCase().equals("n")) {
                                    System.exit(0);

                                } else if (input.toLowerCase().equals("y")) {
                                    // Removal counts as done when the lawutil REMLIC output
                                    // contains "Success". The code is then passed to
                                    // LicenseManager.deauthorize; the local removal is reported
                                    // whether or not that call succeeds.
                                    String result = licenseManager.runExe("lawutil", "REMLIC \"" + code[0] + "\"");
                                    if (!result.trim().contains("Success")) {
                                        System.out.println("Unable to unlicense this machine.");
                                        System.out.println("\t" + result.trim());
                                        System.out.println(" ");
                                        System.out.println("Please contact Customer Support for assistance");
                                    } else {
                                        if (licenseManager.deauthorize(code[0], buffer)) {
                                            System.out.println("The license was removed from this machine.");
                                        } else {
                                            System.out.println("The license was removed from this machine.");
                                            System.out.println("However an error occured when attempting to update our records.");
                                            System.out.println("\tError: " + buffer);
                                            System.out.println("Please contact Customer Support for assistance.");
                                        }
                                    }
                                    System.exit(0);
                                } else {
                                    System.out.println("Are you sure you want to unlicense thie product (Y/N)");
                                }

                            } catch (IOException e) {
                                break;
                            }
                        }
                    }
                }
            }
            // Printed when no entry matched. A failure to open or read the file is printed to
            // standard error instead.
            System.out.println("No license was found for this product:");
            fis.close();
            dis.close();
            br.close();
        } catch (IOException e) {
            System.err.println(e);
        }
    }

    /**
     * The resource is looked up relative to the com.zenvolio.panels package; a missing resource gives
     * null.
     */
    private static URL resourceUrl(String resource) {
        // A null name returns null without any lookup. The class is looked up by its own name, so
        // a ClassNotFoundException prints a message and returns null.
        URL url = null;
        if (resource != null) {
            try {
                url = Class.forName("com.zenvolio.panels.Main").getResource(resource);
            } catch (ClassNotFoundException e) {
                System.err.println("Unable to find Main class");
            }
            return url;
        }
        return null;
    }

}
