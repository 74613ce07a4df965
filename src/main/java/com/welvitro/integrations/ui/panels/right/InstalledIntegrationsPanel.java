/*
 * Builds the right-hand panel that lists installed plugins and built-in integrations as tiles,
 * grouped by category and filtered by a search field. createCategories asks the IntegrationService
 * for both lists and turns each entry into a tile. It sorts every tile by name and registers each
 * tile's filterable components with the inherited componentMarker and search listener. It then
 * groups the tiles into categories ordered by category name. An installed plugin with no matching
 * entry among the available plugins is put in the Custom category.
 */
package com.welvitro.integrations.ui.panels.right;

import com.eviware.soapui.plugins.AvailablePlugin;
import com.eviware.soapui.plugins.Plugin;
import com.eviware.soapui.plugins.PluginInfo;
import com.eviware.soapui.support.SBPanel;
import com.welvitro.integrations.common.IntegrationInfo;
import com.welvitro.integrations.ui.panels.ScrollableIntegrationPanel;
import com.welvitro.integrations.ui.panels.TileCategory;
import com.welvitro.integrations.ui.panels.tile.DetailsPluginTilePanel;
import com.welvitro.integrations.ui.panels.tile.ExpandableIntegrationPanel;
import com.welvitro.integrations.ui.panels.tile.InstalledPluginTilePanel;
import com.welvitro.integrations.ui.services.IntegrationService;
import com.welvitro.ready.ui.style.integrations.IntegrationPanelStyle;
import com.welvitro.ready.util.search.SearchField;
import com.welvitro.ready.util.search.SearchStateListener;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import java.util.stream.Collectors;

import javax.swing.JComponent;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

import static com.welvitro.integrations.ui.panels.tc.IntegrationPanelTestCompleteNames.INSTALLED_PANEL_SCROLLPANE_NAME;
import static com.welvitro.integrations.ui.panels.tc.IntegrationPanelTestCompleteNames.INSTALLED_PANEL_SEARCH_FIELD_NAME;

public class InstalledIntegrationsPanel extends ScrollableIntegrationPanel {

    private static final String TITLE = "Manage Installed Integrations";
    /**
     * Category given to installed plugins that have no entry among the available plugins. It is
     * grouped and sorted with the other category names.
     */
    public static final String CATEGORY_CUSTOM = "Custom";

    private static final String SEARCH_FIELD = "Search Field";

    public InstalledIntegrationsPanel(IntegrationService integrationService) {
        super(integrationService);
        // Single-column layout with a 30px left and 12px right inset. It has two rows of natural
        // height separated by gaps of 19, 0 and 13px, and a third row that fills and grows to take
        // the remaining height.
        setLayout(new MigLayout("wrap", "30[fill,grow]12", "19[]0[]13[fill,grow]0"));
        // From here the service holds a reference to this panel as one of its event listeners.
        integrationService.addEventListener(this);

        // Uses the name from the shared component-name constants so the scroll pane can be located
        // by name.
        scrollPane.setName(INSTALLED_PANEL_SCROLLPANE_NAME);
    }

    @Override
    protected JPanel createSearchFieldPanel() {
        // One column that grows and fills, with no left gap and a 17px right gap.
        JPanel searchFieldPanel = new SBPanel(new MigLayout("", "0[grow,fill]17"));

        // Search state goes to integrationSearchStateListener, which setComponentsToFilter later
        // supplies with the tile list.
        searchField = new SearchField(new SearchStateListener[]{integrationSearchStateListener});
        searchField.setName(INSTALLED_PANEL_SEARCH_FIELD_NAME);
        // Accessible name is "Manage Installed Integrations Search Field".
        searchField.getAccessibleContext().setAccessibleName(TITLE + " " + SEARCH_FIELD);
        searchFieldPanel.add(searchField);

        return searchFieldPanel;
    }

