package com.qualara.cobalt_laf;

import javax.swing.UIDefaults;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * Stand-in for the maker's own look and feel, which the activator installs with the size of the
 * system look's menu font: the Metal look, with every font at the size the constructor gets.
 */
public class CobaltLookAndFeel extends MetalLookAndFeel {
    private final float fontSize;

    public CobaltLookAndFeel(float fontSize) {
        this.fontSize = fontSize;
    }

    @Override
    public UIDefaults getDefaults() {
        UIDefaults defaults = super.getDefaults();
        for (Object key : defaults.keySet().toArray()) {
            if (defaults.get(key) instanceof FontUIResource font) {
                defaults.put(key, new FontUIResource(font.deriveFont(fontSize)));
            }
        }
        return defaults;
    }
}
