/*
 * Builds a read-only license view as a vertical stack: a header, a separator, the license text and
 * a scrolling detail pane. They sit inside an inner panel, which is then placed on this panel. The
 * constructor does all the work, and the detail pane's text depends on the static Main.installMode
 * flag, read once at construction.
 */
package com.zenvolio.panels;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;

@LicenseNotice("\r\n"
        + "\r\n"
        + "Licensed Materials - Property of Acme\r\n"
        + "\r\n"
        + "Acme Products: Licensing Common\r\n"
        + "\r\n"
        + "© Copyright Acme Corp. 2004, 2017\r\n"
        + "\r\n"
        + "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP\r\n"
        + "Schedule Contract with Acme Corp.\r\n"
        + "\r\n"
        + "")
public class ShowLicenseStandalonePanel extends BasePanel {

    /**
     * Public so callers can reach the scroll pane that wraps the detail text after construction.
     */
    public JScrollPane scrollPane;

    public ShowLicenseStandalonePanel() {

        ColoredTextPane editorPane = new ColoredTextPane();
        editorPane.setContentType("text");
        editorPane.setEditable(false);
        JPanel licensePanel = new JPanel(true);

        ImageIcon icon = loadIcon();
        JLabel logoLabel = new JLabel();

        licensePanel.setLayout(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints();

        // Shared by every addComponent call: each component is anchored to the top-left of its
        // cell, with 20 pixels of space left and right and 6 below.
        int customAnchor = GridBagConstraints.FIRST_LINE_START;
        Insets customSpacing = new Insets(0, 20, 6, 20);

        // Horizontal fill with full x-weight and zero y-weight stretches each row across the width
        // without giving rows extra height.
        constraints.weightx = 1;
        constraints.weighty = 0.0;
        constraints.fill = GridBagConstraints.HORIZONTAL;

        JTextArea headerArea = new JTextArea(headerText);
        Font origFont = headerArea.getFont();
        // The header is drawn two points larger than the text area's default font, so 12 becomes
        // 14, and this is set before applyFont runs.
        Font biggerFont = origFont.deriveFont(origFont.getSize() + 2f);
        headerArea.setFont(biggerFont);
        applyFont(headerArea);
        addComponent(licensePanel, headerArea, constraints, 0, 0, 1, 1, customAnchor, customSpacing);

        addComponent(licensePanel, new JSeparator(), constraints, 0, 1, 1, 1, customAnchor, customSpacing);

        // License text below the separator

        JTextArea licenseArea = new JTextArea(licenseText);

        applyFont(licenseArea);
        addComponent(licensePanel, licenseArea, constraints, 0, 2, 1, 1, customAnchor, customSpacing);
        if (icon != null) {
            addComponent(licensePanel, logoLabel, constraints, 0, 3, 1, 1, customAnchor, customSpacing);
        }

        scrollPane = new JScrollPane(editorPane);
        scrollPane.setBorder(border);
        // Requests a 300 by 300 pixel area for the detail pane.
        scrollPane.setPreferredSize(new Dimension(300, 300));

        // When Main.installMode is set, the pane is left empty and no accessible description is given.
        if (!Main.installMode) {
            String text = getDetailText();
            editorPane.setText(text);
            editorPane.getAccessibleContext().setAccessibleDescription(text);
        } else {
            editorPane.setText("");
        }

        addComponent(licensePanel, scrollPane, constraints, 0, 3, 1, 1, customAnchor, customSpacing);

        setLayout(new GridBagLayout());
        // The same constraints object is reused for the outer layout, so fill stays horizontal
        // while both weights change to 0.5.
        constraints.weightx = 0.5;
        constraints.weighty = 0.5;

        Insets littleSpacing = new Insets(10, 0, 0, 0);
        // Copies this panel's background onto the inner panel so the two match.
        licensePanel.setBackground(super.getBackground());
        addComponent(this, licensePanel, constraints, 0, 0, 1, 1, customAnchor,
                littleSpacing);

    }

}
