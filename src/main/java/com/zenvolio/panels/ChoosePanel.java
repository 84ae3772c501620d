package com.zenvolio.panels;

import javax.swing.Box;
import javax.swing.ButtonGroup;

/**
 * The Choose page: an authorization code, a licence code or a temporary licence.
 */
public class ChoosePanel extends BasePanel {

    public ChoosePanel() {
        addHeading();
        ContentPanel choicePanel = addChoiceRow();

        // The group allows one choice at a time, so pressing one button clears the other two.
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
        // Choosing the trial leaves licenseType as it was, so it keeps the last code choice, or 0
        // if no code button was pressed.
        trialButton.addActionListener(e -> trialSelected = true);

        // The glue takes the spare height, so the rows keep their sizes at the top.
        add(Box.createVerticalGlue());
    }
}
