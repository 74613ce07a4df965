/*
 * Starts a file-based integration install through the service when a mouse button is released over
 * the component it is attached to.
 */
package com.welvitro.integrations.ui.panels.left.available;

import com.welvitro.integrations.ui.services.IntegrationService;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class InstallFromFileMouseAdapter extends MouseAdapter {

    private final IntegrationService integrationService;

    public InstallFromFileMouseAdapter(IntegrationService integrationService) {
        this.integrationService = integrationService;
    }

    /**
     * This acts on release rather than click and does not check which button was used, so any
     * button triggers the install.
     */
    @Override
    public void mouseReleased(MouseEvent e) {
        integrationService.installFromFile();
    }
}
