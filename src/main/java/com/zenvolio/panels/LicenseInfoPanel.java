/*
 * Builds a static Swing screen showing a title row with an image, a separator, a subtitle row, and
 * a three-column diagram. The diagram's left column holds a machine image with authorisation text,
 * the middle column holds arrow captions, a web image and link text, and the right column holds a
 * server image with licence text. All the work happens in the constructor. It loads icons, wraps
 * each image or text area in its own ContentPanel, caps sizes, and nests the pieces with
 * BoxLayouts. The displayed strings and the icon and font helpers are inherited, not declared
 * here.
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

public class LicenseInfoPanel extends BasePanel
	{
	
	public LicenseInfoPanel()
	{
		//*************************************************
		// Load images
		//*************************************************
		
		ImageIcon header 			= loadIcon();
		// Each icon is null-checked below, so an icon that fails to load leaves its label blank
		// instead of breaking the layout.
		ImageIcon machineImage 		= loadIcon("computer.jpg");
		ImageIcon serverImage 		= loadIcon("servers.jpg");
		ImageIcon arrowRightImage 	= loadIcon("auth_arrow.jpg");
		ImageIcon arrowDownImage 	= loadIcon("lic_arrow.jpg");
		ImageIcon gifImage 			= loadIcon("web.gif");

		//*************************************************
		// Image labels
		//*************************************************
		
		// Images
		JLabel headerLabel		= new JLabel();	
		JLabel machineImageLabel = new JLabel();
		JLabel serverImageLabel  = new JLabel();
		JLabel arrowRightLabel	 = new JLabel();
		JLabel arrowDownLabel	 = new JLabel();
		JLabel gifImageLabel     = new JLabel();
		
		// Set contents
		if (header != null)
			headerLabel.setIcon(header);
		
		if (machineImage != null)
			machineImageLabel.setIcon(machineImage);
		
		if (serverImage != null)
			serverImageLabel.setIcon(serverImage);
		
		// Centering the text on both axes draws the caption over the arrow image rather than
		// beside it. The caption is set only inside this branch, so a null arrow icon leaves the
		// label with neither image nor text.
		if (arrowRightImage != null)
			{
			arrowRightLabel.setIcon(arrowRightImage);
			arrowRightLabel.setVerticalTextPosition(JLabel.CENTER);
			arrowRightLabel.setHorizontalTextPosition(JLabel.CENTER);
			arrowRightLabel.setFont(new Font(null, Font.BOLD, 10));
			arrowRightLabel.setText(authLabelText);
			}

		// This uses the same overlay as the right arrow, here with the licence caption. The
		// caption likewise disappears when the icon is missing.
		if (arrowDownImage != null)
			{
			arrowDownLabel.setIcon(arrowDownImage);	
			arrowDownLabel.setVerticalTextPosition(JLabel.CENTER);
			arrowDownLabel.setHorizontalTextPosition(JLabel.CENTER);
			arrowDownLabel.setFont(new Font(null, Font.BOLD, 10));
			arrowDownLabel.setText(licLabelText);
			}
		
		if (gifImage != null)
			gifImageLabel.setIcon(gifImage);
		
		//*************************************************
		// Panels
		//*************************************************
		
		// Create Panels
		ContentPanel headerpanel 		= new ContentPanel();
		ContentPanel subtitlepanel 		= new ContentPanel();
		ContentPanel machinepanel 		= new ContentPanel();		
		ContentPanel textcolumn 		= new ContentPanel();	
		ContentPanel leftcolumn 		= new ContentPanel();	
		ContentPanel rightcolumnpanel 	= new ContentPanel();			
		
		//*************************************************
		// Components
		//*************************************************

		// Components
		JTextArea titles 		= new JTextArea(titleText);
		JTextArea subtitle 		= new JTextArea(subtitleText);
		// Leading spaces indent the text by a few character widths, since these text areas get no
		// border of their own. The web and link texts use four and eight spaces to sit further
		// right.
		JTextArea authdisplay 	= new JTextArea("  " + authText);
		JTextArea licdisplay 	= new JTextArea("  " + licenseText);
		JTextArea notice 		= new JTextArea();
		JTextArea gifdisplay 	= new JTextArea("    " + webText);
		JTextArea linkdisplay 	= new JTextArea("        " + linkText);
		ContentPanel header_space 	= new ContentPanel();
		
		// Header space
		header_space.setMaximumSize(new Dimension(200, 30));
		
		// Panel for computer image
		ContentPanel machinepane = new ContentPanel();
		// Under BoxLayout the maximum size caps how far a child is stretched, so the 120 by 100
		// limit keeps the computer image box from growing with the window.
		machinepane.setMaximumSize(new Dimension(120, 100));
		machinepane.add(machineImageLabel);
		machinepane.setBorder(new EmptyBorder(new Insets(0, 0, 0, 0)));
	
		// Authorisation panel
		ContentPanel authpane = new ContentPanel();
		authpane.setMaximumSize(new Dimension(120, 200));		
		authpane.add(authdisplay);
		
		// Notice panel
		ContentPanel arrowdowndispl = new ContentPanel();
		arrowdowndispl.add(notice);
		
		// Authorisation label
		ContentPanel authlab = new ContentPanel();
		authlab.add(arrowRightLabel);
		authlab.setBorder( new EmptyBorder(new Insets(0, 0, 0, 0)));
		
		// Web image
		ContentPanel waterfallpanel = new ContentPanel();
		waterfallpanel.add(gifImageLabel);

		// Link panel
		ContentPanel linkpanel = new ContentPanel();			
		linkpanel.setMaximumSize(new Dimension(200, 20));	
		linkpanel.add(linkdisplay);
		// The layout is replaced after linkdisplay was added. BoxLayout arranges whatever children
		// the container holds when layout runs, so this order still includes the text area.
		linkpanel.setLayout(new BoxLayout(linkpanel, BoxLayout.X_AXIS));			
	
		// Web text
		ContentPanel waterfalldispl = new ContentPanel();			
		waterfalldispl.add(gifdisplay);
	
		// Licensing label
		ContentPanel licencelab = new ContentPanel();	
		licencelab.add(arrowDownLabel);
		licencelab.setBorder(new EmptyBorder(new Insets(0, 0, 0, 0)));
		
		// Sizes of components										
		authlab.setMaximumSize(new Dimension(200, 25));			
		waterfallpanel.setMaximumSize(new Dimension(200, 20));					
		licencelab.setPreferredSize(new Dimension(300, 30));							
		
		// Empty panel
		ContentPanel empty = new ContentPanel();
		empty.setMaximumSize(new Dimension(120, 200));	
		empty.add(new JTextArea(""));
		ContentPanel blank = new ContentPanel();				
		blank.setMaximumSize(new Dimension(120, 200));		
		blank.add(new JTextArea(""));					
		
		// Licence server panel
		ContentPanel licpanel = new ContentPanel();			
		licpanel.setMaximumSize(new Dimension(150, 100));	
		licpanel.add(serverImageLabel);
			
		// License text panel
		ContentPanel lictxtpane = new ContentPanel();
		lictxtpane.setMaximumSize(new Dimension(200, 70));
		lictxtpane.add(licdisplay);
		// Insets run top, left, bottom, right, so this shifts the licence text 15 pixels in from
		// the right column's left edge.
		lictxtpane.setBorder(new EmptyBorder(new Insets(0, 15, 0, 0)));														
	
		// A null family name makes Font use its default font, so only style and size differ here.
		// The title is 14 bold, the subtitle and the two column captions are 12, and the notes are
		// 10.
		applyFont(titles, new Font(null, Font.BOLD, 14));
		titles.setBorder(new EmptyBorder(new Insets(10, 15, 0, 0)));
		applyFont(subtitle, new Font(null, Font.PLAIN, 12));
		applyFont(authdisplay, new Font(null, Font.BOLD, 12));
		applyFont(licdisplay, new Font(null, Font.BOLD, 12));
		applyFont(notice, new Font(null, Font.PLAIN, 10));
		applyFont(gifdisplay, new Font(null, Font.PLAIN, 10));
		applyFont(linkdisplay, new Font(null, Font.PLAIN, 10));
	
		// The header and subtitle rows may widen to 1200 pixels, but the header is held to 55
		// pixels high so the title row stays a strip.
		headerpanel.setMaximumSize(new Dimension(1200, 55));
		headerpanel.setBorder(new EmptyBorder(new Insets(0, 20, 0, 0)));	
		headerpanel.add(titles);
		headerpanel.add(headerLabel);
		subtitlepanel.add(subtitle);
		subtitlepanel.setMaximumSize(new Dimension(1200, 100));			
		subtitlepanel.setBorder(new EmptyBorder(new Insets(10, 15, 0, 30)));
		machinepanel.setMaximumSize(new Dimension(1200, 300));			
		machinepanel.setBorder(new EmptyBorder(new Insets(10, 15, 0, 30)));
		
		// These three rows run left to right, while the columns below stack top to bottom.
		headerpanel.setLayout(new BoxLayout(headerpanel, BoxLayout.X_AXIS));
		subtitlepanel.setLayout(new BoxLayout(subtitlepanel, BoxLayout.X_AXIS));
		machinepanel.setLayout(new BoxLayout(machinepanel, BoxLayout.X_AXIS));
	
		lictxtpane.setLayout(new BoxLayout(lictxtpane, BoxLayout.X_AXIS));	
		textcolumn.setLayout(new BoxLayout(textcolumn, BoxLayout.Y_AXIS));
		leftcolumn.setLayout(new BoxLayout(leftcolumn, BoxLayout.Y_AXIS));
		rightcolumnpanel.setLayout(new BoxLayout(rightcolumnpanel, BoxLayout.Y_AXIS));
		// Preferred widths of 130 and 50 give the left column more starting room than the arrow
		// column. The right column is bounded only by its 100 by 200 maximum.
		leftcolumn.setPreferredSize(new Dimension(130,150));				
		textcolumn.setPreferredSize(new Dimension(50,150));					
		rightcolumnpanel.setMaximumSize(new Dimension(100,200));
		leftcolumn.add(machinepane);
		leftcolumn.add(authpane);	
		textcolumn.add(authlab);
		textcolumn.add(waterfallpanel);			
		textcolumn.add(linkpanel);				
		textcolumn.add(licencelab);
		rightcolumnpanel.add(licpanel);
		rightcolumnpanel.add(lictxtpane);
		
		// Adding the columns in this order places machine and authorisation on the left, arrows
		// and web text in the middle, and server and licence on the right.
		machinepanel.add(leftcolumn);		
		machinepanel.add(textcolumn);
		machinepanel.add(rightcolumnpanel);
		
		// Capping the height at 5 pixels keeps the separator a thin line even if the parent layout
		// would stretch it.
		JSeparator separator = new JSeparator();
		separator.setMaximumSize(new Dimension(1200, 5));	
		// The four rows are added in top-to-bottom reading order. How they are arranged depends on
		// the layout this panel inherits.
		this.add(headerpanel);
		this.add(separator);
		this.add(subtitlepanel);
		this.add(machinepanel);
		
		}


	} // end class LicenseInfoPanel
