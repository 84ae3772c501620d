/*
 * Builds a Swing panel that stacks a header with optional logo, a separator, a notice, a read-only
 * text display, a footer, an input field, a caption with help control and a version line in one
 * column. Every keystroke in the input field is mirrored into the display through a document
 * listener that calls updateText, and an action event whose command is "concurrentAddress"
 * triggers the same refresh. The constructor must create the text field before attaching the
 * listener, because the listener is registered on that field's document.
 */
package com.zenvolio.panels;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

@LicenseNotice(
"\r\n" + 
"\r\n" +  
"Licensed Materials - Property of Example Corp.\r\n" + 
"\r\n" +  
"Example Products: Licensing Common\r\n" + 
"\r\n" +  
"© Copyright Example Corp. 2004, 2021\r\n" +  
"\r\n" +  
"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP\r\n" + 
"Schedule Contract with Example Corp.\r\n" + 
"\r\n")
public class EntryPanel extends BasePanel implements ActionListener
{
	/**
	 * Read-only output that always shows the current content of the text field, written only by
	 * updateText.
	 */
	private ColoredTextPane scrollArea;

	public EntryPanel()
	{
		this.textField = new JTextField();
		this.textField.setBorder(border);
		// Must follow the text field's creation, since the listener is attached to its document;
		// no edit happens during construction, so scrollArea is set before the first update fires.
		addTextListener();
		
		JPanel mainPanel = new JPanel();
		
		ContentPanel headerPanel = new ContentPanel();
		ContentPanel textPanel = new ContentPanel();
		ContentPanel titlePanel = new ContentPanel();
		ContentPanel jPanel3 = new ContentPanel();
		ContentPanel jPanel4 = new ContentPanel();
		
		HelpPanel helpPanel = new HelpPanel();
		helpPanel.addActionListener(helpListener);
		helpPanel.setHelpPage("help.htm");

		this.scrollArea = new ColoredTextPane("");
		this.scrollArea.setAutoscrolls(true);
		this.scrollArea.setEditable(false);
		// Matches the panel background so the read-only display blends in.
		this.scrollArea.setBackground(super.getBackground());
		
		mainPanel.setLayout(new GridBagLayout());
		
		headerPanel.setLayout(new GridBagLayout());
		textPanel.setLayout(new GridBagLayout());
		titlePanel.setLayout(new GridBagLayout());
		jPanel3.setLayout(new GridBagLayout());
		jPanel4.setLayout(new GridBagLayout());
		
		GridBagConstraints gbc = new GridBagConstraints();
		// Pins each child to the top-left corner of its cell in left-to-right layouts.
		final int anchor = GridBagConstraints.FIRST_LINE_START;
		final int indent = 20;
		// This gives 20 pixels of left and right margin and 6 pixels below each row of mainPanel.
		Insets insets = new Insets(0, indent, 6, indent);
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		// With weightx 1.0 and fill HORIZONTAL each row stretches to the full width, while weighty
		// 0.0 gives rows no extra height.
		gbc.fill = GridBagConstraints.HORIZONTAL;

		JLabel licenseCaption = new JLabel();
		JLabel subHeaderCaption = new JLabel();
		licenseCaption.setText(titleText);
		subHeaderCaption.setText(subtitleText);

		ImageIcon icon = loadIcon();
		JLabel logoLabel = new JLabel();
		// When no icon loads, the label stays empty but still occupies its place under the header.
		if (icon != null)
			logoLabel.setIcon(icon);

		JTextArea headerArea = new JTextArea(headerText);
		// Derives a font 2 points larger than the default, for example 12 to 14.
		headerArea.setFont(headerArea.getFont().deriveFont(headerArea.getFont().getSize() + 2F));

		add(headerArea);
		
		JTextArea noticeArea = new JTextArea(noticeText);
		// One point larger than the default, so the notice sits between header and body text in
		// size.
		noticeArea.setFont(noticeArea.getFont().deriveFont(noticeArea.getFont().getSize() + 1F));
		add(noticeArea);
		
		JTextArea footerArea = new JTextArea(footerText);
		add(footerArea);
		
		JTextArea versionArea = new JTextArea(versionText);
		add(versionArea);

		ContentPanel contentPanel = new ContentPanel();

		contentPanel.setLayout(new GridBagLayout());
		addComponent(contentPanel, headerArea, gbc, 0, 0, 1, 1, anchor, null);
		addComponent(headerPanel, contentPanel, gbc, 0, 0, 1, 1, anchor, null);

		addComponent(headerPanel, logoLabel, gbc, 0, 1, 1, 1, anchor, null);

		ContentPanel versionPanel = new ContentPanel();
		versionPanel.setLayout(new GridBagLayout());
		addComponent(versionPanel, versionArea, gbc, 0, 0, 1, 1, anchor, null);

		addComponent(titlePanel, licenseCaption, gbc, 0, 0, 1, 1, anchor, null);
		addComponent(titlePanel, helpPanel, gbc, 0, 1, 1, 1, anchor, null);

		ContentPanel displayPanel = new ContentPanel();
		displayPanel.setLayout(new GridBagLayout());
		addComponent(displayPanel, scrollArea, gbc, 0, 0, 1, 1, anchor, null);

		ContentPanel box = new ContentPanel();
		box.setLayout(new GridBagLayout());
		addComponent(box, noticeArea, gbc, 0, 0, 1, 1, anchor, null);

		addComponent(textPanel, this.textField, gbc, 0, 0, 1, 1, anchor, null);

		ContentPanel footerPanel = new ContentPanel();
		footerPanel.setLayout(new GridBagLayout());
		addComponent(footerPanel, footerArea, gbc, 0, 0, 1, 1, anchor, null);

		JSeparator separator = new JSeparator();
		// Rows are passed in order 0 through 7 with the same insets, so this call order sets the
		// vertical order of the sections.
		addComponent(mainPanel, headerPanel, gbc, 0, 0, 1, 1, anchor, insets);
		addComponent(mainPanel, separator, gbc, 0, 1, 1, 1, anchor, insets);
		addComponent(mainPanel, box, gbc, 0, 2, 1, 1, anchor, insets);
		addComponent(mainPanel, displayPanel, gbc, 0, 3, 1, 1, anchor, insets);
		addComponent(mainPanel, footerPanel, gbc, 0, 4, 1, 1, anchor, insets);
		addComponent(mainPanel, textPanel, gbc, 0, 5, 1, 1, anchor, insets);
		addComponent(mainPanel, titlePanel, gbc, 0, 6, 1, 1, anchor, insets);
		addComponent(mainPanel, versionPanel, gbc, 0, 7, 1, 1, anchor, insets);
		setLayout(new GridBagLayout());
		// The weights change only after the rows of mainPanel are placed, so these values apply just
		// to placing mainPanel in this panel.
		gbc.weightx = 0.50;
		gbc.weighty = 0.50;
		// Adds 10 pixels above mainPanel and no margin on the other sides.
		Insets outerInsets = new Insets(10, 0, 0, 0);
		mainPanel.setBackground(super.getBackground());
		addComponent(this, mainPanel, gbc, 0, 0, 1, 1, anchor, outerInsets);
	}

	@Override
	public void actionPerformed(ActionEvent ae)
	{
		// Other action commands are ignored, so only this one forces a refresh from the field.
		if (ae.getActionCommand().equals("concurrentAddress"))
		{
			updateText();
		}
	}

	private void addTextListener()
	{
		// All three callbacks do the same work, so inserts, removals and attribute changes each
		// rewrite the whole display.
		DocumentListener documentListener = new DocumentListener() {
			@Override
			public void changedUpdate(DocumentEvent documentEvent)
			{
				updateText();
			}

			@Override
			public void insertUpdate(DocumentEvent documentEvent)
			{
				updateText();
			}

			@Override
			public void removeUpdate(DocumentEvent documentEvent)
			{
				updateText();
			}
		};
		this.textField.getDocument().addDocumentListener(documentListener);
	}

	// Copies the text field's content into the display component.
	private void updateText()
	{
		// Keeps the latest entry in enteredText as well as showing it, so the stored value and the
		// display match after each edit.
		this.enteredText = this.textField.getText();
		this.scrollArea.setText(this.enteredText);
	}

}
