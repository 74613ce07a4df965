/*
 * Tile for a built-in integration described by an IntegrationInfo. It shows a version label, an
 * expandable description and buttons that open the integration's details link. Integrations named
 * exactly "Git" or "Swagger" get a primary Manage button, which calls
 * IntegrationService.manageIntegration, plus a secondary Details button. Every other integration
 * gets only a primary Details button. The documentation-link slot holds an empty panel, and the
 * spinner methods do nothing.
 */
package com.welvitro.integrations.ui.panels.tile;

import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.welvitro.integrations.common.IntegrationInfo;
import com.welvitro.integrations.ui.services.IntegrationService;
import com.welvitro.ready.ui.components.designkit.buttons.ButtonSize;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

import static com.welvitro.integrations.ui.panels.tc.IntegrationPanelTestCompleteNames.DETAILS_BUTTON_NAME;
import static com.welvitro.integrations.ui.panels.tc.IntegrationPanelTestCompleteNames.MANAGE_BUTTON_NAME;

public class DetailsPluginTilePanel extends ExpandableIntegrationPanel {

    private static final String DETAILS_LINK_BUTTON_TEXT = "Details";
    private static final String MANAGE_BUTTON_TEXT = "Manage";

    /**
     * Compared with equals, so matching is exact and case-sensitive: "git" gets only the Details
     * button.
     */
    private static final String GIT_INTEGRATION_NAME = "Git";
    private static final String SWAGGER_HUB_INTEGRATION_NAME = "Swagger";

    private final IntegrationInfo integrationInfo;
    private final IntegrationService integrationService;

    public DetailsPluginTilePanel(IntegrationInfo integrationInfo, IntegrationService integrationService) {
        this.integrationInfo = integrationInfo;
        this.integrationService = integrationService;
        integrationName = integrationInfo.getName();
        description = integrationInfo.getDescription();
        categoryName = integrationInfo.getCategory();
        buildUI();
    }

    @Override
    public List<JComponent> getFilteringComponents() {
        List<JComponent> components = super.getFilteringComponents();
        // Adding the description component lets search match description text too.
        components.add(getDescComponent());
        return components;
    }

    @Override
    protected JPanel createHiddenPanel() {
        // Unlike the available tile, the hidden part holds only the description, with no
        // documentation link.
        JPanel mainPanel = new SBPanel(new MigLayout("", "0[]0", ""));
        createDescriptionElement();

        CommonJScrollPane scrollPane = new CommonJScrollPane(getDescComponent());
        scrollPane.setBorder(BorderFactory.createEmptyBorder());

        mainPanel.add(scrollPane, "wmin 90%, wmax 90%");
        return mainPanel;
    }

    @Override
    protected JComponent createDocumentationLinkPart() {
        // An empty panel still fills the slot, so the layout keeps its shape.
        return new SBPanel();
    }

    @Override
    protected JComponent createVersionPart() {
        // Version is already a String and is shown as given.
        return SBLabelFactory.createDefaultLabelNoUppercase(integrationInfo.getVersion()).build();
    }

    @Override
    protected JComponent createActionButtonPart() {
        // One adapter per tile, attached to whichever Details button is built below.
        MouseAdapter openUrlMouseAdapter = UISupport.getOpenUrlMouseAdapter(integrationInfo.getDetailsLink());

        if (integrationName.equals(GIT_INTEGRATION_NAME) || integrationName.equals(SWAGGER_HUB_INTEGRATION_NAME)) {
            return createPanelWithManageAction(openUrlMouseAdapter);
        } else {
            return createDetailsButton(openUrlMouseAdapter, true);
        }
    }

    private JPanel createPanelWithManageAction(MouseAdapter openUrlMouseAdapter) {
        // Two columns with an 8px gap and no outer insets.
        JPanel panel = new SBPanel(new MigLayout("", "0[]8[]0", "0[]0"));

        ManageIntegrationAction manageIntegrationAction = new ManageIntegrationAction();
        manageIntegrationAction.putValue(Action.NAME, MANAGE_BUTTON_TEXT);
        JButton manageButton = SBButtonBuilder.createPrimaryButton()
                .setAction(manageIntegrationAction)
                .setText(MANAGE_BUTTON_TEXT)
                .setSize(ButtonSize.EXTRA_SMALL)
                .build();
        manageButton.setName(String.format(MANAGE_BUTTON_NAME, integrationName));
        // Gives screen readers, for example, "Manage - Git".
        manageButton.getAccessibleContext().setAccessibleName(MANAGE_BUTTON_TEXT + " - " + integrationName);
        // Enter runs the action directly with a null event, which the action does not read.
        manageButton.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e){
                if(e.getKeyCode() == KeyEvent.VK_ENTER){
                    manageIntegrationAction.actionPerformed(null);
                }
            }
        });

        // Secondary style here keeps Manage as the single primary button in the pair.
        JButton detailsButton = createDetailsButton(openUrlMouseAdapter, false);
        detailsButton.getAccessibleContext().setAccessibleName(DETAILS_LINK_BUTTON_TEXT + " - " + integrationName);

        panel.add(manageButton);
        panel.add(detailsButton);

        return panel;
    }

    private JButton createDetailsButton(MouseAdapter openUrlMouseAdapter, boolean primaryStyle) {
        SBButtonBuilder builder;
        // A true primaryStyle gives the primary look, used when Details is the only button.
        if (primaryStyle) {
            builder = SBButtonBuilder.createPrimaryButton();
        } else {
            builder = SBButtonBuilder.createSecondaryButton();
        }
        JButton button = builder
                .setText(DETAILS_LINK_BUTTON_TEXT)
                .setSize(ButtonSize.EXTRA_SMALL)
                .build();
        button.setName(String.format(DETAILS_BUTTON_NAME, integrationName));
        // Fixed 65px width at the button's own height.
        button.setPreferredSize(new Dimension(65, button.getPreferredSize().height));
        button.addMouseListener(openUrlMouseAdapter);
        // Mouse and keyboard both open the same details link.
        button.addKeyListener(UISupport.getOpenUrlKeyAdapter(integrationInfo.getDetailsLink()));
        return button;
    }

    /**
     * These tiles install nothing, so there is no progress state to show.
     */
    @Override
    public void startSpinning() {
        // not needed
    }

    @Override
    public void stopSpinning() {
        // not needed
    }

    private class ManageIntegrationAction extends AbstractAction {

        @Override
        public void actionPerformed(ActionEvent e) {
            // Only Git and Swagger tiles have this action, so only their names reach
            // manageIntegration.
            integrationService.manageIntegration(integrationName);
        }
    }
}
