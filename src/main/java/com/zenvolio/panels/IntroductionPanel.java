/*
 * Sets up the wizard's introductory step: it pairs a license-information panel with a fixed
 * identifier, names the activation step as its successor, gives no back target, and restores the
 * standard next-button label before display.
 */
package com.zenvolio.panels;

import com.zenvolio.wizard.Wizard;
import com.zenvolio.wizard.WizardPanelDescriptor;

@LicenseNotice("\r\n" +
        "\r\n" +
        "Licensed Materials - Property of Example Corp\r\n" +
        "\r\n" +
        "Example Products: Licensing Common\r\n" +
        "\r\n" +
        "© Copyright Example Corp. 2004, 2011\r\n" +
        "\r\n" +
        "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP\r\n" +
        "Schedule Contract with Example Corp.\r\n" +
        "\r\n" +
        "")
public class IntroductionPanel
        extends WizardPanelDescriptor
{        
    public static final String INTRODUCTION_PANEL_ID = "INTRODUCTION_PANEL";
       
    public IntroductionPanel(){
        super(INTRODUCTION_PANEL_ID, new LicenseInfoPanel());
    }  
    
    @Override
    public Object getNextIdentifier(){
        return "ACTIVATION_PANEL";
    }
    
    @Override
    public Object getBackIdentifier(){
        return null;
    }
    
    @Override
    public void beforeDisplay() {
        // Restores the default label so that text set by another step does not carry over onto
        // this one.
        getWizard().setNextButtonText(Wizard.NEXT_BUTTON_TEXT);
    }            
}
