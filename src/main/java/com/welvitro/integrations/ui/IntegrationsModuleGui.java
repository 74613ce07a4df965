/*
 * Module GUI for the integrations screen. buildUI creates an IntegrationPanel backed by a new
 * IntegrationService, and the overrides turn off the main toolbar, View menu and Edit menu for
 * this module.
 */
package com.welvitro.integrations.ui;

import com.google.inject.Inject;
import com.welvitro.integrations.ui.panels.IntegrationPanel;
import com.welvitro.integrations.ui.services.IntegrationService;
import com.welvitro.ready.core.event.bus.ReadyApiEventBus;
import com.welvitro.ready.core.module.support.SimpleModuleGui;

import javax.swing.JComponent;

public class IntegrationsModuleGui extends SimpleModuleGui {

    private final ReadyApiEventBus eventBus;

    @Inject
    public IntegrationsModuleGui(ReadyApiEventBus eventBus) {
        super("Integrations");
        this.eventBus = eventBus;
    }

    @Override
    protected JComponent buildUI() {
        // Each build creates a new IntegrationService, which both columns of the panel then share.
        return new IntegrationPanel(new IntegrationService());
    }

    @Override
    public boolean isMainToolbarNeeded() {
        return false;
    }

    @Override
    public boolean isViewMenuNeeded() {
        return false;
    }

    @Override
    public boolean isEditMenuNeeded() {
        return false;
    }
}
