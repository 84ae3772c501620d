/*
 * Builds a Swing panel that shows license information. It has a header with a bold title and an
 * optional icon, a separator, a message row, and a read-only, scrollable detail pane. Everything
 * is assembled once in the constructor. The detail pane is filled from getDetailText unless
 * Main.installMode is set, in which case it is left empty.
 */
package com.zenvolio.panels;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;

@LicenseNotice(value =
"\r\n" +
"\r\n" +
"Licensed Materials - Property of Examplesoft\r\n" +
"\r\n" +
"Examplesoft Products: Licensing Common\r\n" +
"\r\n" +
"\u00a9 Copyright Examplesoft Corp. 2004, 2011\r\n" +
"\r\n" +
"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP\r\n" +
"Schedule Contract with Examplesoft Corp.\r\n" +
"\r\n"
)
public class ShowLicensePanel extends BasePanel {

    public ShowLicensePanel() {
        // The detail pane is plain text and not editable, so the user can read and scroll the text
        // but not change it.
        detailPane = new ColoredTextPane();
        detailPane.setContentType("text");
        detailPane.setEditable(false);

        ContentPanel bodyPanel = new ContentPanel();
        ContentPanel messagePanel = new ContentPanel();
    	ContentPanel detailPanel = new ContentPanel();
        ContentPanel headerPanel = new ContentPanel();

        // loadIcon may return null, so the label is created anyway and only receives an icon when
        // one exists.
        ImageIcon licenseIcon = loadIcon();

        JLabel iconLabel = new JLabel();

		headerPanel.setLayout(new BoxLayout(headerPanel, BoxLayout.X_AXIS));
		// Insets are top, left, bottom, right, so this indents the header 15 pixels from the left.
		headerPanel.setBorder(new EmptyBorder(new Insets(0, 15, 0, 0)));
		bodyPanel.setLayout(new BoxLayout(bodyPanel, BoxLayout.Y_AXIS));

		messagePanel.setLayout(new BoxLayout(messagePanel, BoxLayout.X_AXIS));
		messagePanel.setBorder(new EmptyBorder(new Insets(10, 15, 10, 15)));
		
		detailPanel.setBorder(new EmptyBorder(new Insets(10, 25, 10, 25)));
		detailPanel.setLayout(new BoxLayout(detailPanel, BoxLayout.X_AXIS));
		
		JTextArea title = new JTextArea(titleText);

		Font titleFont = new Font(null, Font.BOLD, 14);
		applyFont(title, titleFont);
		title.setBorder(new EmptyBorder(new Insets(10, 15, 10, 0)));

		Font defaultFont = new Font(null, Font.PLAIN, 13);
		applyFont(new JTextArea(subtitleText), defaultFont);
		
		JTextArea message = new JTextArea(messageText);
		applyFont(message);
		
		JTextArea details = new JTextArea(detailsText);
		applyFont(details);
		
		if (licenseIcon != null) {
		    iconLabel.setIcon(licenseIcon);
		}

		headerPanel.add(title);
		headerPanel.add(iconLabel);
		messagePanel.add(message);

		// BoxLayout stretches a child up to its maximum size, so these caps stop the header, body
		// and message rows from growing taller than 55, 60 and 100 pixels.
		headerPanel.setMaximumSize(new Dimension(1400, 55));
		bodyPanel.setMaximumSize(new Dimension(1400, 60));
		messagePanel.setMaximumSize(new Dimension(1400, 100));
		detailPanel.setPreferredSize(new Dimension(350, 100));

		scrollPane = new JScrollPane(detailPane);
		scrollPane.setBorder(border);
		
		// In install mode the pane is cleared and no accessible description is set.
		if (!Main.installMode) {
		    String text = getDetailText();
		    detailPane.setText(text);
		    detailPane.getAccessibleContext().setAccessibleDescription(text);
		} else {
		    detailPane.setText("");
		}
		
		detailPanel.add(scrollPane);
		JSeparator separator1 = new JSeparator();
		separator1.setMaximumSize(new Dimension(1400, 5));
		
		// Components are added in this order: header, separator, message, then detail.
		this.add(headerPanel);
		this.add(separator1);
		this.add(messagePanel);
		this.add(detailPanel);
		
    }
    
    public JScrollPane scrollPane;
}
