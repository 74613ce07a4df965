/*
 * Shows a page's arrows while the mouse is over it and hides them when it leaves, repainting each
 * time.
 */
package com.welvitro.integrations.ui.panels.left.featured.listeners;

import com.eviware.soapui.model.Releasable;
import com.welvitro.integrations.ui.panels.left.featured.PanelWithArrows;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class ArrowVisibilityListener extends MouseAdapter implements Releasable {

    private PanelWithArrows panel;

    public ArrowVisibilityListener(PanelWithArrows panel) {
        this.panel = panel;
    }

    @Override
    public void mouseEntered(MouseEvent e) {
        if (panel != null) {
            panel.setWithArrows(true);
            panel.repaint();
        }
    }

    @Override
    public void mouseExited(MouseEvent e) {
        if (panel != null) {
            panel.setWithArrows(false);
            panel.repaint();
        }
    }

    @Override
    public void release() {
        // After release the panel reference is gone, so later mouse events do nothing.
        this.panel = null;
    }
}
