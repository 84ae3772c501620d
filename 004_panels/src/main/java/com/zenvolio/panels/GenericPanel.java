package com.zenvolio.panels;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

/**
 * The Codes page: the authorization or licence codes to activate, separated by ':'.
 */
public class GenericPanel extends BasePanel {

    public GenericPanel() {

        ContentPanel headerPanel = new ContentPanel();
        ContentPanel bodyPanel = new ContentPanel();
        ContentPanel fieldPanel = new ContentPanel();
        ContentPanel noticePanel = new ContentPanel();

        ImageIcon icon = loadIcon();
        JLabel iconLabel = new JLabel();

        headerPanel.setLayout(new BoxLayout(headerPanel, BoxLayout.X_AXIS));
        headerPanel.setBorder(new EmptyBorder(new Insets(0, 15, 0, 0)));
        bodyPanel.setLayout(new BoxLayout(bodyPanel, BoxLayout.X_AXIS));
        bodyPanel.setBorder(new EmptyBorder(new Insets(10, 15, 10, 15)));
        fieldPanel.setLayout(new BoxLayout(fieldPanel, BoxLayout.Y_AXIS));
        fieldPanel.setBorder(new EmptyBorder(new Insets(0, 15, 10, 15)));
        noticePanel.setLayout(new BoxLayout(noticePanel, BoxLayout.X_AXIS));
        noticePanel.setBorder(new EmptyBorder(new Insets(0, 15, 0, 15)));

        JTextArea title = new JTextArea(titleText);
        applyFont(title, new Font(null, Font.BOLD, 14));
        title.setBorder(new EmptyBorder(new Insets(10, 0, 0, 0)));

        JTextArea body = new JTextArea(bodyText);
        applyFont(body);

        JTextArea label = new JTextArea(messageText);
        applyFont(label);

        JTextArea notice = new JTextArea(noticeText);
        applyFont(notice);

        codeField = new JTextField();
        codeField.setBorder(border);

        if (icon != null)
            iconLabel.setIcon(icon);

        headerPanel.add(title);
        headerPanel.add(iconLabel);
        bodyPanel.add(body);
        fieldPanel.add(label);
        fieldPanel.add(codeField);
        noticePanel.add(notice);

        headerPanel.setMaximumSize(new Dimension(1200, 55));
        bodyPanel.setMaximumSize(new Dimension(1200, 100));
        fieldPanel.setMaximumSize(new Dimension(1200, 60));
        noticePanel.setMaximumSize(new Dimension(1200, 100));

        JSeparator separator = new JSeparator();
        separator.setMaximumSize(new Dimension(1200, 5));

        add(headerPanel);
        add(separator);
        add(bodyPanel);
        add(fieldPanel);
        add(noticePanel);
        // The glue takes the spare height, so the rows keep their sizes at the top.
        add(Box.createVerticalGlue());
    }
}
