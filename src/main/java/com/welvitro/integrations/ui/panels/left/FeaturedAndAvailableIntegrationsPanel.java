/*
 * Switches between an online view and an offline message using a CardLayout. The online view has
 * featured integrations above all available ones. The offline view has a message and an
 * install-from-file link. Both cards are built in the constructor, which also picks the card to
 * show. It picks by whether the service reports at least one available integration. The card is
 * chosen only during construction, so a later change in availability does not switch cards here.
 */
package com.welvitro.integrations.ui.panels.left;

import com.eviware.soapui.support.SBPanel;
import com.welvitro.integrations.ui.IntegrationPanelTool;
import com.welvitro.integrations.ui.panels.left.available.AllAvailableIntegrationsPanel;
import com.welvitro.integrations.ui.panels.left.featured.FeaturedIntegrationsPanel;
import com.welvitro.integrations.ui.services.IntegrationService;
import com.welvitro.ready.ui.components.designkit.labels.LabelSize;
import com.welvitro.ready.ui.components.designkit.labels.SBLabel;
import com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory;
import com.welvitro.ready.ui.style.integrations.IntegrationPanelStyle;

import java.awt.CardLayout;

import javax.swing.JPanel;
import javax.swing.SwingConstants;

import net.miginfocom.swing.MigLayout;

import static com.welvitro.integrations.ui.panels.tc.IntegrationPanelTestCompleteNames.AVAILABLE_INTEGRATION_PANEL_NAME;
import static com.welvitro.integrations.ui.panels.tc.IntegrationPanelTestCompleteNames.FEATURED_INTEGRATION_PANEL_NAME;
import static com.welvitro.integrations.ui.panels.tc.IntegrationPanelTestCompleteNames.OFFLINE_PANEL_NAME;
import static com.welvitro.integrations.ui.panels.tc.IntegrationPanelTestCompleteNames.ONLINE_PANEL_NAME;

public class FeaturedAndAvailableIntegrationsPanel extends SBPanel {

    private static final String OFFLINE_PANEL_MESSAGE = "An internet connection is required to<br>install and upgrade integrations";
    /**
     * These keys link the add calls in buildUI to the show calls in showApplicableMode, so each
     * key must match in both places.
     */
    private static final String ONLINE_PANEL_CARD = "ONLINE";
    private static final String OFFLINE_PANEL_CARD = "OFFLINE";

    private final IntegrationService integrationService;
    private JPanel modeCardLayoutPanel;
    private CardLayout modeCardLayout;


    public FeaturedAndAvailableIntegrationsPanel(IntegrationService integrationService) {
        this.integrationService = integrationService;
        buildUI();
    }

    private void buildUI() {
        // A single growing cell lets the card panel fill this whole panel.
        this.setLayout(new MigLayout("", "0[fill,grow]0", "0[fill,grow]0"));
        modeCardLayout = new CardLayout();

        modeCardLayoutPanel = new SBPanel(modeCardLayout);

        JPanel onlinePanel = createOnlinePanel();
        onlinePanel.setName(ONLINE_PANEL_NAME);

        JPanel offlinePanel = createOfflinePanel();
        offlinePanel.setName(OFFLINE_PANEL_NAME);

        modeCardLayoutPanel.add(onlinePanel, ONLINE_PANEL_CARD);
        modeCardLayoutPanel.add(offlinePanel, OFFLINE_PANEL_CARD);

        this.add(modeCardLayoutPanel);

        // This must run after both cards are added, because CardLayout.show can only switch to
        // cards that have been registered.
        showApplicableMode();
    }

    private JPanel createOnlinePanel() {
        // Two growing rows are used, the first for the featured panel and the second for the
        // available panel.
        JPanel onlinePanel = new SBPanel(new MigLayout("wrap,hidemode 3", "30[fill,grow]12", "0[fill,grow]0[fill,grow]0"));
        FeaturedIntegrationsPanel upperPanel = new FeaturedIntegrationsPanel(integrationService);
        upperPanel.setName(FEATURED_INTEGRATION_PANEL_NAME);
        AllAvailableIntegrationsPanel lowerPanel = new AllAvailableIntegrationsPanel(integrationService);
        lowerPanel.setName(AVAILABLE_INTEGRATION_PANEL_NAME);
        // When there is no featured content, the layout is replaced with a single-row one so the
        // available list takes the full height. Otherwise the featured panel is docked north, with
        // gaps that match the 30 and 12 column insets.
        if (upperPanel.isThereAnyContent()) {
            onlinePanel.add(upperPanel, "dock north, gapx 30px 12px");
            onlinePanel.add(lowerPanel);
        } else {
            onlinePanel.setLayout(new MigLayout("wrap,hidemode 3", "30[fill,grow]12", "0[fill,grow]0"));
            onlinePanel.add(lowerPanel);
        }
        return onlinePanel;
    }

    private JPanel createOfflinePanel() {
        JPanel mainPanel = new SBPanel(new MigLayout("wrap,al center 13%", "0[]0", "0[]35[]0"));
        SBLabel messageLabel = SBLabelFactory.createSemiboldLabel(OFFLINE_PANEL_MESSAGE)
                .labelSize(LabelSize.H2)
                .build();
        messageLabel.setHorizontalAlignment(SwingConstants.CENTER);
        messageLabel.setForeground(IntegrationPanelStyle.OFFLINE_PANEL_TEXT_COLOR);
        mainPanel.add(messageLabel, "al center");
        // The install-from-file link is kept in the offline card, so local installs still work
        // without the online list.
        mainPanel.add(IntegrationPanelTool.createInstallFromFileLabel(integrationService), "al center");

        return mainPanel;
    }

    private void showApplicableMode() {
        // The online panel is built even when this size is 0. For example, an empty list shows the
        // offline card, and any non-empty list shows the online card.
        int availablePanelsSize = integrationService.getAvailableIntegrationsList().size();

        if (availablePanelsSize > 0) {
            modeCardLayout.show(modeCardLayoutPanel, ONLINE_PANEL_CARD);
        } else {
            modeCardLayout.show(modeCardLayoutPanel, OFFLINE_PANEL_CARD);
        }
    }
}
