/*
 * Applies search text to the integration tiles. Tiles whose name or description contains the text,
 * ignoring case, are shown and expanded; the rest are hidden and the matches are marked.
 * Categories and then the parent panel recompute their visibility, so when nothing matches the
 * parent shows its empty state. Both setters must run before any filter event, because both lists
 * are used without null checks.
 */
package com.welvitro.integrations.ui.panels;

import com.welvitro.integrations.ui.panels.tile.ExpandableIntegrationPanel;
import com.welvitro.ready.util.search.ComponentMarker;
import com.welvitro.ready.util.search.SearchStateListener;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class IntegrationSearchStateListener implements SearchStateListener {
	private final ComponentMarker componentMarker;
	private final ScrollableIntegrationPanel parentPanel;

	private List<ExpandableIntegrationPanel> expandableIntegrationPanels;
	private List<TileCategory> categories;

   	public IntegrationSearchStateListener(ComponentMarker componentMarker, ScrollableIntegrationPanel parentPanel) {
		this.componentMarker = componentMarker;
		this.parentPanel = parentPanel;
	}

	public void setExpandableIntegrationPanels(List<ExpandableIntegrationPanel> expandableIntegrationPanels) {
		this.expandableIntegrationPanels = expandableIntegrationPanels;
	}

	public void setCategoryModel(List<TileCategory> categories) {
		this.categories = categories;
	}

	@Override
	public void setFilterText(String text) {
		// Blank text is ignored here; only clearFilterText resets the filter.
		if (StringUtils.isBlank(text)) {
			return;
		}

		componentMarker.mark(text);
		setComponentsVisible(text);
		categories.forEach(TileCategory::updateVisibility);
		parentPanel.updateVisibility();
		parentPanel.revalidate();
		parentPanel.repaint();
	}

	@Override
	public void clearFilterText() {
		componentMarker.unmarkAllMarked();
		// An empty string is contained in any non-null name, so this shows and expands every tile;
		// the next line then collapses them all.
		setComponentsVisible("");

		expandableIntegrationPanels.forEach(panel -> panel.changeExpandedState(false));
	}

	private void setComponentsVisible(String text) {
		for (ExpandableIntegrationPanel panel : expandableIntegrationPanels) {
			// A case-insensitive substring test on name or description; for example, "jir" matches
			// a tile named "Jira".
			if (StringUtils.containsIgnoreCase(panel.getIntegrationName(), text) || StringUtils.containsIgnoreCase(panel.getDescription(), text)) {
				panel.setVisible(true);
				panel.changeExpandedState(true);
			} else {
				panel.setVisible(false);
			}
		}
	   	// Categories recompute only after every tile's visibility is set. setFilterText repeats
	   	// this after the method returns.
	   	categories.forEach(TileCategory::updateVisibility);
		parentPanel.updateVisibility();
	}
}
