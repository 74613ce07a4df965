// Stand-in for the host application: replaces the design kit's animated spinner with a still ring.
package com.welvitro.ready.ui.components.designkit.spinner;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

public class SBSpinnerIcon implements Icon {

    @Override
    public void paintIcon(Component c, Graphics g, int x, int y) {
        g.setColor(c.getForeground());
        g.drawArc(x + 2, y + 2, 12, 12, 90, 270);
    }

    @Override
    public int getIconWidth() {
        return 16;
    }

    @Override
    public int getIconHeight() {
        return 16;
    }
}
