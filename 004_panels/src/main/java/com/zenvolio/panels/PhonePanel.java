package com.zenvolio.panels;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.TreeSet;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;

/**
 * The Phone page: the number to call for the chosen region, with the codes and this machine's
 * lock code to read out.
 */
public class PhonePanel extends BasePanel {

    private final Properties numbers = new Properties();
    private final JComboBox<String> phoneRegion;
    private final ColoredTextPane phonePane = new ColoredTextPane();

    public PhonePanel() {

        ContentPanel headerPanel = new ContentPanel();
        ContentPanel bodyPanel = new ContentPanel();
        ContentPanel regionPanel = new ContentPanel();
        ContentPanel detailPanel = new ContentPanel();

        ImageIcon icon = loadIcon();
        JLabel iconLabel = new JLabel();

        headerPanel.setLayout(new BoxLayout(headerPanel, BoxLayout.X_AXIS));
        headerPanel.setBorder(new EmptyBorder(new Insets(0, 15, 0, 0)));
        bodyPanel.setLayout(new BoxLayout(bodyPanel, BoxLayout.X_AXIS));
        bodyPanel.setBorder(new EmptyBorder(new Insets(10, 15, 10, 15)));
        regionPanel.setLayout(new BoxLayout(regionPanel, BoxLayout.X_AXIS));
        regionPanel.setBorder(new EmptyBorder(new Insets(0, 15, 10, 15)));
        detailPanel.setLayout(new BoxLayout(detailPanel, BoxLayout.X_AXIS));
        detailPanel.setBorder(new EmptyBorder(new Insets(0, 15, 10, 15)));

        JTextArea title = new JTextArea(titleText);
        applyFont(title, new Font(null, Font.BOLD, 14));
        title.setBorder(new EmptyBorder(new Insets(10, 0, 0, 0)));

        JTextArea body = new JTextArea(bodyText);
        applyFont(body);

        // The regions are the keys of phone_location.properties, each with its number.
        try (InputStream in = new FileInputStream(Main.phoneLocation)) {
            numbers.load(in);
        } catch (IOException e) {
            Main.log(e);
        }
        phoneRegion = new JComboBox<String>(new TreeSet<String>(numbers.stringPropertyNames()).toArray(new String[0]));
        // Another region shows its number with the same codes.
        phoneRegion.addActionListener(e -> prepareCodes());

        phonePane.setEditable(false);
        JScrollPane scrollPane = new JScrollPane(phonePane);
        scrollPane.setBorder(border);

        if (icon != null)
            iconLabel.setIcon(icon);

        headerPanel.add(title);
        headerPanel.add(iconLabel);
        bodyPanel.add(body);
        regionPanel.add(new JLabel(headingText + " "));
        regionPanel.add(phoneRegion);
        detailPanel.add(scrollPane);

        headerPanel.setMaximumSize(new Dimension(1200, 55));
        bodyPanel.setMaximumSize(new Dimension(1200, 100));
        regionPanel.setMaximumSize(new Dimension(1200, 40));

        JSeparator separator = new JSeparator();
        separator.setMaximumSize(new Dimension(1200, 5));

        add(headerPanel);
        add(separator);
        add(bodyPanel);
        add(regionPanel);
        add(detailPanel);
        // The glue takes the spare height, so the rows keep their sizes at the top.
        add(Box.createVerticalGlue());
    }

    /**
     * Shows the region's number, the codes entered on the Codes page and this machine's lock code.
     */
    @Override
    public void prepareCodes() {
        phonePane.clear();
        phonePane.appendLine(messageText + " " + numbers.getProperty(String.valueOf(phoneRegion.getSelectedItem()), ""));
        phonePane.appendLine(contentText);
        for (String code : codes.split(":")) {
            phonePane.appendPlain("    " + code.trim());
        }
        phonePane.appendLine(detailsText + " " + System.getProperty("LockCode", ""));
    }
}
