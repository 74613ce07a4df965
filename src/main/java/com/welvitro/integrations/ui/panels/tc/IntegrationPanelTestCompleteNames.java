/*
 * Holds the component names passed to setName so UI components can be found by name. Fixed names
 * serve single panels. Names containing "%s" are filled with String.format using the integration
 * name, so MANAGE_BUTTON_NAME with "Git" gives "Git_manage_button". This keeps the names of
 * per-tile components distinct across tiles.
 */
package com.welvitro.integrations.ui.panels.tc;

public class IntegrationPanelTestCompleteNames {

    public static final String LEFT_INTEGRATION_PANEL_NAME = "left_integration_panel";
    public static final String RIGHT_INTEGRATION_PANEL_NAME = "right_integration_panel";
    public static final String FEATURED_INTEGRATION_PANEL_NAME = "featured_integration_panel";

    public static final String AVAILABLE_INTEGRATION_PANEL_NAME = "available_integration_panel";
    public static final String ONLINE_PANEL_NAME = "online_panel";
    public static final String OFFLINE_PANEL_NAME = "offline_panel";

    /**
     * Each search field and scroll pane has its own name, one for the available panel and one for
     * the installed panel.
     */
    public static final String AVAILABLE_PANEL_SEARCH_FIELD_NAME = "available_integrations_panel_search_field";
    public static final String INSTALLED_PANEL_SEARCH_FIELD_NAME = "installed_panel_search_field";

    public static final String AVAILABLE_PANEL_SCROLLPANE_NAME = "available_panel_scrollpane";
    public static final String INSTALLED_PANEL_SCROLLPANE_NAME = "installed_panel_scrollpane";

    public static final String AVAILABLE_PANEL_INSTALL_FROM_FILE_LABEL_NAME =
            "available_integrations_panel_install_from_file_label";

    /**
     * Each pattern takes exactly one argument. String.format throws MissingFormatArgumentException
     * if none is given, and ignores any extra arguments.
     */
    public static final String EXPANDABLE_PANEL_NAME = "%s_expandable_integration_panel";
    public static final String EXPAND_BUTTON_NAME = "%s_expand_button";
    public static final String EXPANDABLE_INTEGRATION_PANEL_DESCRIPTION_NAME = "%s_description";
    /**
     * This differs from EXPANDABLE_PANEL_NAME, so a tile's name label and the tile itself never
     * share a name.
     */
    public static final String EXPANDABLE_INTEGRATION_PANEL_NAME = "%s_name";
    public static final String DOCUMENTATION_LINK_LABEL_NAME = "%s_documentation_link";
    public static final String VERSION_LABEL_NAME = "%s_version_label";

    public static final String EXPANDABLE_PANEL_INSTALL_BUTTON_NAME = "%s_expandable_panel_install_button";
    public static final String MANAGE_BUTTON_NAME = "%s_manage_button";
    public static final String DETAILS_BUTTON_NAME = "%s_details_button";
    public static final String UPDATE_BUTTON_NAME = "%s_update_button";
    public static final String REMOVE_BUTTON_NAME = "%s_remove_button";

    /**
     * Featured tiles use their own suffixes, so a featured tile and an expandable tile for the
     * same integration get different names.
     */
    public static final String FEATURED_TILE_NAME = "%s_featured_tile_name";
    public static final String FEATURED_TILE_DESCRIPTION_NAME = "%s_featured_tile_description";
    public static final String FEATURED_TILE_DETAILS_BUTTON_NAME = "%s_featured_tile_details_button";
    public static final String FEATURED_TILE_INSTALL_BUTTON_NAME = "%s_featured_tile_install_button";

    /**
     * Category names are formatted with the category name rather than an integration name.
     */
    public static final String CATEGORY_PANEL_NAME = "%s_category_panel";
    public static final String CATEGORY_NAME_LABEL = "%s_category_name_label";
}
