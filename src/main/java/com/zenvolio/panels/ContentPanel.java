package com.zenvolio.panels;

import javax.swing.JPanel;

/**
 * A panel that is not opaque, so the page's background shows through it.
 */
public class ContentPanel extends JPanel {

    public ContentPanel() {
        // Swing paints the parent behind a non-opaque panel first.
        setOpaque(false);
    }
}
