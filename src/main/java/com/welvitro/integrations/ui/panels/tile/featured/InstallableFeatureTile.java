/*
 * Shows an installable plugin as a tile whose Install button starts an install through the shared
 * service and switches the button into a spinner state. startSpinning marks the button busy and
 * registers the tile with the container. stopSpinning restores the Install label and a button 65
 * wide. Both work on the button field that getActionButton sets while the constructor builds the
 * UI.
 */
package com.welvitro.integrations.ui.panels.tile.featured;

import com.eviware.soapui.plugins.AvailablePlugin;
import com.welvitro.integrations.ui.panels.Spinnable;
import com.welvitro.integrations.ui.panels.SpinnableContainer;
import com.welvitro.integrations.ui.services.IntegrationService;
import com.welvitro.ready.ui.components.designkit.buttons.ButtonSize;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.ready.ui.components.designkit.spinner.SBSpinnerIcon;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JButton;

import static com.welvitro.integrations.ui.panels.tc.IntegrationPanelTestCompleteNames.FEATURED_TILE_INSTALL_BUTTON_NAME;

public class InstallableFeatureTile extends FeaturedTile implements Spinnable {

    private static final String INSTALL_BUTTON_TEXT = "Install";
    private static final String SPINNING_LABEL_TEXT = "Installing...";
    private static final Icon WAIT_ICON = new SBSpinnerIcon();

    private final AvailablePlugin plugin;
    private final IntegrationService integrationService;
    private SpinnableContainer spinnableContainer;
    private JButton button;

    /**
     * The fields are assigned before buildUI because building reads the plugin for the tile name
     * and the description.
     */
    public InstallableFeatureTile(AvailablePlugin plugin, IntegrationService integrationService, SpinnableContainer spinnableContainer) {
        this.integrationService = integrationService;
        this.plugin = plugin;
        this.spinnableContainer = spinnableContainer;
        buildUI();
    }

    @Override
    protected JButton getActionButton() {
        InstallPluginAction installPluginAction = new InstallPluginAction();
        JButton button = SBButtonBuilder
                .createSecondaryButton()
                .setAction(installPluginAction)
                .setSize(ButtonSize.EXTRA_SMALL)
                .setText(INSTALL_BUTTON_TEXT)
                .build();
        button.setName(String.format(FEATURED_TILE_INSTALL_BUTTON_NAME, getTileName()));
        button.getAccessibleContext().setAccessibleName("Install - " + getTileName());
        // Enter runs the same install action directly, passing a null event, which the action does
        // not read.
        button.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    installPluginAction.actionPerformed(null);
                }
            }
        });
        // The button is kept so the spinning methods can change this same button; calling this
        // method again overwrites the field.
        this.button = button;
        return button;
    }

    @Override
    public String getTileName() {
        return plugin.getPluginInfo().getId().getName();
    }

    @Override
    protected String getDescription() {
        return plugin.getPluginInfo().getDescription();
    }

    @Override
    public void stopSpinning() {
        button.setIcon(null);
        button.setText(INSTALL_BUTTON_TEXT);
        button.setBorderPainted(true);
        // The width is reset to 65 while the current preferred height is kept, so the restored
        // Install label gets a fixed width.
        button.setPreferredSize(new Dimension(65, button.getPreferredSize().height));
    }

    @Override
    public void startSpinning() {
        button.setIcon(WAIT_ICON);
        button.setText(SPINNING_LABEL_TEXT);
        button.setBorderPainted(false);
        // The container is given this tile as its current spinnable component; stopSpinning does
        // not clear it.
        spinnableContainer.setSpinnableComponent(this);
    }

    private class InstallPluginAction extends AbstractAction {
        @Override
        public void actionPerformed(ActionEvent e) {
            // The spinner starts on the calling thread before installPlugin hands the work to a
            // pool thread, so the button shows busy while the confirmation and download run.
            startSpinning();
            integrationService.installPlugin(plugin.getPluginInfo().getId().getName(), plugin.getPluginInfo().getId().getGroupId());
        }
    }
}
