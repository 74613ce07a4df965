/*
 * Shows a third-party integration as a tile whose Details button opens the integration's details
 * link, with the name and description read from its IntegrationInfo.
 */
package com.welvitro.integrations.ui.panels.tile.featured;

import com.eviware.soapui.support.UISupport;
import com.welvitro.integrations.common.IntegrationInfo;
import com.welvitro.ready.ui.components.designkit.buttons.ButtonSize;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;

import javax.swing.JButton;

import static com.welvitro.integrations.ui.panels.tc.IntegrationPanelTestCompleteNames.FEATURED_TILE_DETAILS_BUTTON_NAME;

public class ThirdPartyFeatureTile extends FeaturedTile {

    private static final String DETAILS_BUTTON_TEXT = "Details";

    private final IntegrationInfo integrationInfo;

    /**
     * The field is set before buildUI, which calls getTileName and getDescription during building.
     */
    public ThirdPartyFeatureTile(IntegrationInfo integrationInfo) {
        this.integrationInfo = integrationInfo;
        buildUI();
    }

    @Override
    protected JButton getActionButton() {
        JButton detailsButton = SBButtonBuilder
                .createPrimaryButton()
                .setText(DETAILS_BUTTON_TEXT)
                .setSize(ButtonSize.EXTRA_SMALL)
                .build();
        // The component name embeds the tile name, giving each tile's button its own lookup name.
        detailsButton.setName(String.format(FEATURED_TILE_DETAILS_BUTTON_NAME, getTileName()));
        // The button has no action, so both a mouse adapter and a key adapter are attached to open
        // the link for pointer and keyboard use.
        detailsButton.addMouseListener(UISupport.getOpenUrlMouseAdapter(integrationInfo.getDetailsLink()));
        detailsButton.addKeyListener(UISupport.getOpenUrlKeyAdapter(integrationInfo.getDetailsLink()));
        detailsButton.getAccessibleContext().setAccessibleName("Details - " + getTileName());
        return detailsButton;
    }

    @Override
    public String getTileName() {
        return integrationInfo.getName();
    }

    @Override
    protected String getDescription() {
        return integrationInfo.getDescription();
    }
}
