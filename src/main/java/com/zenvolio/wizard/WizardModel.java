/*
 * Maps step identifiers to their descriptors in a HashMap and holds the current one, which is null
 * until the wizard first sets it; registering an id again replaces its descriptor, and an unknown
 * id gives null.
 */
package com.zenvolio.wizard;

import java.util.HashMap;
import java.util.Map;

/**
 * The wizard's steps by identifier, and the one showing.
 */
public class WizardModel
{
    private final Map<Object, WizardPanelDescriptor> descriptors = new HashMap<>();
    private WizardPanelDescriptor current;

    void registerPanel(Object id, WizardPanelDescriptor descriptor)
    {
        descriptors.put(id, descriptor);
    }

    public WizardPanelDescriptor getPanelDescriptor(Object id)
    {
        return descriptors.get(id);
    }

    public WizardPanelDescriptor getCurrentPanelDescriptor()
    {
        return current;
    }

    void setCurrentPanelDescriptor(WizardPanelDescriptor descriptor)
    {
        current = descriptor;
    }
}
