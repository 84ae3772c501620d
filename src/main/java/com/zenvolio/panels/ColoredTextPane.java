/*
 * Shows a styled, line-by-line message log in a text pane whose document is held in a field, so
 * every method writes to the model that is on screen. Each append method inserts at the document's
 * end and adds Main.newline, so each call yields one line; the methods differ only in foreground
 * colour and in whether a background is set. warn clears the pane, then writes an icon followed by
 * an indented line. Exceptions are printed and swallowed, never thrown to the caller.
 */
package com.zenvolio.panels;

import java.awt.Color;

import javax.swing.JTextPane;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

@LicenseNotice("\r\n" +
                "\r\n" +
                "Licensed Materials - Property of Example Corp.\r\n" +
                "\r\n" +
                "Example Products: Licensing Common\r\n" +
                "\r\n" +
                "© Copyright Example Corp. 2004, 2011\r\n" +
                "\r\n" +
                "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP\r\n" +
                "Schedule Contract with Example Corp.\r\n" +
                "\r\n" +
                "")
public class ColoredTextPane extends JTextPane
{
	/**
	 * Shared model for every method; both constructors install it, so inserts and removes here
	 * show in the pane.
	 */
	private DefaultStyledDocument document = new DefaultStyledDocument();

	public ColoredTextPane()
	{
		// Without this, appends would edit a document that the pane does not display.
		setDocument(document);
	}

	public ColoredTextPane(String text)
	{
		setDocument(document);
		// Runs after setDocument so the initial text lands in the field's document.
		setText(text);
	}

	/**
	 * Writes at the current end of the document with the given foreground, and always adds
	 * Main.newline, so each call produces its own line. Any failure is printed and swallowed, and
	 * the text is left unchanged.
	 */
	public void append(String s, Color c)
	{
		try
		{
			SimpleAttributeSet sas = new SimpleAttributeSet();
			StyleConstants.setBackground(sas, Resources.BACKGROUND);
			StyleConstants.setForeground(sas, c);
			// Inserting at getLength places text at the end whatever the caret position is.
			document.insertString(document.getLength(), s + Main.newline, sas);
		}
		catch(Exception exc)
		{
			exc.printStackTrace();
		}
	}

	// Clears the pane, then shows the warning icon followed by the message.
	public void warn(String message)
	{
		clear();
		// After clear the document is empty, so the icon, which JTextPane puts at the caret, sits
		// at offset 0 and the message is appended after it.
		insertIcon(Resources.WARNING_ICON);
		Main.log("called errorpane warn(" + message + ")...");
		appendLine("  " + message);
	}

	public void clear()
	{
		try
		{
			// On an empty document this removes zero characters, so calling it twice is harmless.
			document.remove(0, document.getLength());
		}
		catch(Exception exc)
		{
			exc.printStackTrace();
		}
	}

	public void appendLine(String s)
	{
		// Same output as appendDefault, but routed through append.
		append(s, Resources.PRIMARY_COLOR);
	}

	public void appendDefault(String s)
	{
		try
		{
			SimpleAttributeSet sas = new SimpleAttributeSet();
			StyleConstants.setBackground(sas, Resources.BACKGROUND);
			StyleConstants.setForeground(sas, Resources.PRIMARY_COLOR);
			document.insertString(document.getLength(), s + Main.newline, sas);
		}
		catch(Exception exc)
		{
			exc.printStackTrace();
		}
	}

	public void appendPlain(String s)
	{
		try
		{
			SimpleAttributeSet sas = new SimpleAttributeSet();
			StyleConstants.setBackground(sas, Resources.BACKGROUND);
			// Same colours as appendReturn, written out instead of calling append.
			StyleConstants.setForeground(sas, Resources.SECONDARY_COLOR);
			document.insertString(document.getLength(), s + Main.newline, sas);
		}
		catch(Exception exc)
		{
			exc.printStackTrace();
		}
	}

	public void appendReturn(String s)
	{
		append(s, Resources.SECONDARY_COLOR);
	}

	public void appendBlack(String s)
	{
		// Black text over the shared background colour.
		append(s, Color.black);
	}

	// Foreground only; the background attribute is left unset.
	public void appendForeground(String s)
	{
		try
		{
			SimpleAttributeSet sas = new SimpleAttributeSet();
			StyleConstants.setForeground(sas, Resources.SECONDARY_COLOR);
			document.insertString(document.getLength(), s + Main.newline, sas);
		}
		catch(Exception exc)
		{
			exc.printStackTrace();
		}
	}

	// Foreground only; the background attribute is left unset.
	public void appendNull(String s)
	{
		try
		{
			SimpleAttributeSet sas = new SimpleAttributeSet();
			StyleConstants.setForeground(sas, Resources.PRIMARY_COLOR);
			document.insertString(document.getLength(), s + Main.newline, sas);
		}
		catch(Exception exc)
		{
			exc.printStackTrace();
		}
	}
}
