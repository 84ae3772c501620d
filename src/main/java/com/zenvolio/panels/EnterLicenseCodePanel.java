package com.zenvolio.panels;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextArea;

@LicenseNotice(value = "\r\n\r\n"
		+ "Licensed Materials - Property of Examplesoft\r\n" + "\r\n"
		+ "Examplesoft Analytics Products: Licensing Common\r\n" + "\r\n"
		+ "© Copyright Examplesoft Corp. 2004, 2016\r\n" + "\r\n"
		+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP\r\n"
		+ "Schedule Contract with Examplesoft Corp.\r\n" + "\r\n")
public class EnterLicenseCodePanel extends BasePanel implements ActionListener {

	public final JButton enterButton;

	/**
	 * Builds the page that switches the wizard to license code entry when the enter button is
	 * pressed.
	 */
	public EnterLicenseCodePanel() {

		JPanel m_mainPanel = new JPanel();
		ContentPanel m_bottomRightPanel = new ContentPanel();
		ContentPanel m_topLeftPanel = new ContentPanel();
		ContentPanel m_buttonPanel = new ContentPanel();
		ContentPanel m_bottomLeftPanel = new ContentPanel();
		ContentPanel m_topPanel = new ContentPanel();

		GridBagConstraints gbcs = new java.awt.GridBagConstraints();
		int anchor = GridBagConstraints.FIRST_LINE_START;
		// Main panel rows get 20 px to the left and right and 6 px below, and nothing above.
		int horizontalInset = 20;
		int verticalInset = 6;
		Insets insets = new Insets(0, horizontalInset, verticalInset,
				horizontalInset);
		// Inner rows stretch across the width but take no spare height, so extra vertical space is
		// not spread between rows.
		gbcs.weightx = 1.0;
		gbcs.weighty = 0.0;
		gbcs.fill = java.awt.GridBagConstraints.HORIZONTAL;

		ImageIcon entryimage = loadIcon();

		enterButton = new JButton();
		enterButton.setActionCommand("enterliccode");
		enterButton.addActionListener(this);
		enterButton.setText(buttonLabel);
		enterButton.setBackground(buttonBackground);
		enterButton.setBorder(buttonBorder);
		enterButton.setMnemonic(KeyEvent.VK_E);

		m_mainPanel.setLayout(new GridBagLayout());
		m_topPanel.setLayout(new GridBagLayout());
		m_bottomRightPanel.setLayout(new GridBagLayout());
		m_topLeftPanel.setLayout(new GridBagLayout());
		m_buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
		m_bottomLeftPanel.setLayout(new GridBagLayout());

		final JTextArea titlePanel = new JTextArea(titleText);
		applyFont(titlePanel);
		titlePanel.setFont(titlePanel.getFont().deriveFont(
				titlePanel.getFont().getSize() + 2.f));

		final JTextArea contentPanel = new JTextArea(contentText);
		applyFont(contentPanel);

		final JTextArea message3Panel = new JTextArea(message3Text);
		applyFont(message3Panel);

		final JTextArea message4Panel = new JTextArea(message4Text);
		applyFont(message4Panel);

		final JLabel topRightPanel = new JLabel();
		// Without an image the label stays empty but still takes the second row of the top panel.
		if (entryimage != null) {
			topRightPanel.setIcon(entryimage);
		}
		addComponent(m_topPanel,// aContainer
				titlePanel,// aComponent
				gbcs,// aGridbagConstraints
				0,// gridx
				0,// gridy
				1,// gridwidth
				1,// gridheight
				GridBagConstraints.FIRST_LINE_START,// alignment
				null);// border insets

		addComponent(m_topPanel,// aContainer
				topRightPanel,// aComponent
				gbcs,// aGridbagConstraints
				0,// gridx
				1,// gridy
				1,// gridwidth
				1,// gridheight
				GridBagConstraints.FIRST_LINE_START,// alignment
				null);// border insets

		addComponent(m_topLeftPanel,// aContainer
				contentPanel,// aComponent
				gbcs,// aGridbagConstraints
				0,// gridx
				0,// gridy
				1,// gridwidth
				1,// gridheight
				GridBagConstraints.FIRST_LINE_START,// alignment
				null);// border insets

		addComponent(m_topLeftPanel,// aContainer
				message3Panel,// aComponent
				gbcs,// aGridbagConstraints
				0,// gridx
				1,// gridy
				1,// gridwidth
				1,// gridheight
				GridBagConstraints.FIRST_LINE_START,// alignment
				null);// border insets

		m_buttonPanel.add(enterButton);

		addComponent(m_bottomLeftPanel,// aContainer
				message4Panel,// aComponent
				gbcs,// aGridbagConstraints
				0,// gridx
				0,// gridy
				1,// gridwidth
				1,// gridheight
				GridBagConstraints.FIRST_LINE_START,// alignment
				null);// border insets

		final JSeparator m_separator = new JSeparator();

		// Main panel rows from top to bottom: title and image, separator, content text, button,
		// closing message.
		addComponent(m_mainPanel,// aContainer
				m_topPanel,// aComponent
				gbcs,// aGridbagConstraints
				0,// gridx
				0,// gridy
				1,// gridwidth
				1,// gridheight
				GridBagConstraints.FIRST_LINE_START,// alignment
				insets);// border insets
		addComponent(m_mainPanel,// aContainer
				m_separator,// aComponent
				gbcs,// aGridbagConstraints
				0,// gridx
				1,// gridy
				1,// gridwidth
				1,// gridheight
				GridBagConstraints.FIRST_LINE_START,// alignment
				insets);// border insets

		addComponent(m_mainPanel,// aContainer
				m_topLeftPanel,// aComponent
				gbcs,// aGridbagConstraints
				0,// gridx
				2,// gridy
				1,// gridwidth
				1,// gridheight
				GridBagConstraints.FIRST_LINE_START,// alignment
				insets);// border insets
		addComponent(m_mainPanel,// aContainer
				m_buttonPanel,// aComponent
				gbcs,// aGridbagConstraints
				0,// gridx
				3,// gridy
				1,// gridwidth
				1,// gridheight
				GridBagConstraints.FIRST_LINE_START,// alignment
				insets);// border insets
		addComponent(m_mainPanel,// aContainer
				m_bottomLeftPanel,// aComponent
				gbcs,// aGridbagConstraints
				0,// gridx
				4,// gridy
				1,// gridwidth
				1,// gridheight
				GridBagConstraints.FIRST_LINE_START,// alignment
				insets);// border insets

		this.setLayout(new GridBagLayout());
		// The weights are changed only now, after the inner rows are placed, so that the main
		// panel alone takes half of any spare space in this panel.
		gbcs.weightx = .5;
		gbcs.weighty = .5;
		int topInset = 10;
		// The main panel is pushed 10 px down from the top edge of this panel.
		Insets m_insets = new Insets(topInset, 0, 0, 0);

		m_mainPanel.setBackground(super.getBackground());
		addComponent(this,// aContainer
				m_mainPanel,// aComponent
				gbcs,// aGridbagConstraints
				0,// gridx
				0,// gridy
				1,// gridwidth
				1,// gridheight
				GridBagConstraints.FIRST_LINE_START,// alignment
				m_insets);// border insets

	}

