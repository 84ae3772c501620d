/*
 * Builds a Swing panel that stacks a bold title with an optional logo, a separator, body text,
 * notice text and a button that starts an email. The constructor makes each row as a ContentPanel
 * with a horizontal BoxLayout and side padding. It fills each row with text areas using text,
 * fonts and button styling taken from BasePanel, caps each row's size, then adds the rows in
 * order. The button reports to this panel as its ActionListener, and actionPerformed passes its
 * command on to launchMail.
 */
package com.zenvolio.panels;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;

/**
 * 
 * The license panel.
 * 
 *
 */
@LicenseNotice("\r\n"+
					"\r\n"+"Licensed Materials - Property of Example Corp\r\n"+
					"\r\n"+"Example Products: Licensing Common\r\n"+
					"\r\n"+"\u00A9 Copyright Example Corp. 2004, 2011\r\n"+
					"\r\n"+"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP\r\n"+"Schedule Contract with Example Corp.\r\n"+
					"\r\n")
public class EmailLaunchPanel extends BasePanel implements ActionListener {

	/**
	 * Assigned once in the constructor; public so outside code can reach the same button this
	 * panel listens to.
	 */
	public final JButton	emailButton;

	public EmailLaunchPanel() {

		super();

		ContentPanel headerPanel = new ContentPanel();
		ContentPanel titlePanel = new ContentPanel();
		ContentPanel bodyPanel = new ContentPanel();
		ContentPanel noticePanel = new ContentPanel();
		ContentPanel footerPanel = new ContentPanel();

		// loadIcon may return null, so the icon is set only after a null check; the label is added
		// either way.
		ImageIcon logo = loadIcon();
		JLabel licensedMaterialsImage = new JLabel();

		titlePanel.setLayout(new BoxLayout(titlePanel, BoxLayout.X_AXIS));
		titlePanel.setBorder(new EmptyBorder(new Insets(0, 15, 0, 0)));

		headerPanel.setLayout(new BoxLayout(headerPanel, BoxLayout.X_AXIS));

		bodyPanel.setLayout(new BoxLayout(bodyPanel, BoxLayout.X_AXIS));
		bodyPanel.setBorder(new EmptyBorder(new Insets(0, 15, 0, 15)));

		noticePanel.setBorder(new EmptyBorder(new Insets(0, 15, 0, 15)));

		footerPanel.setBorder(new EmptyBorder(new Insets(0, 15, 0, 15)));

		noticePanel.setLayout(new BoxLayout(noticePanel, BoxLayout.X_AXIS));
		footerPanel.setLayout(new BoxLayout(footerPanel, BoxLayout.X_AXIS));

		JTextArea title = new JTextArea(titleText);
		applyFont(title, new Font(null, Font.BOLD, 14));
		title.setBorder(new EmptyBorder(new Insets(10, 0, 0, 0)));

		JTextArea body = new JTextArea(bodyText);
		applyFont(body);

		JTextArea notice = new JTextArea(noticeText);
		applyFont(notice);

		JTextArea footer = new JTextArea(buttonLabel);
		applyFont(footer);

		if (logo != null) {

			licensedMaterialsImage.setIcon(logo);
		}

		ContentPanel emailPanel = new ContentPanel();
		emailButton = new JButton();
		emailButton.setPreferredSize(new Dimension(150, 30));
		// This string must match the one tested in actionPerformed; changing one without the other
		// stops the button from launching mail.
		emailButton.setActionCommand("launchemail");
		emailButton.addActionListener(this);
		emailButton.setText(buttonLabel);
		emailButton.setBackground(buttonBackground);
		emailButton.setBorder(buttonBorder);
		// Gives the button L as its keyboard mnemonic.
		emailButton.setMnemonic(KeyEvent.VK_L);
		emailPanel.add(emailButton);
		titlePanel.add(title);
		titlePanel.add(licensedMaterialsImage);
		bodyPanel.add(body);
		noticePanel.add(notice);
		footerPanel.add(emailPanel);

		// Now tackle sizing..

		titlePanel.setMaximumSize(new Dimension(1200, 55));

		// We must call these to make sure the JTextAreas
		// don't grab all available space.

		headerPanel.setMaximumSize(new Dimension(1200, 60));
		bodyPanel.setMaximumSize(new Dimension(1200, 60));
		// The notice row may grow to 100 pixels high, against 60 for the other text rows; the 1200
		// width lets every row stretch across.
		noticePanel.setMaximumSize(new Dimension(1200, 100));
		footerPanel.setMaximumSize(new Dimension(1200, 60));

		JSeparator separator = new JSeparator();
		separator.setMaximumSize(new Dimension(1200, 5));

		// The order of these calls sets the order of the rows in the panel.
		add(titlePanel);
		add(separator);
		add(bodyPanel);
		add(noticePanel);
		add(footerPanel);
	}

	public void formatText(String input) {
	}

	@Override
	public void actionPerformed(ActionEvent e) {

		String cmd = e.getActionCommand();

		// Any other command is ignored, so only the email button triggers launchMail.
		if (cmd.equals("launchemail")) {

			launchMail();
		}

	}

}
