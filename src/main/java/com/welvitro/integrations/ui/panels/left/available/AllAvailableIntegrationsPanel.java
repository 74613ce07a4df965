/*
 * Lists every installable integration as tiles, grouped into categories, with a search field that
 * filters the tiles. It fills the hooks of ScrollableIntegrationPanel: search panel, categories,
 * title and background. createCategories builds tiles for available plugins, and adds third-party
 * tiles only when there is at least one plugin. It sorts all tiles by integration name and
 * registers their filterable components with componentMarker. It then hands the tiles to the
 * shared search listener and groups them into categories ordered by name.
 */
package com.welvitro.integrations.ui.panels.left.available;

import com.eviware.soapui.plugins.AvailablePlugin;
import com.eviware.soapui.support.SBPanel;
import com.welvitro.integrations.common.IntegrationInfo;
import com.welvitro.integrations.ui.IntegrationPanelTool;
import com.welvitro.integrations.ui.panels.ScrollableIntegrationPanel;
import com.welvitro.integrations.ui.panels.TileCategory;
import com.welvitro.integrations.ui.panels.tile.AvailableTilePanel;
import com.welvitro.integrations.ui.panels.tile.DetailsPluginTilePanel;
import com.welvitro.integrations.ui.panels.tile.ExpandableIntegrationPanel;
import com.welvitro.integrations.ui.services.IntegrationService;
import com.welvitro.ready.ui.components.designkit.labels.SBLabel;
import com.welvitro.ready.ui.style.integrations.IntegrationPanelStyle;
import com.welvitro.ready.util.search.SearchField;
import com.welvitro.ready.util.search.SearchStateListener;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

import static com.welvitro.integrations.ui.panels.tc.IntegrationPanelTestCompleteNames.AVAILABLE_PANEL_INSTALL_FROM_FILE_LABEL_NAME;
import static com.welvitro.integrations.ui.panels.tc.IntegrationPanelTestCompleteNames.AVAILABLE_PANEL_SCROLLPANE_NAME;
import static com.welvitro.integrations.ui.panels.tc.IntegrationPanelTestCompleteNames.AVAILABLE_PANEL_SEARCH_FIELD_NAME;

public class AllAvailableIntegrationsPanel extends ScrollableIntegrationPanel {

    private static final String TITLE = "All Available Integrations";
    private static final String SEARCH_FIELD = "Search Field";

    public AllAvailableIntegrationsPanel(IntegrationService integrationService) {
        super(integrationService);
        // Passes this panel to the service's event listeners, so it relies on the inherited type
        // to fit that listener role.
        integrationService.addEventListener(this);
        scrollPane.getViewport().setFocusable(false);
        this.setBorder(BorderFactory.createEmptyBorder(8, 0, 0, 0));
        scrollPane.setName(AVAILABLE_PANEL_SCROLLPANE_NAME);
    }

    @Override
    protected JPanel createSearchFieldPanel() {
        JPanel searchFieldPanel = new SBPanel();
        // The search field gets at most 90% of the width and the install link at most 10%, with a
        // 27-pixel gap between them.
        searchFieldPanel.setLayout(new MigLayout("", "0[:90%,fill]27[:10%,fill]0", "7[]18"));

        // Search events go to the inherited integrationSearchStateListener, which is given the
        // full tile list in setComponentsToFilter.
        searchField = new SearchField(new SearchStateListener[]{integrationSearchStateListener});
        searchField.setName(AVAILABLE_PANEL_SEARCH_FIELD_NAME);
        // The accessible name becomes "All Available Integrations Search Field".
        searchField.getAccessibleContext().setAccessibleName(TITLE + " " + SEARCH_FIELD);
        searchFieldPanel.add(searchField);

        SBLabel installFromFileLabel = IntegrationPanelTool.createInstallFromFileLabel(integrationService);
        installFromFileLabel.setName(AVAILABLE_PANEL_INSTALL_FROM_FILE_LABEL_NAME);
        searchFieldPanel.add(installFromFileLabel);

        return searchFieldPanel;
    }

