package com.zenvolio.panels;

import com.zenvolio.wizard.WizardPanelDescriptor;

/**
 * The wizard step that holds every activation page; Next and Back move between those pages.
 */
public class ActivationPanel extends WizardPanelDescriptor {
    private final WizardPanels panels;

    public ActivationPanel() {
        super("ACTIVATION_PANEL", new WizardPanels());
        panels = (WizardPanels) getPanel();
    }

    @Override
    public void beforeDisplay() {
        // Until this runs, updateNavigation falls back to Main.wizard.
        panels.setWizard(getWizard());
        if (Main.splashShown) {
            Main.hideSplash();
        }
    }

    @Override
    public Object getNextIdentifier() {
        // WizardPanels moves between its own pages, so both methods return null rather than a step
        // identifier.
        panels.processAction();
        return null;
    }

    @Override
    public Object getBackIdentifier() {
        panels.switchPanel();
        return null;
    }
}
