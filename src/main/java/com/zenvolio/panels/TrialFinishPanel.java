/*
 * Builds a fixed Swing panel for the end of a trial, with a bold title and subtitle stacked beside
 * an optional icon, then a separator, then body and footer text. All layout happens once in the
 * constructor, and the panel keeps no state of its own after that.
 */
package com.zenvolio.panels;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;

@LicenseNotice("\r\n\r\nLicensed Materials - Property of Example Corp\r\n\r\nExample Products: Licensing Common\r\n\r\n\u00a9 Copyright Example Corp. 2004, 2011\r\n\r\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP\r\nSchedule Contract with Example Corp.\r\n\r\n")
public class TrialFinishPanel extends BasePanel {

	/**
	 * The title, subtitle, body and footer strings are read only here, so later changes to those
	 * fields do not change the text shown.
	 */
	public TrialFinishPanel() {

		ContentPanel titlePanel = new ContentPanel();
		ContentPanel innerPanel = new ContentPanel();
		ContentPanel infoPanel = new ContentPanel();
		ContentPanel topPanel = new ContentPanel();
		ImageIcon img = loadIcon();
		JLabel imgLabel = new JLabel();

		topPanel.setLayout(new BoxLayout(topPanel, BoxLayout.X_AXIS));
		topPanel.setBorder(new EmptyBorder(new Insets(0, 15, 0, 0)));
		titlePanel.setLayout(new BoxLayout(titlePanel, BoxLayout.Y_AXIS));
		innerPanel.setLayout(new BoxLayout(innerPanel, BoxLayout.Y_AXIS));
		innerPanel.setBorder(new EmptyBorder(new Insets(10, 15, 0, 15)));
		infoPanel.setBorder(new EmptyBorder(new Insets(0, 15, 0, 15)));
		infoPanel.setLayout(new BoxLayout(infoPanel, BoxLayout.X_AXIS));

		JTextArea title = new JTextArea(titleText);
		applyFont(title, new Font(null, Font.BOLD, 14));
		JTextArea subtitle = new JTextArea(subtitleText);
		applyFont(subtitle);
		JTextArea body = new JTextArea(bodyText);
		applyFont(body);
		JTextArea footer = new JTextArea(footerText);
		applyFont(footer);
		// A one-space text area puts a blank line between the body and the footer.
		JTextArea padding = new JTextArea(" ");
		applyFont(padding);

		// If no icon loads, the label is still added but stays empty.
		if (img != null)
			imgLabel.setIcon(img);

		titlePanel.add(title);
		titlePanel.setBorder(new EmptyBorder(new Insets(10, 0, 0, 15)));
		titlePanel.add(subtitle);

		topPanel.add(titlePanel);
		topPanel.add(imgLabel);

		innerPanel.add(body);
		innerPanel.add(padding);
		innerPanel.add(footer);

		// These caps stop the header rows from growing past 55 and 60 pixels high.
		topPanel.setMaximumSize(new Dimension(1200, 55));
		titlePanel.setMaximumSize(new Dimension(1200, 60));
		innerPanel.setMinimumSize(new Dimension(1200, 100));
		infoPanel.setMaximumSize(new Dimension(1200, 350));

		JSeparator sep = new JSeparator();
		sep.setMaximumSize(new Dimension(1200, 5));

		// The order of these calls sets the order in which the three parts are laid out.
		add(topPanel);
		add(sep);
		add(innerPanel);
	}
}
