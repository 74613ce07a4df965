/*
 * Tile for a plugin offered for installation, built from its PluginInfo. It shows the version, a
 * documentation link, an expandable description and an Install button. The constructor sets the
 * name, description and category before buildUI runs, so whatever buildUI creates can read them.
 * Clicking Install or pressing Enter on it starts the spinner, hands the tile to the
 * SpinnableContainer and asks the IntegrationService to install by name and group id. stopSpinning
 * restores the button.
 */
package com.welvitro.integrations.ui.panels.tile;

import com.eviware.soapui.plugins.PluginInfo;
import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.welvitro.integrations.ui.panels.SpinnableContainer;
import com.welvitro.integrations.ui.services.IntegrationService;
import com.welvitro.ready.ui.components.designkit.buttons.ButtonSize;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.ready.ui.components.designkit.labels.SBLabel;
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
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

import static com.welvitro.integrations.ui.panels.tc.IntegrationPanelTestCompleteNames.EXPANDABLE_PANEL_INSTALL_BUTTON_NAME;

public class AvailableTilePanel extends ExpandableIntegrationPanel {

    private static final String READ_FULL_DOCUMENTATION_LINK_TEXT = "Read full documentation";
    private static final String INSTALL_BUTTON_TEXT = "Install";

    /**
     * A static field, so one spinner icon instance is shared by every tile.
     */
    private static final Icon WAIT_ICON = new SBSpinnerIcon();
    private static final String SPINNING_LABEL_TEXT = "Installing...";

    private static final int VERSION_RIGHT_BORDER_WIDTH = 15;
    private static final String LINK_TEXT = "link";

    private final PluginInfo pluginInfo;
    private IntegrationService integrationService;
    private SpinnableContainer spinnableContainer;
    private JButton installButton;
    private SBLink urlLabel;

    public AvailableTilePanel(PluginInfo plugin, IntegrationService integrationService, SpinnableContainer spinnableContainer) {
        pluginInfo = plugin;
        this.integrationService = integrationService;
        // The id's name doubles as the display name and as the key in component and accessible
        // names.
        integrationName = pluginInfo.getId().getName();
        description = pluginInfo.getDescription();
        categoryName = pluginInfo.getCategory();
        this.spinnableContainer = spinnableContainer;
        buildUI();
    }

    @Override
    public String getCategoryName() {
        return categoryName;
    }

    @Override
    public List<JComponent> getFilteringComponents() {
        List<JComponent> components = super.getFilteringComponents();
        // Adding the description component lets search also match description text.
        components.add(getDescComponent());
        return components;
    }

    @Override
    protected JPanel createHiddenPanel() {
        JPanel mainPanel = new SBPanel(new MigLayout("wrap", "0[]0", ""));
        // Runs before getDescComponent is used below.
        createDescriptionElement();

        // A separate link instance is needed here because a Swing component can have only one
        // parent, and urlLabel already sits in the collapsed view.
        SBLink hiddenPanelUrlLabel = UISupport.createExternalSBLink(pluginInfo.getInfoUrl(), READ_FULL_DOCUMENTATION_LINK_TEXT);
        hiddenPanelUrlLabel.setFocusable(true);
        hiddenPanelUrlLabel.getAccessibleContext().setAccessibleName(integrationName + " - " + READ_FULL_DOCUMENTATION_LINK_TEXT + " " + LINK_TEXT);
        CommonJScrollPane scrollPane = new CommonJScrollPane(getDescComponent());
        scrollPane.setBorder(BorderFactory.createEmptyBorder());

        // The description scroll pane width is pinned to 90% of the panel.
        mainPanel.add(scrollPane, "wmin 90%, wmax 90%");
        mainPanel.add(hiddenPanelUrlLabel);

        return mainPanel;
    }

    @Override
    protected JComponent createDocumentationLinkPart() {
        // Kept in a field so changeExpandedState can hide it later.
        urlLabel = UISupport.createExternalSBLink(pluginInfo.getInfoUrl(), READ_FULL_DOCUMENTATION_LINK_TEXT);
        urlLabel.setFocusable(true);
        urlLabel.getAccessibleContext().setAccessibleName(integrationName + " - " + READ_FULL_DOCUMENTATION_LINK_TEXT + " " + LINK_TEXT);

        return urlLabel;
    }

    @Override
    protected JComponent createVersionPart() {
       SBLabel label = SBLabelFactory.createDefaultLabelNoUppercase(pluginInfo.getVersion().toString()).build();
       // Adds 15px of empty space to the right of the version text.
       label.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, VERSION_RIGHT_BORDER_WIDTH));

       return label;
    }

    @Override
    protected JComponent createActionButtonPart() {
        InstallAction installAction = new InstallAction();
        installAction.putValue(Action.NAME, INSTALL_BUTTON_TEXT);
        installButton = SBButtonBuilder.createSecondaryButton()
                .setAction(installAction)
                .setSize(ButtonSize.EXTRA_SMALL)
                .setText(INSTALL_BUTTON_TEXT)
                .build();
        installButton.setName(String.format(EXPANDABLE_PANEL_INSTALL_BUTTON_NAME, integrationName));
        // Pressing Enter calls the action directly with a null event. InstallAction never reads
        // its event, so null is accepted.
        installButton.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e){
                if(e.getKeyCode() == KeyEvent.VK_ENTER){
                    installAction.actionPerformed(null);
                }
            }
        });
        // The text is set again after build, so the button reads "Install" whatever the action's
        // name produces.
        installButton.setText(INSTALL_BUTTON_TEXT);
        return installButton;
    }

    @Override
    public void stopSpinning() {
        installButton.setIcon(null);
        installButton.setText(INSTALL_BUTTON_TEXT);
        installButton.setBorderPainted(true);
        // Restores a fixed 65px width at the current height once the spinner text is removed.
        installButton.setPreferredSize(new Dimension(65, installButton.getPreferredSize().height));
    }

    @Override
    public void startSpinning() {
        installButton.setIcon(WAIT_ICON);
        installButton.setText(SPINNING_LABEL_TEXT);
        installButton.setBorderPainted(false);

        // Hands this tile to the container as its spinnable component.
        spinnableContainer.setSpinnableComponent(this);
    }

    @Override
    public void changeExpandedState(boolean expand) {
        super.changeExpandedState(expand);

        // urlLabel is set only after createDocumentationLinkPart runs, so the check skips the call
        // before then. The link is hidden while expanded because the hidden panel shows its own
        // copy.
        if (urlLabel != null) {
            urlLabel.setVisible(!expand);
        }
    }

    private class InstallAction extends AbstractAction {
        @Override
        public void actionPerformed(ActionEvent e) {
            // The spinner starts before the service call, so feedback appears first.
            startSpinning();

            integrationService.installPlugin(pluginInfo.getId().getName(), pluginInfo.getId().getGroupId());

        }
    }
}
