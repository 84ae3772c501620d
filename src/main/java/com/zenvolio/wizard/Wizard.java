/*
 * Shows one step page at a time in a dialog, with Back, Next and Cancel below it. addPanel
 * registers each descriptor in the model and adds its page as a card named String.valueOf(id).
 * setCurrentPanel sends beforeHide to the old step and beforeDisplay to the new one, then shows
 * that card. Back and Next ask the current descriptor for the target id, so a first step must be
 * set before either is pressed. Cancel, the close box and FINISH all end the JVM.
 */
package com.zenvolio.wizard;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

/**
 * A dialog that shows one step (a WizardPanelDescriptor's page) at a time, with Back, Next and
 * Cancel below it. The descriptors decide where Next and Back lead.
 */
public class Wizard
{
    private static final ResourceBundle BUNDLE = ResourceBundle.getBundle("com.zenvolio.wizard.wizard");
    public static final String TITLE = BUNDLE.getString("TITLE");
    public static final String SUBTITLE = BUNDLE.getString("SUBTITLE");
    public static final String startText = BUNDLE.getString("startText");
    public static final String NEXT_BUTTON_TEXT = BUNDLE.getString("NEXT_BUTTON_TEXT");
    public static final String FINISH_BUTTON_TEXT = BUNDLE.getString("FINISH_BUTTON_TEXT");
    public static final String BACK_BUTTON_TEXT = BUNDLE.getString("BACK_BUTTON_TEXT");
    public static final String CANCEL_BUTTON_TEXT = BUNDLE.getString("CANCEL_BUTTON_TEXT");
    /** Holds the steps' pages as cards; pages size themselves from its preferred size. */
    public static final JPanel contentPanel = new JPanel(new CardLayout());

    /**
     * contentPanel is static, so every Wizard in this JVM shares one card panel, and pack sizes
     * the centre from this 560 by 400.
     */
    static
    {
        contentPanel.setPreferredSize(new Dimension(560, 400));
    }

    private final WizardModel model = new WizardModel();
    private final JDialog dialog;
    private final JButton backButton = new JButton(BACK_BUTTON_TEXT);
    private final JButton nextButton = new JButton(NEXT_BUTTON_TEXT);

    public Wizard(Frame owner)
    {
        dialog = new JDialog(owner);
        // The close box goes through the listener below instead of hiding the dialog, so it ends
        // the program just as Cancel does.
        dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        dialog.addWindowListener(new WindowAdapter()
        {
            @Override
            public void windowClosing(WindowEvent e)
            {
                System.exit(0);
            }
        });
        JButton cancelButton = new JButton(CANCEL_BUTTON_TEXT);
        backButton.addActionListener(e -> move(model.getCurrentPanelDescriptor().getBackIdentifier()));
        nextButton.addActionListener(e -> move(model.getCurrentPanelDescriptor().getNextIdentifier()));
        cancelButton.addActionListener(e -> System.exit(0));
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(backButton);
        buttons.add(nextButton);
        buttons.add(cancelButton);
        dialog.getContentPane().add(contentPanel, BorderLayout.CENTER);
        dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
    }

    /**
     * FINISH ends the program after the step's onFinish; null keeps the current step.
     */
    private void move(Object id)
    {
        // FINISH is matched by identity, and onFinish completes before the JVM stops.
        if (id == WizardPanelDescriptor.FINISH)
        {
            model.getCurrentPanelDescriptor().onFinish();
            System.exit(0);
        }
        else if (id != null)
        {
            setCurrentPanel(id);
        }
    }

    public void addPanel(Object id, WizardPanelDescriptor descriptor)
    {
        descriptor.setWizard(this);
        model.registerPanel(id, descriptor);
        // The card name is String.valueOf(id), which setCurrentPanel must produce again for
        // CardLayout to find the page.
        contentPanel.add(descriptor.getPanel(), String.valueOf(id));
    }

    public void setCurrentPanel(Object id)
    {
        WizardPanelDescriptor old = model.getCurrentPanelDescriptor();
        if (old != null)
        {
            old.beforeHide();
        }
        // The id must have been added with addPanel, since the model gives null for an unknown id.
        WizardPanelDescriptor descriptor = model.getPanelDescriptor(id);
        // The model changes before beforeDisplay, so the new step already reads as current while
        // it prepares.
        model.setCurrentPanelDescriptor(descriptor);
        descriptor.beforeDisplay();
        ((CardLayout) contentPanel.getLayout()).show(contentPanel, String.valueOf(id));
    }

    public WizardModel getModel()
    {
        return model;
    }

    public void setWizardTitle(String title)
    {
        dialog.setTitle(title);
    }

    /**
     * Only the label changes; what Next does still depends on the id the current descriptor
     * returns.
     */
    public void setNextButtonText(String text)
    {
        nextButton.setText(text);
    }

    public void setBackButtonEnabled(boolean enabled)
    {
        backButton.setEnabled(enabled);
    }

    public void showWizard()
    {
        dialog.pack();
        dialog.setLocationRelativeTo(null);
        dialog.setVisible(true);
    }

    public void dispose()
    {
        dialog.dispose();
    }
}
