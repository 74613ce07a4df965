/*
 * Holds plain constants with no behaviour; the view reads them statically, so changing one
 * recolours each place that uses it.
 */
package com.welvitro.ready.ui.style.integrations;

import java.awt.Color;

/**
 * Colours of the integrations view.
 */
public class IntegrationPanelStyle {

	public static final Color SECTION_TITLE_COLOR = new Color(0x2B2F36);
	public static final Color CATEGORY_TITLE_COLOR = new Color(0x5A6270);
	/**
	 * Reuses the shared Color.WHITE instance rather than a new Color.
	 */
	public static final Color SEARCH_FIELD_BACKGROUND_COLOR = Color.WHITE;
	public static final Color LEFT_PANEL_BACKGROUND = new Color(0xF4F5F7);
	public static final Color RIGHT_PANEL_BACKGROUND = new Color(0xFFFFFF);
	public static final Color OFFLINE_PANEL_TEXT_COLOR = new Color(0x7A828E);
	public static final Color TEXT_COLOR = new Color(0x2B2F36);
}
