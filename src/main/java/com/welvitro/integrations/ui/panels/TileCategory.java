/*
 * Groups integration tiles under a bold, focusable title and hides the whole group when none of
 * its tiles are visible. Call setIntegrationTileList before buildUI, because buildUI adds only the
 * tiles held at that moment. A list set later is stored but never added to the panel.
 * updateVisibility is meant to run after tile visibility changes, such as after search filtering.
 */
package com.welvitro.integrations.ui.panels;

import com.eviware.soapui.support.SBPanel;
import com.welvitro.integrations.ui.panels.tile.AvailableTilePanel;
import com.welvitro.integrations.ui.panels.tile.ExpandableIntegrationPanel;
import com.welvitro.ready.ui.components.designkit.labels.SBLabel;
import com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory;
import com.welvitro.ready.ui.style.integrations.IntegrationPanelStyle;
import com.welvitro.soapui.ui.components.FontFactory;

import java.awt.Font;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

import static com.welvitro.integrations.ui.panels.tc.IntegrationPanelTestCompleteNames.CATEGORY_NAME_LABEL;
import static com.welvitro.integrations.ui.panels.tc.IntegrationPanelTestCompleteNames.CATEGORY_PANEL_NAME;

public class TileCategory extends SBPanel {

    private final String categoryName;
    private List<ExpandableIntegrationPanel> integrationTilePanelList = new ArrayList<>();
    private JPanel mainPanel;
    private SBLabel categoryNameLabel;
    private JPanel categoriesPanel;

    public TileCategory(String name) {
        this.categoryName = name;
        this.categoryNameLabel = SBLabelFactory.createDefaultLabelNoUppercase(categoryName).build();
        // The formatted name is stored as the Swing component name, but getName below returns the
        // raw category name, so this stored value is never read back through getName.
        this.setName(String.format(CATEGORY_PANEL_NAME, categoryName));
    }

    public void buildUI() {

        this.setLayout(new MigLayout("wrap", "0[fill,grow]8", "0[]10"));
        mainPanel = new SBPanel(new MigLayout("wrap", "0[fill,grow]0", "0[]5[]0"));
        categoriesPanel = new SBPanel(new MigLayout("wrap,hidemode 3", "0[fill,grow]0", "0[]8"));

        createCategoryTitleLabel();

        // Tiles are added in the list's own order, so any sorting must happen before the list is
        // passed in.
        integrationTilePanelList.forEach(categoriesPanel::add);
        mainPanel.add(categoryNameLabel);
        mainPanel.add(categoriesPanel);
        this.add(mainPanel);
    }


    private void createCategoryTitleLabel() {

        Font titleFont = FontFactory.createSemibold(14);
        categoryNameLabel.setName(String.format(CATEGORY_NAME_LABEL, categoryName));
        categoryNameLabel.setForeground(IntegrationPanelStyle.CATEGORY_TITLE_COLOR);
        categoryNameLabel.setFont(titleFont);
        categoryNameLabel.setFocusable(true);
    }

    /**
     * Matches by equals against the tile list, so the argument must be one of the same tile
     * instances, not a fresh tile for the same integration.
     */
    public boolean contains(AvailableTilePanel integrationTile) {
        return integrationTilePanelList.contains(integrationTile);
    }

    public void setIntegrationTileList(List<ExpandableIntegrationPanel> integrationTileList) {
        // Keeps the caller's list itself, not a copy, so later changes the caller makes to that
        // list affect contains and updateVisibility.
        integrationTilePanelList = integrationTileList;
    }

    @Override
    public String getName() {
        return categoryName;
    }

    /**
     * For example, with three tiles all hidden by a search, the count stays 0 and the category
     * heading disappears too. An empty tile list also hides the category.
     */
    public void updateVisibility() {
        int visiblePanels = 0;
        for(ExpandableIntegrationPanel panel : integrationTilePanelList) {
            if(panel.isVisible()) {
                visiblePanels++;
            }
        }

        setVisible(visiblePanels>0);
    }
}
