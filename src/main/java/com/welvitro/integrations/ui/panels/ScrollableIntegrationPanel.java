/*
 * Abstract base for one integrations column: a title, a subclass-built search field panel, and a
 * CardLayout that switches between a scrollable list of tile categories and a "No matches found"
 * panel. Subclasses supply the title, search panel, categories and background colour. buildUI
 * calls these from the superclass constructor, so subclass field initialisers have not run yet,
 * and createSearchFieldPanel must assign searchField because initBackground reads it. On a plugin
 * state update, the panel either rebuilds the category pane and reapplies the search, or stops the
 * registered spinner.
 */
package com.welvitro.integrations.ui.panels;

import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.SBPanel;
import com.welvitro.integrations.ui.panels.tile.ExpandableIntegrationPanel;
import com.welvitro.integrations.ui.services.EventListener;
import com.welvitro.integrations.ui.services.IntegrationService;
import com.welvitro.ready.ui.components.designkit.labels.LabelSize;
import com.welvitro.ready.ui.components.designkit.labels.SBLabel;
import com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory;
import com.welvitro.ready.ui.style.integrations.IntegrationPanelStyle;
import com.welvitro.ready.util.search.ComponentMarker;
import com.welvitro.ready.util.search.SearchField;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.lang3.StringUtils;

public abstract class ScrollableIntegrationPanel extends SBPanel implements EventListener, SpinnableContainer {

	private static final String NO_MATCHES_FOUND = "No matches found";

	/**
	 * The scroll bar value that Home jumps to.
	 */
	private static final int SCROLLPANE_VERTICAL_BAR_INITIAL_POSITION = 0;

	/**
	 * Keys under which cardLayoutPanel holds its two views; updateVisibility and
	 * pluginStateUpdated switch cards by these names.
	 */
	protected static final String CATEGORIES_PANEL = "CATEGORIES";
	protected static final String EMPTY_STATE_PANEL = "EMPTY";

	protected static final int SEARCH_FIELD_SIZE = 32;

	protected SearchField searchField;
	protected IntegrationService integrationService;
	/**
	 * Set by createCategoryPanels. updateVisibility iterates it, so createCategories has to fill
	 * it through that method.
	 */
	protected List<TileCategory> categories;
   	protected CommonJScrollPane scrollPane;

	protected CardLayout cardLayout;
	protected JPanel cardLayoutPanel;

	/**
	 * Registered through setSpinnableComponent and cleared once stopped.
	 */
	private Spinnable spinnable = null;
	protected ComponentMarker componentMarker;
	protected IntegrationSearchStateListener integrationSearchStateListener;

	public ScrollableIntegrationPanel(IntegrationService integrationService) {
		this.integrationService = integrationService;
		buildUI();
	}

	private void buildUI() {
		setLayout(new MigLayout("wrap", "0[fill,grow]0", "0[]0"));

		componentMarker = new ComponentMarker();
		// Must exist before createCategoriesScrollPane runs, because that method hands it the
		// category list.
		integrationSearchStateListener = new IntegrationSearchStateListener(componentMarker, this);

		SBLabel titleLabel = SBLabelFactory.createSemiboldLabel(getTitle()).labelSize(LabelSize.H5).build();
		titleLabel.setFocusable(true);
		titleLabel.setForeground(IntegrationPanelStyle.SECTION_TITLE_COLOR);
		add(titleLabel);

		add(createSearchFieldPanel());

        cardLayout = new CardLayout();
        cardLayoutPanel = new SBPanel();
        cardLayoutPanel.setLayout(cardLayout);
        // The categories card is added first, so CardLayout shows it initially.
        cardLayoutPanel.add(createCategoriesScrollPane(), CATEGORIES_PANEL);
        cardLayoutPanel.add(createEmptyStatePanel(), EMPTY_STATE_PANEL);
        add(cardLayoutPanel);

		// Runs after the search panel and scroll pane exist, since it sets colours on both
		// searchField and scrollPane.
		initBackground();
		initListeners();
	}

	private JPanel createEmptyStatePanel() {
		JPanel panel = new SBPanel(new MigLayout("", "0[fill,grow]0", "0[]0"));
		SBLabel label = SBLabelFactory.createDefaultLabelNoUppercase(NO_MATCHES_FOUND).build();
		label.setForeground(IntegrationPanelStyle.CATEGORY_TITLE_COLOR);
		panel.add(label);
		return panel;
	}

    protected abstract JPanel createSearchFieldPanel();

    protected abstract List<TileCategory> createCategories();

    protected abstract String getTitle();

	private void initBackground() {
		Color color = getBackgroundColor();

		searchField.setFieldBackgroundColor(IntegrationPanelStyle.SEARCH_FIELD_BACKGROUND_COLOR);
		scrollPane.setBackgroundColor(color);
	}

