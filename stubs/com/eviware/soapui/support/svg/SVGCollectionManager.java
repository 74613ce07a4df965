// Stand-in for the host application: the icon art is the host's, so every icon is a blank 16x16
// placeholder.
package com.eviware.soapui.support.svg;

import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

public class SVGCollectionManager {

    public static ImageIcon getOrCreateImage(String path, SVGIconState state) {
        ImageIcon icon = new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));
        icon.setDescription(path);
        return icon;
    }
}
