package com.zenvolio.panels;

import java.awt.Insets;
import java.util.Properties;
import java.util.TreeSet;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;

/**
 * The Phone page: the number to call for the chosen region, with the codes and this machine's
 * lock code to read out.
 */
public class PhonePanel extends BasePanel {

    /**
     * Loaded once, when the page is built, from the file named by Main.phoneLocation.
     */
    private final Properties numbers = loadLocations(Main.phoneLocation);
    private final JComboBox<String> phoneRegion;
    private final ColoredTextPane phonePane = new ColoredTextPane();

    public PhonePanel() {
        addHeading();
        ContentPanel regionPanel = addRow(BoxLayout.X_AXIS, new Insets(0, 15, 10, 15), 40);
        ContentPanel detailPanel = addRow(BoxLayout.X_AXIS, new Insets(0, 15, 10, 15), 0);

        // The regions are the keys of phone_location.properties, each with its number.
        phoneRegion = new JComboBox<String>(new TreeSet<String>(numbers.stringPropertyNames()).toArray(new String[0]));
        // Another region shows its number with the same codes.
        phoneRegion.addActionListener(e -> prepareCodes());

        phonePane.setEditable(false);
        JScrollPane scrollPane = new JScrollPane(phonePane);
        scrollPane.setBorder(border);

        regionPanel.add(new JLabel(headingText + " "));
        regionPanel.add(phoneRegion);
        detailPanel.add(scrollPane);

        // The glue takes the spare height, so the rows keep their sizes at the top.
        add(Box.createVerticalGlue());
    }

    /**
     * Shows the region's number, the codes entered on the Codes page and this machine's lock code.
     */
    @Override
    public void prepareCodes() {
        // Cleared first, because a region change calls this again and would otherwise add the text
        // a second time.
        phonePane.clear();
        // With nothing selected the key is the string "null", so the number is empty unless such a
        // key exists.
        phonePane.appendLine(messageText + " " + numbers.getProperty(String.valueOf(phoneRegion.getSelectedItem()), ""));
        phonePane.appendLine(contentText);
        // codes must not be null. They are colon-separated, so "AB12: CD34" prints "AB12" and
        // "CD34" each indented; an empty string prints one empty entry.
        for (String code : codes.split(":")) {
            phonePane.appendPlain("    " + code.trim());
        }
        // An unset LockCode property shows as an empty value after the label.
        phonePane.appendLine(detailsText + " " + System.getProperty("LockCode", ""));
    }
}
