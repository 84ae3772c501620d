/*
 * A radio button whose HTML-style label can be rewrapped to a pixel width by inserting <br> tags
 * between words, measured with the button's current font. Both constructors set the background
 * from a shared resource only when the is.bkgrd system property is present.
 */
package com.zenvolio.panels;

import java.awt.FontMetrics;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.JRadioButton;

@LicenseNotice("\r\n\r\nLicensed Materials - Property of Example Corp\r\n\r\nExample Products: Licensing Common\r\n\r\n© Copyright Example Corp. 2004, 2021\r\n\r\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP\r\nSchedule Contract with Example Corp.\r\n\r\n")
public class WrappingRadioButton extends JRadioButton {
   
    public WrappingRadioButton() {
        super();
        if ( System.getProperty("is.bkgrd") != null) 
            setBackground(Resources.BACKGROUND);
    }
   
    public WrappingRadioButton(String lic)
    {
        super(lic);
        if ( System.getProperty("is.bkgrd") != null)
            setBackground(Resources.BACKGROUND);
    }
   
    // Inserts <br> breaks into each <br>-separated line that is wider than the given width.
    public void wrapText(int width) {
        try {   
            // The widths below depend on the current font, so wrapping should be redone after a
            // font change.
            FontMetrics metrics = this.getFontMetrics(this.getFont());
   
            // Existing <br> breaks are kept; each segment is wrapped on its own and the segments
            // are rejoined with <br>.
            this.setText(Stream.of(this.getText().split("<br>")).map(line -> {
                if (metrics.stringWidth(line) > width) {
                    // Words are folded in one at a time from an empty string, which leaves a
                    // leading space that the trim removes. With a width of 100 and words 40 pixels
                    // wide, the third word pushes the tail past 100 and starts a new line.
                    return Stream.of(line.split(" ")).reduce("", (wrapped, word) -> {
                        // Only the text after the last inserted <br> is measured, so the line
                        // breaks again each time it reaches the width.
                        String[] lines = wrapped.split("<br>", -1);
                        // A tail exactly as wide as the limit also breaks.
                        if (metrics.stringWidth(lines[lines.length - 1] + " " + word) >= width) {
                            return wrapped + "<br>" + word;
                        }
                        return wrapped + " " + word;
                    }).trim();
                }
                // Segments that already fit are returned unchanged.
                return line;
            }).collect(Collectors.joining("<br>")));
        }
        catch (Exception ex) {
               // The text is left as it was, since setText runs only after the whole stream
               // succeeds.
               ex.printStackTrace();
        }
    }
}
