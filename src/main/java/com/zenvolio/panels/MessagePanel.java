/*
 * Builds a status panel that stacks a larger title, a separator, a detail label, a hidden
 * indeterminate progress bar and a read-only scrolling message pane from top to bottom, with
 * 25-pixel side margins. The constructor creates the components into inherited fields first and
 * then lays them out. Sizes are taken from the wizard's shared content panel, which must already
 * have a preferred size when this panel is built.
 */
package com.zenvolio.panels;

import com.zenvolio.wizard.Wizard;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;

@LicenseNotice("\r\n\r\nLicensed Materials - Property of Example Corp\r\n\r\nExample Products: Licensing Common\r\n\r\n© Copyright Example Corp. 2004, 2016\r\n\r\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP\r\nSchedule Contract with Example Corp.\r\n\r\n")
public class MessagePanel extends BasePanel 
{

	private JScrollPane messageTextAreaScrollPane;
	

	public MessagePanel() 
	{
		// Must run before layoutComponents, which adds the fields created here.
		createComponents();
		layoutComponents();
	}

	private void createComponents() 
	{
		statusTitleLabel = new JLabel(headingText);
		// The title font is the label's default font enlarged by two points.
		statusTitleLabel.setFont(statusTitleLabel.getFont().deriveFont(
				statusTitleLabel.getFont().getSize() + 2.0f));

		statusDetailLabel = new JLabel(bodyText);

		busyIndicator = new JProgressBar();
		busyIndicator.setIndeterminate(true);
		// The bar starts hidden and nothing in this class shows it.
		busyIndicator.setVisible(false);

        messageArea = new ColoredTextPane();
        messageArea.setEditable(false);
        messageTextAreaScrollPane = new JScrollPane(messageArea);
        messageTextAreaScrollPane.setBorder(border);

        // Height is three fifths of the content panel's preferred height, multiplied before
        // dividing so integer division loses less; a height of 500 gives 300. A width of 0 leaves
        // the width to the layout.
        messageTextAreaScrollPane.setPreferredSize(new Dimension(0, (Wizard.contentPanel.getPreferredSize().height*3)/5));
        messageTextAreaScrollPane.scrollRectToVisible(new Rectangle(0, 0, Wizard.contentPanel.getPreferredSize().width, messageTextAreaScrollPane.getPreferredSize().height));
        // Reads the preferred height set above, so it must come after it; the cap stops the
        // vertical BoxLayout from stretching the pane beyond that size.
        messageTextAreaScrollPane.setMaximumSize(new Dimension(Wizard.contentPanel.getPreferredSize().width, messageTextAreaScrollPane.getPreferredSize().height ));
		
	}

	private void layoutComponents() 
	{
		ContentPanel innerPanel = new ContentPanel();

		innerPanel.setLayout(new BoxLayout(innerPanel, BoxLayout.Y_AXIS));

		innerPanel.add(Box.createVerticalStrut(10));
		innerPanel.add(statusTitleLabel);
		
		innerPanel.add(Box.createVerticalStrut(5));
		JSeparator sep = new JSeparator();
		// Capping the height at its preferred value keeps the separator from growing vertically in
		// the BoxLayout.
		sep.setMaximumSize(new Dimension(
					Wizard.contentPanel.getPreferredSize().width,
					sep.getPreferredSize().height));
		innerPanel.add(sep);	    
		
		innerPanel.add(Box.createVerticalStrut(10));
		innerPanel.add(statusDetailLabel);

		innerPanel.add(Box.createVerticalStrut(5));
		innerPanel.add(busyIndicator);
		
		innerPanel.add(Box.createVerticalStrut(5));
		innerPanel.add(messageTextAreaScrollPane);
		
		// Glue takes the leftover height so the components stay packed at the top.
		innerPanel.add(Box.createGlue());
		
		// BoxLayout lines children up by alignmentX, so every child, struts included, is set to
		// the left edge; the cast holds because each child added above is a JComponent.
		Component[] comps = innerPanel.getComponents();
		for(Component comp : comps) 
		{
			((JComponent)comp).setAlignmentX(LEFT_ALIGNMENT);
		}
		
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

		add(Box.createHorizontalStrut(25));
		add(innerPanel);
		add(Box.createHorizontalStrut(25));
	}
    
}