	private void initListeners() {
		// A click on the viewport's empty area gives it focus, so the Home/End key listener
		// receives keys.
		scrollPane.getViewport().addMouseListener(new MouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent e) {
				scrollPane.getViewport().requestFocus();
			}
		});
	}

	protected abstract Color getBackgroundColor();

	protected CommonJScrollPane createCategoriesScrollPane() {
		// "hidemode 3" lets hidden categories take no space, so a filtered list collapses without
		// gaps.
		JPanel categoriesPanel = new SBPanel(new MigLayout("wrap,hidemode 3", "0[fill,grow]0", "0[]0"));

		scrollPane = new CommonJScrollPane(categoriesPanel);
		scrollPane.getViewport().setFocusable(true);
		scrollPane.setBorder(BorderFactory.createEmptyBorder());
		scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

		// Registers the Home/End key handling on the new pane's viewport.
		customizeKeyListenerForScrollPane();

		// A new category list is built on every call and handed to the search listener, so
		// filtering always works on the current tiles.
		List<TileCategory> categories = createCategories();
		integrationSearchStateListener.setCategoryModel(categories);
		// Each category builds its UI before it gets the panel background and is added to the list
		// panel.
		categories.forEach(TileCategory::buildUI);
		categories.forEach(category -> {
			category.setBackground(getBackgroundColor());
		});
		categories.forEach(categoriesPanel::add);

		return scrollPane;
	}

	private void customizeKeyListenerForScrollPane() {
		scrollPane.getViewport().addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_HOME) {
					scrollPane.getVerticalScrollBar().setValue(SCROLLPANE_VERTICAL_BAR_INITIAL_POSITION);
				} else if (e.getKeyCode() == KeyEvent.VK_END) {
					// End asks for the maximum; the scroll bar's model clamps this to the last
					// reachable position.
					scrollPane.getVerticalScrollBar().setValue(scrollPane.getVerticalScrollBar().getMaximum());
				}
			}
		});
	}

	/**
	 * Creates one TileCategory per map entry, in the map's iteration order. The result also
	 * replaces the categories field that updateVisibility reads.
	 */
	protected List<TileCategory> createCategoryPanels(Map<String, List<ExpandableIntegrationPanel>> categoriesModel) {
		categories = new ArrayList<>();

		for (Map.Entry<String, List<ExpandableIntegrationPanel>> entry : categoriesModel.entrySet()) {
			TileCategory category = new TileCategory(entry.getKey());
			category.setIntegrationTileList(entry.getValue());
			categories.add(category);
		}

		return categories;
	}

	@Override
	public void pluginStateUpdated(final boolean approved) {
		if (approved) {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					// The scroll position is saved before the pane is replaced and restored
					// afterwards, so the rebuild keeps the user's place.
					int currentValue = scrollPane.getVerticalScrollBar().getValue();
					cardLayoutPanel.remove(scrollPane);
					CommonJScrollPane oldScrollPane = scrollPane;
					scrollPane = createCategoriesScrollPane();
					// The new pane keeps what the subclass set on the old one and what buildUI
					// added to it.
					scrollPane.setName(oldScrollPane.getName());
					scrollPane.getViewport().setFocusable(oldScrollPane.getViewport().isFocusable());
					// These run again because they act on the scrollPane field, which now holds
					// the new pane.
					initBackground();
					initListeners();
					cardLayoutPanel.add(scrollPane, CATEGORIES_PANEL);
					// Shows the categories card at once, even if a search later switches to the
					// empty state.
					cardLayout.show(cardLayoutPanel, CATEGORIES_PANEL);
					scrollPane.getVerticalScrollBar().setValue(currentValue);
					// Reapplies any non-blank search text, so the rebuilt tiles are filtered as
					// before.
					applySearchIfNecessary();
				}
			});
		} else {
			// When the update is not approved, the list stays as it is and only the spinner stops.
			SwingUtilities.invokeLater(this::stopSpinning);
		}
	}

	private void stopSpinning() {
		if (spinnable != null) {
			spinnable.stopSpinning();
		}
		// Cleared in every case, so a later call does not stop the same spinner again.
		spinnable = null;
	}

	@Override
	public void setSpinnableComponent(Spinnable spinnable) {
		this.spinnable = spinnable;
	}

	private void applySearchIfNecessary() {
		String currentText = searchField.getSearchText();
		if (!StringUtils.isBlank(currentText)) {
			integrationSearchStateListener.setFilterText(currentText);
		}
	}

	/**
	 * Shows the empty-state card when no category is visible, for example when a search hides
	 * every tile; otherwise it shows the categories card.
	 */
	public void updateVisibility() {
		int visibleCategories = 0;
		for (TileCategory category : categories) {
			if (category.isVisible()) {
				visibleCategories++;
			}
		}
		if (visibleCategories == 0) {
			cardLayout.show(cardLayoutPanel, EMPTY_STATE_PANEL);
		} else {
			cardLayout.show(cardLayoutPanel, CATEGORIES_PANEL);
		}
	}
}