	@Override
	public void actionPerformed(ActionEvent e) {

		// Only the enter button's command is handled; any other action command leaves the panel
		// and the system properties unchanged.
		if (e.getActionCommand().equals("enterliccode")) {

			// The sibling panels live two levels up, in the container that holds this panel's
			// parent, so this lookup needs the panel to be nested exactly that deep and already
			// added to it; if the parent or grandparent is null, getParent throws a
			// NullPointerException.
			final Component[] allComponents = getParent().getParent()
					.getComponents();

			for (int i = 0; i < allComponents.length; i++) {

				if (allComponents[i] instanceof WizardPanels) {

					// Every WizardPanels found is reset and shown, so with more than one present
					// the last one's wizard decides what is finally displayed.
					final WizardPanels wizardPanels = (WizardPanels) allComponents[i];

					// The entry panel is reset before the mode changes and before its panel is
					// shown, so it is displayed without values left from an earlier pass.
					wizardPanels.reset();

					// switch the licensing mode to e-mail entry
					EnterLicenseCodePanel.authMethod = AuthorizationInfo.AuthMethod.EMAIL;

					// The shared output pane is cleared before logging, so the first log line
					// records the text that remains after clearing.
					messageArea.clear();
					Main.log("outputPaneStatus is "
							+ messageArea.getText());
					Main.log("outputPaneStatus is "
							+ messageArea.getText());
					wizardPanels.showPanel(WizardPanels.ACTION_ENTRY,
							WizardPanels.ENTRY_PANEL);

				}

				// These properties are set on each pass of the loop, so they end up "true"
				// whenever the container holds at least one component, WizardPanels or not.
				System.setProperty("ENTER_LIC_CODE", "true");
				System.setProperty("ENTRYPANELSEL", "true");
			}
		}

	}

}