    @Override
    protected List<TileCategory> createCategories() {
        Collection<Plugin> installedPluginsList = integrationService.getInstalledPluginsList();
        List<IntegrationInfo> builtInIntegrations = integrationService.getBuiltInIntegrations();

        List<ExpandableIntegrationPanel> installedPluginPanels = createInstalledPluginPanels(installedPluginsList);
        // Built-in tiles are appended to the plugin tiles so both kinds are sorted and grouped
        // together.
        installedPluginPanels.addAll(createBuiltInPluginPanels(builtInIntegrations));
        // Natural String order is case-sensitive, so "Zeta" sorts before "alpha". groupingBy keeps
        // encounter order, so each category's list stays in this name order.
        installedPluginPanels.sort(Comparator.comparing(ExpandableIntegrationPanel::getIntegrationName));

        setComponentsToFilter(installedPluginPanels);

        // The category model is built only after filtering is registered for the same tiles.
        Map<String, List<ExpandableIntegrationPanel>> categoriesModel = createCategoriesModelFromExistingTiles(installedPluginPanels);
        return createCategoryPanels(categoriesModel);
    }

    @Override
    protected String getTitle() {
        return TITLE;
    }

    @Override
    protected Color getBackgroundColor() {
        return IntegrationPanelStyle.RIGHT_PANEL_BACKGROUND;
    }

    private List<ExpandableIntegrationPanel> createInstalledPluginPanels(Collection<Plugin> installedPluginsList) {
        List<ExpandableIntegrationPanel> allIntegrationTiles = new ArrayList<>();
        for (Plugin plugin : installedPluginsList) {
            // Looks up the installed plugin's id among the available plugins.
            Optional<AvailablePlugin> remotePlugin = integrationService.findInAvailablePluginsById(plugin.getInfo().getId());
            PluginInfo pluginInfo = getPluginInfo(plugin, remotePlugin);

            // Category and description come from the chosen PluginInfo, so an available-plugin
            // entry overrides the local description. The last argument is this panel.
            ExpandableIntegrationPanel integrationTile = new InstalledPluginTilePanel(plugin, pluginInfo.getCategory(), integrationService,
                    pluginInfo.getDescription(), this);
            allIntegrationTiles.add(integrationTile);
        }
        return allIntegrationTiles;
    }

    /**
     * Prefers the available plugin's info. Otherwise it takes the plugin's own info and calls
     * setCategory on that returned object.
     */
    private PluginInfo getPluginInfo(Plugin plugin, Optional<AvailablePlugin> remotePlugin) {
        PluginInfo pluginInfo;
        if (remotePlugin.isPresent()) {
            pluginInfo = remotePlugin.get().getPluginInfo();
        } else {
            pluginInfo = plugin.getInfo();
            pluginInfo.setCategory(CATEGORY_CUSTOM);
        }
        return pluginInfo;
    }

    private List<ExpandableIntegrationPanel> createBuiltInPluginPanels(List<IntegrationInfo> builtInIntegrations) {
        List<ExpandableIntegrationPanel> allBuiltInIntegrationTiles = new ArrayList<>();
        for (IntegrationInfo integrationInfo : builtInIntegrations) {
            ExpandableIntegrationPanel integrationTile = new DetailsPluginTilePanel(integrationInfo, integrationService);
            allBuiltInIntegrationTiles.add(integrationTile);
        }
        return allBuiltInIntegrationTiles;
    }

    /**
     * Collectors.groupingBy throws NullPointerException if any tile returns a null category name.
     */
    private Map<String, List<ExpandableIntegrationPanel>> createCategoriesModelFromExistingTiles(List<ExpandableIntegrationPanel> expandableIntegrationPanels) {
        Map<String,List<ExpandableIntegrationPanel>> categoryListMap = expandableIntegrationPanels.stream()
                .collect(Collectors.groupingBy(ExpandableIntegrationPanel::getCategoryName));
        // Copying into a TreeMap orders the categories by name, for example "Custom" before
        // "Testing".
        return new TreeMap<>(categoryListMap);
    }

    private void setComponentsToFilter(List<ExpandableIntegrationPanel> panelsToFilter) {
        for (ExpandableIntegrationPanel panel : panelsToFilter) {
            List<JComponent> componentsToFilter = panel.getFilteringComponents();
            // Each filterable component is registered with a null second argument.
            componentsToFilter.forEach((JComponent component) -> componentMarker.addComponent(component, null));
        }
        // The listener receives the complete sorted list, including tiles of both kinds.
        integrationSearchStateListener.setExpandableIntegrationPanels(panelsToFilter);
    }
}
