/*
 * Toggles an expandable panel's hidden section on a mouse release or an Enter or Space key press.
 * Each time it reads the current visibility and asks for the opposite.
 */
package com.welvitro.integrations.ui.panels.tile.listener;

import com.eviware.soapui.model.Releasable;
import com.welvitro.integrations.ui.panels.tile.ExpandableIntegrationPanel;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class ExpandButtonMouseListener extends MouseAdapter implements KeyListener, Releasable {
    private ExpandableIntegrationPanel panel;

    public ExpandButtonMouseListener(ExpandableIntegrationPanel panel) {
        this.panel = panel;
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        panel.changeExpandedState(!panel.isHiddenPanelVisible());
    }

    @Override
    public void release() {
        // After release the panel is null, so the listener must be removed from its component
        // first or the next event fails.
        panel = null;
    }

    @Override
    public void keyPressed(final KeyEvent e) {
        if (KeyEvent.VK_ENTER == e.getKeyCode() || KeyEvent.VK_SPACE == e.getKeyCode()) {
            panel.changeExpandedState(!panel.isHiddenPanelVisible());
        }

    }

    @Override
    public void keyReleased(final KeyEvent e) {
    }

    @Override
    public void keyTyped(final KeyEvent e) {
    }
}
