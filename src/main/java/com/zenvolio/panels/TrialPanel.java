package com.zenvolio.panels;

import java.awt.Insets;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * The Trial page: the temporary licence code, and a status line that refuses a second temporary
 * licence once one is installed.
 */
public class TrialPanel extends BasePanel {

    public TrialPanel() {
        addHeading();
        ContentPanel fieldPanel = addRow(BoxLayout.Y_AXIS, new Insets(0, 15, 0, 15), 80);

        JTextArea label = new JTextArea(messageText);
        applyFont(label);

        // Every edit of the field is the trial code processAction checks.
        final JTextField trialField = new JTextField();
        trialField.setBorder(border);
        // All three callbacks copy the whole text, so trialCode matches the field after any
        // insert, removal or attribute change.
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

        // trialStatusField is an inherited field; WizardPanels refuses to continue while it holds
        // any text.
        trialStatusField = new JTextField();
        trialStatusField.setEditable(false);
        trialStatusField.setBorder(null);
        // The background is copied once, at construction, so the field reads as plain text on the
        // page.
        trialStatusField.setBackground(getBackground());
        trialStatusField.setForeground(Resources.SECONDARY_COLOR);
        // Run once now so the status is right before the page is first shown.
        updateStatus();
        // Checked again each time the card is shown, since a temporary licence may have been
        // installed since the page was made.
        addComponentListener(new ComponentAdapter() {
            @Override
            public void componentShown(ComponentEvent e) {
                updateStatus();
            }
        });

        fieldPanel.add(label);
        fieldPanel.add(trialField);
        fieldPanel.add(trialStatusField);

        // The glue takes the spare height, so the rows keep their sizes at the top.
        add(Box.createVerticalGlue());
    }

    // The status holds the refusal while the temporary licence file exists, else nothing.
    private void updateStatus() {
        // A null tempLicenseFile counts as no licence, so the status stays empty.
        trialStatusField.setText(Main.tempLicenseFile != null && Main.tempLicenseFile.exists() ? detailsText : "");
        // Moves the caret to the start, so a long message shows from its beginning rather than its
        // end.
        trialStatusField.setCaretPosition(0);
    }
}
