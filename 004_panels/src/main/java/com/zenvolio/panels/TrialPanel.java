package com.zenvolio.panels;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * The Trial page: the temporary licence code, and a status line that refuses a second temporary
 * licence once one is installed.
 */
public class TrialPanel extends BasePanel {

    public TrialPanel() {

        ContentPanel headerPanel = new ContentPanel();
        ContentPanel bodyPanel = new ContentPanel();
        ContentPanel fieldPanel = new ContentPanel();

        ImageIcon icon = loadIcon();
        JLabel iconLabel = new JLabel();

        headerPanel.setLayout(new BoxLayout(headerPanel, BoxLayout.X_AXIS));
        headerPanel.setBorder(new EmptyBorder(new Insets(0, 15, 0, 0)));
        bodyPanel.setLayout(new BoxLayout(bodyPanel, BoxLayout.X_AXIS));
        bodyPanel.setBorder(new EmptyBorder(new Insets(10, 15, 10, 15)));
        fieldPanel.setLayout(new BoxLayout(fieldPanel, BoxLayout.Y_AXIS));
        fieldPanel.setBorder(new EmptyBorder(new Insets(0, 15, 0, 15)));

        JTextArea title = new JTextArea(titleText);
        applyFont(title, new Font(null, Font.BOLD, 14));
        title.setBorder(new EmptyBorder(new Insets(10, 0, 0, 0)));

        JTextArea body = new JTextArea(bodyText);
        applyFont(body);

        JTextArea label = new JTextArea(messageText);
        applyFont(label);

        // Every edit of the field is the trial code processAction checks.
        final JTextField trialField = new JTextField();
        trialField.setBorder(border);
        trialField.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void changedUpdate(DocumentEvent e) {
                trialCode = trialField.getText();
            }

            @Override
            public void insertUpdate(DocumentEvent e) {
                trialCode = trialField.getText();
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                trialCode = trialField.getText();
            }
        });

        trialStatusField = new JTextField();
        trialStatusField.setEditable(false);
        trialStatusField.setBorder(null);
        trialStatusField.setBackground(getBackground());
        trialStatusField.setForeground(Resources.SECONDARY_COLOR);
        updateStatus();
        // Checked again each time the card is shown, since a temporary licence may have been
        // installed since the page was made.
        addComponentListener(new ComponentAdapter() {
            @Override
            public void componentShown(ComponentEvent e) {
                updateStatus();
            }
        });

        if (icon != null)
            iconLabel.setIcon(icon);

        headerPanel.add(title);
        headerPanel.add(iconLabel);
        bodyPanel.add(body);
        fieldPanel.add(label);
        fieldPanel.add(trialField);
        fieldPanel.add(trialStatusField);

        headerPanel.setMaximumSize(new Dimension(1200, 55));
        bodyPanel.setMaximumSize(new Dimension(1200, 100));
        fieldPanel.setMaximumSize(new Dimension(1200, 80));

        JSeparator separator = new JSeparator();
        separator.setMaximumSize(new Dimension(1200, 5));

        add(headerPanel);
        add(separator);
        add(bodyPanel);
        add(fieldPanel);
        // The glue takes the spare height, so the rows keep their sizes at the top.
        add(Box.createVerticalGlue());
    }

    // The status holds the refusal while the temporary licence file exists, else nothing.
    private void updateStatus() {
        trialStatusField.setText(Main.tempLicenseFile != null && Main.tempLicenseFile.exists() ? detailsText : "");
        trialStatusField.setCaretPosition(0);
    }
}
