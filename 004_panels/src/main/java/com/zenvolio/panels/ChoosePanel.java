package com.zenvolio.panels;

import com.zenvolio.wizard.Wizard;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;

/**
 * The Choose page: an authorization code, a licence code or a temporary licence.
 */
public class ChoosePanel extends BasePanel {

    public ChoosePanel() {

        ContentPanel headerPanel = new ContentPanel();
        ContentPanel bodyPanel = new ContentPanel();
        ContentPanel choicePanel = new ContentPanel();

        ImageIcon icon = loadIcon();
        JLabel iconLabel = new JLabel();

        headerPanel.setLayout(new BoxLayout(headerPanel, BoxLayout.X_AXIS));
        headerPanel.setBorder(new EmptyBorder(new Insets(0, 15, 0, 0)));
        bodyPanel.setLayout(new BoxLayout(bodyPanel, BoxLayout.X_AXIS));
        bodyPanel.setBorder(new EmptyBorder(new Insets(10, 15, 10, 15)));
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

        if (icon != null)
            iconLabel.setIcon(icon);

        ButtonGroup group = new ButtonGroup();
        WrappingRadioButton authButton = addChoice(choicePanel, group, authText);
        WrappingRadioButton licenseButton = addChoice(choicePanel, group, licenseText);
        WrappingRadioButton trialButton = addChoice(choicePanel, group, contentText);
        // The page opens on the authorization code, which is licenseType's first value.
        authButton.setSelected(true);
        authButton.addActionListener(e -> {
            licenseType = 0;
            trialSelected = false;
        });
        licenseButton.addActionListener(e -> {
            licenseType = 1;
            trialSelected = false;
        });
        trialButton.addActionListener(e -> trialSelected = true);

        headerPanel.add(title);
        headerPanel.add(iconLabel);
        bodyPanel.add(body);

        headerPanel.setMaximumSize(new Dimension(1200, 55));
        bodyPanel.setMaximumSize(new Dimension(1200, 100));

        JSeparator separator = new JSeparator();
        separator.setMaximumSize(new Dimension(1200, 5));

        add(headerPanel);
        add(separator);
        add(bodyPanel);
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
