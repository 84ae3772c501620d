/*
 * Builds a read-only email copy view that stacks four rows in one GridBagLayout column: a header
 * with title text and an icon, a separator, a right-aligned copy button, and a scrolling text
 * pane. The constructor does all the layout work, reusing one GridBagConstraints object for every
 * addComponent call. When the button is clicked, its listener reads the pane's current text and
 * hands it to copyToClipboard. The header, button and copy texts, the border and emailCopyArea
 * come from the superclass.
 */
package com.zenvolio.panels;

import com.zenvolio.wizard.Wizard;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;

public class EmailCopyPanel extends BasePanel
{
    /**
     * Wraps emailCopyArea and is sized from the wizard's content panel height.
     */
    public JScrollPane scrollPane;
    private ContentPanel buttonPanel;

    public EmailCopyPanel()
    {
        // The copy listener reads this pane when the button is clicked.
        emailCopyArea = new ColoredTextPane();
        emailCopyArea.setEditable(false);

        JPanel mainPanel = new JPanel();
        ContentPanel titlePanel = new ContentPanel();
        ContentPanel textPanel = new ContentPanel();
        ContentPanel headerPanel = new ContentPanel();

        GridBagConstraints constraints = new GridBagConstraints();

        // These insets are used only for the four rows of mainPanel: 20 pixels on each side and 6
        // below.
        int anchor = GridBagConstraints.FIRST_LINE_START;
        int sideInset = 20;
        Insets insets = new Insets(0,  sideInset, 6, sideInset);

        // Every addComponent call below shares this constraints object, and weighty 0 keeps the
        // rows from stretching vertically.
        constraints.weightx = 1;
        constraints.weighty = 0;
        constraints.fill = GridBagConstraints.HORIZONTAL;

        ImageIcon imgblank = loadIcon();
        JLabel imageLabel = new JLabel();

        ImageIcon imgcomp = loadIcon("computer.jpg");
        ImageIcon imgserver = loadIcon("servers.jpg");

        JLabel ltransfer = new JLabel();
        JLabel ltarget = new JLabel();

        JLabel titleLabel = new JLabel();

        // A null icon leaves its label empty rather than failing.
        if (imgcomp != null)
            ltransfer.setIcon(imgcomp);

        if (imgserver != null)
            ltarget.setIcon(imgserver);

        if (imgblank != null)
        {
            titleLabel.setIcon(imgblank);
            titleLabel.setFocusable(false);
        }

        ltransfer.setFocusable(false);
        ltarget.setFocusable(false);

        mainPanel.setLayout( new GridBagLayout());
        headerPanel.setLayout( new GridBagLayout());
        titlePanel.setLayout( new GridBagLayout());
        textPanel.setLayout( new GridBagLayout());

        JTextArea titleArea = new JTextArea(headerText);
        // The title font is two points larger than the default, so 12 becomes 14.
        titleArea.setFont(titleArea.getFont().deriveFont(titleArea.getFont().getSize() + 2f));
        applyFont(titleArea);

        // The copy and footer areas are only passed through applyFont and never added to this
        // panel.
        applyFont(new JTextArea(copyText));
        applyFont(new JTextArea(footerText));

        if (imgblank != null)
            imageLabel.setIcon(imgblank);

        // The title sits in row 0 of the header, with the blank icon label in row 1 below it.
        addComponent( titlePanel, titleArea, constraints, 0, 0, 1, 1, anchor, null);
        addComponent( headerPanel, titlePanel, constraints, 0, 0, 1, 1, anchor, null);
        addComponent( headerPanel, imageLabel, constraints, 0, 1, 1, 1, anchor, null);

        ContentPanel iconPanel = new ContentPanel();
        iconPanel.setLayout (new GridBagLayout());
        addComponent( iconPanel, titleLabel, constraints, 0, 0, 1, 1, anchor, null);

        ContentPanel computerPanel = new ContentPanel();
        computerPanel.setLayout (new GridBagLayout());
        addComponent( computerPanel, ltransfer, constraints, 0, 0, 1, 1, anchor, null);

        ContentPanel serverPanel = new ContentPanel();
        serverPanel.setLayout (new GridBagLayout());
        addComponent( serverPanel, ltarget, constraints, 0, 0, 1, 1, anchor, null);

        JButton bCopy = new JButton();
        // Five spaces on each side widen the button beyond its text.
        bCopy.setText ("     " + copyText + "     ");
        bCopy.addActionListener( new CopyListener ());
        // This must match the string checked in CopyListener, or clicks do nothing.
        bCopy.setActionCommand("copy");

        // The background is set to white only when legacy mode is off.
        if (!Main.legacyMode) bCopy.setBackground(Color.WHITE);

        // copy button aligned to the right, after a filler panel
        buttonPanel = new ContentPanel ();
        buttonPanel.setLayout (new FlowLayout (FlowLayout.RIGHT));
        buttonPanel.add (new ContentPanel ());
        buttonPanel.add (bCopy);

        scrollPane = new JScrollPane(emailCopyArea);
        scrollPane.setBorder(border);

        // Height is three fifths of the wizard panel's preferred height, e.g. 500 gives 300. Width
        // 0 leaves the width to the HORIZONTAL fill. Wizard.contentPanel must already exist when this
        // panel is built.
        scrollPane.setPreferredSize(new Dimension (0, Wizard.contentPanel.getPreferredSize().height * 3 / 5));

        addComponent(textPanel, scrollPane, constraints, 0, 0, 1, 1, anchor, null);

        JSeparator separator = new JSeparator();
        // Rows 0 to 3 place the header, separator, button row and text pane from top to bottom.
        addComponent (mainPanel, headerPanel, constraints, 0, 0, 1, 1, anchor, insets);
        addComponent (mainPanel, separator, constraints, 0, 1, 1, 1, anchor, insets);
        addComponent (mainPanel, buttonPanel, constraints, 0, 2, 1, 1, anchor, insets);
        addComponent (mainPanel, textPanel, constraints, 0, 3, 1, 1, anchor, insets);

        setLayout( new GridBagLayout());
        // These weights affect only the final call, which lets mainPanel take up space in this
        // panel.
        constraints.weightx = .5;
        constraints.weighty = .5;

        // The outer placement uses a 10-pixel top gap and no side insets.
        insets = new Insets (10, 0, 0, 0);

        // Gives mainPanel the same background as this panel.
        mainPanel.setBackground( super.getBackground());

        addComponent( this, mainPanel, constraints, 0, 0, 1, 1, anchor, insets);
    }

    private class CopyListener implements ActionListener
    {
        @Override
        public void actionPerformed (ActionEvent e)
        {
            // Any other action command is ignored.
            if (e.getActionCommand ().equals ("copy"))
            {
                Main.log ("Copy event triggered...");
                // The text is read at click time, so the clipboard receives the pane's current
                // content.
                EmailCopyPanel.this.copyToClipboard (emailCopyArea.getText ());
            }
        }
    }
}
