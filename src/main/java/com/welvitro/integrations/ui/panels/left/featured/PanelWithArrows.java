/*
 * Draws left and right arrow squares over its children while the arrow flag is set. It also
 * returns hit rectangles for those squares, computed the same way as the drawing, so click tests
 * match what is painted.
 */
package com.welvitro.integrations.ui.panels.left.featured;

import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.svg.SVGCollectionManager;
import com.eviware.soapui.support.svg.SVGIconState;
import com.welvitro.ready.ui.style.GlobalStyles;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.ImageIcon;

public class PanelWithArrows extends SBPanel {

    private static final int ICON_SIZE = 16;

    private static final ImageIcon LEFT_IMAGE_ICON = SVGCollectionManager.getOrCreateImage("/arrow_left_default.svg", SVGIconState.DEFAULT);
    private static final ImageIcon RIGHT_IMAGE_ICON = SVGCollectionManager.getOrCreateImage("/arrow_right_default.svg", SVGIconState.DEFAULT);

    private boolean withArrows = false;

    @Override
    public void paint(Graphics g) {
        // Painting after super.paint places the arrows on top of the tiles.
        super.paint(g);

        if (withArrows) {
            int xLeftArrow = 0;
            // Centres the icon vertically; for a height of 100 it gives 50 - 8 = 42.
            int yLeftArrow = (this.getHeight() / 2) - ICON_SIZE / 2;

            g.setColor(GlobalStyles.Button.ENABLED_COLOR_LIGHT);
            g.fillRect(xLeftArrow, yLeftArrow, ICON_SIZE, ICON_SIZE);
            LEFT_IMAGE_ICON.paintIcon(this, g, xLeftArrow, yLeftArrow);

            int xRightArrow = getWidth() - ICON_SIZE;
            int yRightArrow = (this.getHeight() / 2) - ICON_SIZE / 2;

            g.fillRect(xRightArrow, yRightArrow, ICON_SIZE, ICON_SIZE);
            RIGHT_IMAGE_ICON.paintIcon(this, g, xRightArrow, yRightArrow);
        }
    }

    /**
     * Rectangles are built on each call, so they follow the panel's current size.
     */
    public Rectangle getLeftArrowCoords() {
        Rectangle rectangle = new Rectangle();
        rectangle.setBounds(0, (this.getHeight() / 2) - ICON_SIZE / 2, ICON_SIZE, ICON_SIZE);

        return rectangle;
    }

    public Rectangle getRightArrowCoords() {
        Rectangle rectangle = new Rectangle();
        rectangle.setBounds(getWidth() - ICON_SIZE, (this.getHeight() / 2) - ICON_SIZE / 2, ICON_SIZE, ICON_SIZE);

        return rectangle;
    }

    public void setWithArrows(boolean withArrows) {
        this.withArrows = withArrows;
    }
}
