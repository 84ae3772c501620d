/*
 * One wizard step shows the exit message on a bare BasePanel, and its Next answers FINISH.
 */
package com.zenvolio.panels;

import com.zenvolio.wizard.WizardPanelDescriptor;

import javax.swing.JLabel;

/**
 * The last wizard step: shows the closing message.
 */
public class FinishPanel extends WizardPanelDescriptor {
    public FinishPanel() {
        super("FINISH_PANEL", new BasePanel());
        ((BasePanel) getPanel()).add(new JLabel("<html>" + AuthorizationInfo.EXIT_MESSAGE + "</html>"));
    }

    @Override
    public Object getNextIdentifier() {
        return FINISH;
    }

    @Override
    public Object getBackIdentifier() {
        // Back returns to the step that ActivationPanel registers under this identifier.
        return "ACTIVATION_PANEL";
    }
}
