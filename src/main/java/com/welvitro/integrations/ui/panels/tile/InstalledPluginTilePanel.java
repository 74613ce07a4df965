/*
 * Shows one installed plugin as an expandable tile. The header shows the plugin version and an
 * action area holding a Delete button, plus an Update button when the integration service reports
 * that an update exists. The hidden panel shows the description and a link to the plugin's info
 * URL. Both actions call IntegrationService with the plugin id's name and group id. Delete first
 * asks for confirmation, then swaps its icon for a spinner and registers this tile with the
 * SpinnableContainer; stopSpinning restores the delete icon. Pressing Enter on either button calls
 * its action directly with a null event.
 */
package com.welvitro.integrations.ui.panels.tile;

import com.eviware.soapui.plugins.Plugin;
import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.icons.ImagePath;
import com.eviware.soapui.support.svg.SVGCollectionManager;
import com.eviware.soapui.support.svg.SVGIconState;
import com.welvitro.integrations.ui.panels.Spinnable;
import com.welvitro.integrations.ui.panels.SpinnableContainer;
import com.welvitro.integrations.ui.services.IntegrationService;
import com.welvitro.ready.ui.components.designkit.buttons.ButtonSize;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory;
import com.welvitro.ready.ui.components.designkit.link.SBLink;
import com.welvitro.ready.ui.components.designkit.spinner.SBSpinnerIcon;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

import static com.welvitro.integrations.ui.panels.tc.IntegrationPanelTestCompleteNames.DOCUMENTATION_LINK_LABEL_NAME;
import static com.welvitro.integrations.ui.panels.tc.IntegrationPanelTestCompleteNames.REMOVE_BUTTON_NAME;
import static com.welvitro.integrations.ui.panels.tc.IntegrationPanelTestCompleteNames.UPDATE_BUTTON_NAME;

public class InstalledPluginTilePanel extends ExpandableIntegrationPanel implements Spinnable {
    /**
     * startSpinning and stopSpinning swap the remove button's icon between these two shared
     * instances.
     */
    private static final Icon WAIT_ICON = new SBSpinnerIcon();
    private static final ImageIcon DELETE_ICON =
            SVGCollectionManager.getOrCreateImage("/delete.svg", SVGIconState.DEFAULT);
    private static final String UPDATE_BUTTON_TEXT = "Update";
    private static final String READ_FULL_DOCS_LABEL = "Read full documentation";
    private static final String REMOVE_BUTTON_TEXT = "Delete";
    private final Plugin plugin;
    private final IntegrationService integrationService;
    private SpinnableContainer spinnableContainer;
    private JButton removeButton;

    /**
     * All fields are assigned before buildUI, because the base class formats component names from
     * integrationName and createHiddenPanel reads description and plugin.
     */
    public InstalledPluginTilePanel(Plugin plugin,
            String category,
            IntegrationService integrationService,
            String desc,
            SpinnableContainer spinnableContainer) {
        this.plugin = plugin;
        this.integrationService = integrationService;
        this.spinnableContainer = spinnableContainer;
        this.categoryName = category;
        this.description = desc;
        this.integrationName = plugin.getInfo().getId().getName();
        buildUI();
    }

    /**
     * Adds the description pane so that filtering also matches description text. The pane is
     * non-null here because createHiddenPanel created it during buildUI.
     */
    @Override
    public List<JComponent> getFilteringComponents() {
        List<JComponent> components = super.getFilteringComponents();
        components.add(getDescComponent());
        return components;
    }

    @Override
    protected JPanel createHiddenPanel() {
        // With wrap, the description scroll pane and the documentation link sit on separate rows,
        // with a 5 pixel gap between them.
        JPanel mainPanel = new SBPanel(new MigLayout("wrap", "0[]0", "0[]5[]7"));
        // This must run before getDescComponent is called below; otherwise the scroll pane would
        // wrap null.
        createDescriptionElement();
        SBLink urlLabel = UISupport.createExternalSBLink(plugin.getInfo().getInfoUrl(), READ_FULL_DOCS_LABEL);
        urlLabel.setName(String.format(DOCUMENTATION_LINK_LABEL_NAME, integrationName));
        CommonJScrollPane scrollPane = new CommonJScrollPane(getDescComponent());
        scrollPane.setBorder(BorderFactory.createEmptyBorder());
        // Holding both minimum and maximum width at 90% keeps the description from widening the
        // tile.
        mainPanel.add(scrollPane, "wmin 90%, wmax 90%");
        mainPanel.add(urlLabel);
        return mainPanel;
    }

