package com.zenvolio.wizard;

import com.zenvolio.panels.LicenseNotice;

import java.awt.Component;

import javax.swing.JPanel;

@LicenseNotice(
	"\r\n" + 
			"\r\n" + 
			"Licensed Materials - Property of Example Corp\r\n" + 
			"\r\n" + 
			"Example Products: Licensing Common\r\n" + 
			"\r\n" + 
			"© Copyright Example Corp. 2004, 2011\r\n" + 
			"\r\n" + 
			"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP\r\n" + 
			"Schedule Contract with Example Corp.\r\n" + 
			"\r\n"
)
/**
 * The base class for panel descriptors.  The extender will need to provide the following:
 * <ul>
 * <li>An <code>identifier</code> that allows the panel to be identified for transition purposes</li> 
 * <li>A <code>panelComponent</code> which is the Swing component which makes up the panel</li> 
 * </ul>
 * <p> In addition, an extender can override the <code>getNextIdentifier()</code> and <code>getBackIdentifier()</code> methods
 * if it is known what the next and previous components are, and the extender can also override the <code>beforeDisplay()</code> and <code>beforeHide()</code> 
 * methods to perform any updating that occurs as the panel is displayed or hidden.
 */
public class WizardPanelDescriptor 
{
	/**
	 * Shared marker objects usable as panel identifiers; each nested class only holds its name
	 * string.
	 */
	public static final FinishIdentifier FINISH = new FinishIdentifier();
	public static final SubmitIdentifier SUBMIT = new SubmitIdentifier();
	private static final String DEFAULT_IDENTIFIER = "defaultPanelIdentifier";
	
    private Wizard wizard;
    private Component component;
    private Object identifier;
                	
    /**
     * Placeholder identifier and an empty JPanel; setIdentifier and setPanel replace them.
     */
    public WizardPanelDescriptor()
    {
    	identifier =DEFAULT_IDENTIFIER;
    	component = new JPanel();
    }

    public WizardPanelDescriptor(Object identifier, Component panel)
    {
    	this.identifier = identifier;
    	this.component = panel;
    }
    	public final Component getPanel()
    	{
    		return(component);
    	}

    	public final void setPanel(Component panel)
    	{
    		this.component = panel;
    	}

    	public final Object getIdentifier()
    	{
    		return(identifier);
    	}

    	public final void setIdentifier(Object identifier)
    	{
    		this.identifier = identifier;
    	}

    	/**
    	 * Package-private, so only code in com.zenvolio.wizard attaches the owning wizard.
    	 */
    	final void setWizard(Wizard wizard)
    	{
    		this.wizard = wizard;
    	}

    	public final Wizard getWizard()
    	{
    		return(wizard);
    	}

    	/**
    	 * Needs setWizard to have run first; with no wizard attached this throws
    	 * NullPointerException.
    	 */
    	public WizardModel getWizardModel()
    	{
    		return(this.wizard.getModel());
    	}

    	/**
    	 * Returns null unless a subclass knows the following panel and overrides it.
    	 */
    	public Object getNextIdentifier()
    	{
    		return(null);
    	}

    	public Object getBackIdentifier ()
    	{
    		return(null);
    	}

    	/**
    	 * Empty hooks; subclasses override them to update state as the panel is shown, hidden or
    	 * finished.
    	 */
    	public void beforeDisplay()
    	{
    	}

    	public void beforeHide()
    	{
    	}

    	public void onFinish()
    	{
    	}
    	
    	static class FinishIdentifier
    	{
    		public static final String IDENTIFIER = "FINISH"; 
    	}

    	static class SubmitIdentifier
    	{
    		public static final String IDENTIFIER = "SUBMIT"; 
    	}
}