    @Override
    protected List<TileCategory> createCategories() {
        List<AvailablePlugin> availablePlugins = integrationService.getAvailableIntegrationsList();
        List<IntegrationInfo> thirdPartyIntegrations = null;
        // Third-party integrations are fetched only when at least one plugin is available. With
        // zero plugins, both later null checks skip, and the result has no tiles and no
        // categories.
        if (availablePlugins.size() > 0) {
            thirdPartyIntegrations = integrationService.getAvailableThirdPartyIntegrations();
        }
        // This returns a fresh mutable list, which the addAll and sort calls below depend on.
        List<ExpandableIntegrationPanel> allIntegrationTiles = createIntegrationTileListFromAvailablePluginList(availablePlugins);
        List<ExpandableIntegrationPanel> allPluginTiles = null;

        if (thirdPartyIntegrations != null) {
            allPluginTiles = createPluginTileListFromThirdPartyPluginList(thirdPartyIntegrations);
        }

        if (allPluginTiles != null) {
            allIntegrationTiles.addAll(allPluginTiles);
        }

        // Sorting happens before grouping. groupingBy keeps the order in which tiles arrive, so
        // the tiles inside each category stay sorted by integration name.
        allIntegrationTiles.sort(Comparator.comparing(ExpandableIntegrationPanel::getIntegrationName));
        // Components are registered for filtering before the category panels are built. The search
        // listener receives the same sorted list.
        setComponentsToFilter(allIntegrationTiles);
        Map<String, List<ExpandableIntegrationPanel>> categoriesModel = createCategoriesModelFromExistingTiles(allIntegrationTiles);
        return createCategoryPanels(categoriesModel);
    }

    @Override
    protected String getTitle() {
        return TITLE;
    }

    @Override
    protected Color getBackgroundColor() {
        return IntegrationPanelStyle.LEFT_PANEL_BACKGROUND;
    }

    private List<ExpandableIntegrationPanel> createIntegrationTileListFromAvailablePluginList(List<AvailablePlugin> availablePlugins) {
        List<ExpandableIntegrationPanel> allIntegrationTiles = new ArrayList<>();
        for (AvailablePlugin plugin : availablePlugins) {
            // Only available plugins get a tile that also receives this panel; third-party tiles
            // are built without it.
            ExpandableIntegrationPanel integrationTile = new AvailableTilePanel(plugin.getPluginInfo(), integrationService, this);
            allIntegrationTiles.add(integrationTile);
        }
        return allIntegrationTiles;
    }

    private List<ExpandableIntegrationPanel> createPluginTileListFromThirdPartyPluginList(List<IntegrationInfo> integrationInfos) {
        List<ExpandableIntegrationPanel> allThirdPartyIntegrations = new ArrayList<>();
        for (IntegrationInfo integrationInfo : integrationInfos) {
            ExpandableIntegrationPanel pluginTile = new DetailsPluginTilePanel(integrationInfo, integrationService);
            allThirdPartyIntegrations.add(pluginTile);
        }
        return allThirdPartyIntegrations;
    }

    private Map<String, List<ExpandableIntegrationPanel>> createCategoriesModelFromExistingTiles(List<ExpandableIntegrationPanel> expandableIntegrationPanels) {
        Map<String, List<ExpandableIntegrationPanel>> categoryListMap = expandableIntegrationPanels.stream()
                .collect(Collectors.groupingBy(ExpandableIntegrationPanel::getCategoryName));
        // The TreeMap orders categories by case-sensitive String order, so for example "Zephyr"
        // sorts before "api".
        return new TreeMap<String, List<ExpandableIntegrationPanel>>(categoryListMap);
    }

    private void setComponentsToFilter(List<ExpandableIntegrationPanel> panelsToFilter) {
        for (ExpandableIntegrationPanel panel : panelsToFilter) {
            List<JComponent> componentsToFilter = panel.getFilteringComponents();
            // Each tile may give several components, and each one is marked separately so the
            // search can match any of them.
            componentsToFilter.forEach(component -> componentMarker.addComponent(component, null));
        }
        integrationSearchStateListener.setExpandableIntegrationPanels(panelsToFilter);
    }
}