    @Override
    protected JComponent createDocumentationLinkPart() {
        // An empty panel fills the header's documentation column; the actual link is placed in the
        // hidden panel instead.
        return new SBPanel();
    }

    @Override
    protected JComponent createVersionPart() {
        return SBLabelFactory.createDefaultLabelNoUppercase(plugin.getInfo().getVersion().toString()).build();
    }

    @Override
    protected JComponent createActionButtonPart() {
        // The layout starts with a single column and switches to two columns with an 8 pixel gap
        // only when an update button is added.
        JPanel mainPanel = new SBPanel(new MigLayout("", "0[]0", "0[]0"));

        // Update availability is checked once, when the tile is built.
        if (integrationService.isUpdateAvailableFor(plugin)) {
            mainPanel.setLayout(new MigLayout("", "0[]8[]0", "0[]0"));
            mainPanel.add(createUpdateButton());
        }

        mainPanel.add(createRemoveButton());
        return mainPanel;
    }

    private JButton createUpdateButton() {
        UpdatePluginAction updatePluginAction = new UpdatePluginAction();
        JButton updateButton = SBButtonBuilder.createSecondaryButton()
                .setAction(updatePluginAction)
                .setText(UPDATE_BUTTON_TEXT)
                .setSize(ButtonSize.EXTRA_SMALL)
                .build();
        updateButton.setName(String.format(UPDATE_BUTTON_NAME, integrationName));
        // Fixes the width at 65 pixels and keeps the builder's preferred height.
        updateButton.setPreferredSize(new Dimension(65, updateButton.getPreferredSize().height));

        updateButton.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    // The action ignores its event argument, so passing null is enough.
                    updatePluginAction.actionPerformed(null);
                }
            }
        });

        return updateButton;
    }

    private JButton createRemoveButton() {
        RemoveIntegrationAction removeIntegrationAction = new RemoveIntegrationAction();
        removeIntegrationAction.putValue(Action.SMALL_ICON, DELETE_ICON);
        // Kept in a field so that startSpinning and stopSpinning can swap its icon.
        removeButton = SBButtonBuilder.createSecondaryButton()
                .setAction(removeIntegrationAction)
                .setIcon(ImagePath.themed("/delete.svg"))
                .setSize(ButtonSize.EXTRA_SMALL)
                .setAccessibleName(integrationName + " - " + REMOVE_BUTTON_TEXT)
                .build();
        removeButton.setName(String.format(REMOVE_BUTTON_NAME, integrationName));

        removeButton.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    removeIntegrationAction.actionPerformed(null);
                }
            }
        });
        return removeButton;
    }

    @Override
    public void startSpinning() {
        // Shows the spinner in place of the delete icon and hands this tile to the container.
        removeButton.setIcon(WAIT_ICON);
        spinnableContainer.setSpinnableComponent(this);
    }

    @Override
    public void stopSpinning() {
        // Restores the static delete icon rather than the themed icon the button was built with.
        removeButton.setIcon(DELETE_ICON);
    }

    private class UpdatePluginAction extends AbstractAction {
        @Override
        public void actionPerformed(ActionEvent e) {
            // Identifies the plugin by the name and group id from its info id.
            integrationService.upgradePlugin(plugin.getInfo().getId().getName(), plugin.getInfo().getId().getGroupId());
        }
    }

    private class RemoveIntegrationAction extends AbstractAction {
        @Override
        public void actionPerformed(ActionEvent e) {
            // Nothing happens if the user cancels. On confirmation, the spinner starts before the
            // uninstall call so it is visible while the call runs.
            if (UISupport.confirm(
                    "Are you sure you want to uninstall " +
                            integrationName + "?",
                    "Uninstall Plugin")) {
                startSpinning();
                integrationService.uninstallPlugin(
                        plugin.getInfo().getId().getName(),
                        plugin.getInfo().getId().getGroupId()
                );
            }
        }
    }
}
