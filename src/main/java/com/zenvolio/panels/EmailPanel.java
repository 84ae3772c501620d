package com.zenvolio.panels;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Properties;
import java.util.TreeSet;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * The Email page: the region whose licensing office gets the request, the sender's name and
 * address, and whether the mail program opens or the text is shown to copy.
 */
public class EmailPanel extends BasePanel {

    public EmailPanel() {
        addHeading();
        // Insets are top, left, bottom, right: 15 on each side and 10 below the form.
        ContentPanel formPanel = addRow(BoxLayout.Y_AXIS, new Insets(0, 15, 10, 15), 100);
        // This replaces whatever layout addRow gave the row, so labels and fields form a
        // two-column grid.
        formPanel.setLayout(new GridBagLayout());
        ContentPanel choicePanel = addChoiceRow();

        // The regions are the keys of email_location.properties; buildEmail reads the address of
        // the one chosen.
        Properties regions = loadLocations(Main.emailLocation);
        // TreeSet sorts the region names in natural String order whatever the file order. An empty
        // file gives an empty list with no selection.
        emailRegion = new JComboBox<String>(new TreeSet<String>(regions.stringPropertyNames()).toArray(new String[0]));
        contactName = new JTextField();
        contactName.setBorder(border);
        contactAddress = new JTextField();
        contactAddress.setBorder(border);

        GridBagConstraints gbc = new GridBagConstraints();
        final int anchor = GridBagConstraints.LINE_START;
        Insets insets = new Insets(0, 0, 6, 10);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        // Column 0 holds the labels, each beside its field in column 1 of the same row.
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
        // setSelected fires no action event, so the default is set here too; otherwise it would
        // stay unset until a click.
        canLaunchMail = true;
        launchButton.addActionListener(e -> canLaunchMail = true);
        copyButton.addActionListener(e -> canLaunchMail = false);

        // The glue takes the spare height, so the rows keep their sizes at the top.
        add(Box.createVerticalGlue());
    }
}
