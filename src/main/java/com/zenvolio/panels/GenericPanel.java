package com.zenvolio.panels;

import java.awt.Insets;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * The Codes page: the authorization or licence codes to activate, separated by ':'.
 */
public class GenericPanel extends BasePanel {

    /**
     * The call order sets the top-to-bottom order: heading, code field row, notice row, then the
     * glue.
     */
    public GenericPanel() {
        addHeading();
        ContentPanel fieldPanel = addRow(BoxLayout.Y_AXIS, new Insets(0, 15, 10, 15), 60);
        ContentPanel noticePanel = addRow(BoxLayout.X_AXIS, new Insets(0, 15, 0, 15), 100);

        JTextArea label = new JTextArea(messageText);
        applyFont(label);

        JTextArea notice = new JTextArea(noticeText);
        applyFont(notice);

        // codeField comes from BasePanel and gets the shared border, as EntryPanel's field does.
        codeField = new JTextField();
        codeField.setBorder(border);

        fieldPanel.add(label);
        fieldPanel.add(codeField);
        noticePanel.add(notice);

        // The glue takes the spare height, so the rows keep their sizes at the top.
        add(Box.createVerticalGlue());
    }
}
