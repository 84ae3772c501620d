/*
 * Wraps one left-aligned Help button labelled from the panel bundle. Callers add a listener and
 * name the page to open through the button's action command.
 */
package com.zenvolio.panels;

import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JButton;

/**
 * Holds a Help button whose action command names the help page to open.
 */
public class HelpPanel extends ContentPanel {
    private final JButton helpButton = new JButton(
            ResourceBundle.getBundle("com.zenvolio.panels.panel").getString("helpButtonText"));

    public HelpPanel() {
        setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
        add(helpButton);
    }

    public void addActionListener(ActionListener listener) {
        helpButton.addActionListener(listener);
    }

    public void setHelpPage(String page) {
        // BasePanel's helpListener opens this command as a file under Main.rootPath.
        helpButton.setActionCommand(page);
    }
}
