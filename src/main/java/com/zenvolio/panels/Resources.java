package com.zenvolio.panels;

import java.awt.Color;

import javax.swing.Icon;
import javax.swing.UIManager;

/**
 * The colours and the icon the pages share.
 */
public class Resources {
    public static final Color BACKGROUND = Color.WHITE;
    public static final Color PRIMARY_COLOR = new Color(0x1F, 0x2F, 0x4F);
    /**
     * Mid grey with 96 in each channel, used by the Trial page for its status text.
     */
    public static final Color SECONDARY_COLOR = new Color(0x60, 0x60, 0x60);
    /** The look and feel's warning icon, read when this class is first used. */
    public static final Icon WARNING_ICON = UIManager.getIcon("OptionPane.warningIcon");
}
