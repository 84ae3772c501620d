package com.zenvolio.panels;

import com.zenvolio.wizard.Wizard;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.TreeSet;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

/**
 * The Email page: the region whose licensing office gets the request, the sender's name and
 * address, and whether the mail program opens or the text is shown to copy.
 */
public class EmailPanel extends BasePanel {

    public EmailPanel() {

        ContentPanel headerPanel = new ContentPanel();
        ContentPanel bodyPanel = new ContentPanel();
        ContentPanel formPanel = new ContentPanel();
        ContentPanel choicePanel = new ContentPanel();

        ImageIcon icon = loadIcon();
        JLabel iconLabel = new JLabel();

        headerPanel.setLayout(new BoxLayout(headerPanel, BoxLayout.X_AXIS));
        headerPanel.setBorder(new EmptyBorder(new Insets(0, 15, 0, 0)));
        bodyPanel.setLayout(new BoxLayout(bodyPanel, BoxLayout.X_AXIS));
        bodyPanel.setBorder(new EmptyBorder(new Insets(10, 15, 10, 15)));
        formPanel.setLayout(new GridBagLayout());
        formPanel.setBorder(new EmptyBorder(new Insets(0, 15, 10, 15)));
        choicePanel.setLayout(new BoxLayout(choicePanel, BoxLayout.Y_AXIS));
        choicePanel.setBorder(new EmptyBorder(new Insets(0, 25, 0, 15)));
        // The choices align left, which would otherwise make the whole column start at the page's
        // centre line, where the other rows are aligned.
        choicePanel.setAlignmentX(CENTER_ALIGNMENT);

        JTextArea title = new JTextArea(titleText);
        applyFont(title, new Font(null, Font.BOLD, 14));
        title.setBorder(new EmptyBorder(new Insets(10, 0, 0, 0)));

        JTextArea body = new JTextArea(bodyText);
        applyFont(body);

        // The regions are the keys of email_location.properties; buildEmail reads the address of
        // the one chosen.
        Properties regions = new Properties();
        try (InputStream in = new FileInputStream(Main.emailLocation)) {
            regions.load(in);
        } catch (IOException e) {
            Main.log(e);
        }
        emailRegion = new JComboBox<String>(new TreeSet<String>(regions.stringPropertyNames()).toArray(new String[0]));
        contactName = new JTextField();
        contactName.setBorder(border);
        contactAddress = new JTextField();
        contactAddress.setBorder(border);

        GridBagConstraints gbc = new GridBagConstraints();
        final int anchor = GridBagConstraints.LINE_START;
        Insets insets = new Insets(0, 0, 6, 10);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        addComponent(formPanel, new JLabel(headingText), gbc, 0, 0, 1, 1, anchor, insets);
        addComponent(formPanel, new JLabel(messageText), gbc, 0, 1, 1, 1, anchor, insets);
        addComponent(formPanel, new JLabel(detailsText), gbc, 0, 2, 1, 1, anchor, insets);
        // Only the field column takes the spare width.
        gbc.weightx = 1.0;
        addComponent(formPanel, emailRegion, gbc, 1, 0, 1, 1, anchor, insets);
        addComponent(formPanel, contactName, gbc, 1, 1, 1, 1, anchor, insets);
        addComponent(formPanel, contactAddress, gbc, 1, 2, 1, 1, anchor, insets);

        ButtonGroup group = new ButtonGroup();
        WrappingRadioButton launchButton = addChoice(choicePanel, group, contentText);
        WrappingRadioButton copyButton = addChoice(choicePanel, group, copyText);
        launchButton.setSelected(true);
        canLaunchMail = true;
        launchButton.addActionListener(e -> canLaunchMail = true);
        copyButton.addActionListener(e -> canLaunchMail = false);

        if (icon != null)
            iconLabel.setIcon(icon);

        headerPanel.add(title);
        headerPanel.add(iconLabel);
        bodyPanel.add(body);

        headerPanel.setMaximumSize(new Dimension(1200, 55));
        bodyPanel.setMaximumSize(new Dimension(1200, 100));
        formPanel.setMaximumSize(new Dimension(1200, 100));

        JSeparator separator = new JSeparator();
        separator.setMaximumSize(new Dimension(1200, 5));

        add(headerPanel);
        add(separator);
        add(bodyPanel);
        add(formPanel);
        add(choicePanel);
        // The glue takes the spare height, so the rows keep their sizes at the top.
        add(Box.createVerticalGlue());
    }

    // A choice whose text wraps to the page width.
    private WrappingRadioButton addChoice(ContentPanel panel, ButtonGroup group, String text) {
        WrappingRadioButton button = new WrappingRadioButton("<html>" + text);
        button.wrapText(Wizard.contentPanel.getPreferredSize().width - 80);
        group.add(button);
        panel.add(button);
        return button;
    }
}
