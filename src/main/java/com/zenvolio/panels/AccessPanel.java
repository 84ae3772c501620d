package com.zenvolio.panels;

import javax.swing.Box;
import javax.swing.ButtonGroup;

/**
 * The Access page: authorize over the internet, by email or by phone.
 */
public class AccessPanel extends BasePanel {

    public AccessPanel() {
        addHeading();
        ContentPanel choicePanel = addChoiceRow();

        // The choices are in the order of AuthMethod's constants, as resetAccessOptions expects.
        ButtonGroup group = new ButtonGroup();
        internetOption = addChoice(choicePanel, group, webText);
        emailOption = addChoice(choicePanel, group, messageText);
        phoneOption = addChoice(choicePanel, group, contentText);
        // This matches the initial INTERNET value of authMethod.
        internetOption.setSelected(true);
        // setSelected fires no action event, so resetAccessOptions sets authMethod itself; these
        // listeners cover clicks only.
        internetOption.addActionListener(e -> authMethod = AuthorizationInfo.AuthMethod.INTERNET);
        emailOption.addActionListener(e -> authMethod = AuthorizationInfo.AuthMethod.EMAIL);
        phoneOption.addActionListener(e -> authMethod = AuthorizationInfo.AuthMethod.PHONE);

        // The glue takes the spare height, so the rows keep their sizes at the top.
        add(Box.createVerticalGlue());
    }
}
