/*
 * Shows the featured integrations as a carousel of pages with up to three tiles each. Featured
 * installable plugins and featured third-party integrations are fetched from the
 * IntegrationService, turned into tiles and sorted by name. The tiles are split into
 * PanelWithArrows pages, which become the cards of a CardLayout. When there is more than one page,
 * clicks on each page's arrow squares move through the pages and wrap around at the ends. An
 * approved plugin state update rebuilds everything. A rejected one stops the spinner registered
 * through setSpinnableComponent.
 */
package com.welvitro.integrations.ui.panels.left.featured;

import com.eviware.soapui.model.Releasable;
import com.eviware.soapui.plugins.AvailablePlugin;
import com.eviware.soapui.support.SBPanel;
import com.welvitro.integrations.common.IntegrationInfo;
import com.welvitro.integrations.ui.panels.Spinnable;
import com.welvitro.integrations.ui.panels.SpinnableContainer;
import com.welvitro.integrations.ui.panels.left.featured.listeners.ArrowVisibilityListener;
import com.welvitro.integrations.ui.panels.tile.featured.FeaturedTile;
import com.welvitro.integrations.ui.panels.tile.featured.InstallableFeatureTile;
import com.welvitro.integrations.ui.panels.tile.featured.ThirdPartyFeatureTile;
import com.welvitro.integrations.ui.services.EventListener;
import com.welvitro.integrations.ui.services.IntegrationService;
import com.welvitro.ready.ui.components.designkit.labels.LabelSize;
import com.welvitro.ready.ui.components.designkit.labels.SBLabel;
import com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory;
import com.welvitro.ready.ui.style.integrations.IntegrationPanelStyle;

import java.awt.CardLayout;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Nullable;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

public class FeaturedIntegrationsPanel extends SBPanel implements EventListener, Releasable, SpinnableContainer {

    private static final String PANEL_TITLE = "Featured Integrations";
    private static final int FIRST_PANEL_INDEX = 0;
    private final IntegrationService integrationService;
    private CardLayout cardLayout;
    private JPanel cardLayoutPanel;
    /**
     * Pages in display order; the position in this list is also the card name used by cardLayout.
     */
    private List<PanelWithArrows> threeTilesPanels;
    /**
     * Index of the page now shown; the arrow handler and pluginStateUpdated keep it in step with
     * cardLayout.
     */
    private int currentlyVisibleThreeTilesPanelIndex = FIRST_PANEL_INDEX;
    /**
     * Set by setSpinnableComponent and cleared once spinning is stopped on a rejected update.
     */
    private Spinnable spinnable = null;

    public FeaturedIntegrationsPanel(IntegrationService integrationService) {
        this.integrationService = integrationService;
        // Registering before the UI is built means pluginStateUpdated can arrive on any later
        // update.
        this.integrationService.addEventListener(this);

        buildUI();
    }

    private void buildUI() {
        // With "wrap" each added component gets its own row, so the title sits above the card
        // panel.
        setLayout(new MigLayout("wrap", "0[fill,grow]0", "19[]7[]12"));

        // Must run before the adds below, because this call creates cardLayoutPanel.
        buildFeaturedIntegrationPanels();

        SBLabel titleLabel = SBLabelFactory.createSemiboldLabel(PANEL_TITLE).labelSize(LabelSize.H5).build();
        titleLabel.setFocusable(true);
        titleLabel.setForeground(IntegrationPanelStyle.SECTION_TITLE_COLOR);

        add(titleLabel);

        add(cardLayoutPanel);

        // If there are no tiles, no card is named "0" and the call shows nothing new.
        switchPanelOnCardLayout(FIRST_PANEL_INDEX);
    }

    private void buildFeaturedIntegrationPanels() {
        List<AvailablePlugin> featuredPluginList = getFeaturedPluginList();
        List<IntegrationInfo> thirdPartyIntegrationsList = getThirdPartyIntegrationsList();
        List<FeaturedTile> allFeaturedTiles = createFeaturedPluginTiles(featuredPluginList, thirdPartyIntegrationsList);

        // createCardLayoutPanel reads threeTilesPanels, so this assignment must come first.
        threeTilesPanels = createThreeTilesPanels(allFeaturedTiles);

        createCardLayoutPanel();
    }

    private List<AvailablePlugin> getFeaturedPluginList() {
        return integrationService.getAvailableIntegrationsList().stream()
                .filter(AvailablePlugin::isFeatured)
                .collect(Collectors.toList());
    }

    private List<IntegrationInfo> getThirdPartyIntegrationsList() {
        return integrationService.getAvailableThirdPartyIntegrations().stream()
                .filter(IntegrationInfo::isFeatured)
                .collect(Collectors.toList());
    }

    /**
     * The installable tiles get this panel as their SpinnableContainer, so they can register a
     * spinner here.
     */
    private List<FeaturedTile> createFeaturedPluginTiles(List<AvailablePlugin> featuredPluginList, @Nullable List<IntegrationInfo> thirdPartyIntegrationsList) {
        List<FeaturedTile> featuredTiles = new ArrayList<>();

        for (AvailablePlugin plugin : featuredPluginList) {
            featuredTiles.add(new InstallableFeatureTile(plugin, integrationService, this));
        }

        if (thirdPartyIntegrationsList != null) {
            for (IntegrationInfo integrationInfo : thirdPartyIntegrationsList) {
                featuredTiles.add(new ThirdPartyFeatureTile(integrationInfo));
            }
        }

        // Mixes both tile kinds into a single name order, so page contents depend on the names and
        // not on where a tile came from.
        featuredTiles.sort(Comparator.comparing(FeaturedTile::getTileName));

        return featuredTiles;
    }

    // Groups the tiles into panels of up to three tiles each
    private List<PanelWithArrows> createThreeTilesPanels(List<FeaturedTile> allFeaturedTiles) {
        List<PanelWithArrows> allParentPanels = new ArrayList<>();

        PanelWithArrows currentParentPanel = null;
        int parentPanelCounter = 0;
        int currentChildPanelIndex = 0;

        // Example with 7 tiles: tiles 0–2 fill page 1, tiles 3–5 fill page 2, and tile 6 is alone
        // on page 3.
        while (currentChildPanelIndex <= allFeaturedTiles.size() - 1) {
            if (currentParentPanel == null) {
                currentParentPanel = new PanelWithArrows();
                currentParentPanel.setLayout(new MigLayout("", "0[grow,fill,31%]20[grow,fill,31%]20[grow,fill,31%]0", "0[grow,fill]0"));

                allParentPanels.add(currentParentPanel);
            }

            FeaturedTile currentChildPanel = allFeaturedTiles.get(currentChildPanelIndex++);

            // parentPanelCounter is the column (0, 1 or 2) of the three equal MigLayout columns.
            currentParentPanel.add(currentChildPanel, "cell " + parentPanelCounter + " 0");

            // Compares before incrementing, so the page is closed after its third tile and the
            // next tile starts a new page.
            if (parentPanelCounter++ == 2) {
                parentPanelCounter = 0;
                currentParentPanel = null;
            }
        }

        return allParentPanels;
    }

    private boolean doWeNeedArrows() {
        // Arrows are only useful when there is another page to move to.
        if (threeTilesPanels.size() > 1) {
            return true;
        }
        return false;
    }

    public boolean isThereAnyContent() {
        // False when no featured plugin or third-party integration passed the filters.
        if (threeTilesPanels.size() > 0) {
            return true;
        }
        return false;
    }

    private void createCardLayoutPanel() {
        cardLayout = new CardLayout();
        cardLayoutPanel = new SBPanel(cardLayout);

        for (int index = 0; index < threeTilesPanels.size(); index++) {
            PanelWithArrows targetPanel = threeTilesPanels.get(index);

            // The same answer holds for every page, so either all pages get arrow listeners or
            // none do.
            if (doWeNeedArrows()) {
                targetPanel.addMouseListener(new ArrowVisibilityListener(targetPanel));
                attachArrowMouseListenerToPanel(targetPanel);
            }
            // The card name is the page's list index, which is the name switchPanelOnCardLayout
            // expects.
            cardLayoutPanel.add(targetPanel, Integer.toString(index));
        }
    }

    private void attachArrowMouseListenerToPanel(PanelWithArrows targetPanel) {
        targetPanel.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseReleased(MouseEvent e) {
                Point releasedPoint = e.getPoint();

                // The left square is tested first, so on a panel narrower than two icons an
                // overlapping click counts as left.
                if (targetPanel.getLeftArrowCoords().contains(releasedPoint)) {
                    // Wraps backwards: with 3 pages, left on page 0 jumps to page 2.
                    boolean goToEnd = currentlyVisibleThreeTilesPanelIndex == FIRST_PANEL_INDEX;
                    if (goToEnd) {
                        currentlyVisibleThreeTilesPanelIndex = threeTilesPanels.size() - 1;
                    } else {
                        currentlyVisibleThreeTilesPanelIndex--;
                    }
                    switchPanelOnCardLayout(currentlyVisibleThreeTilesPanelIndex);
                } else if (targetPanel.getRightArrowCoords().contains(releasedPoint)) {
                    // Wraps forwards: with 3 pages, right on page 2 returns to page 0.
                    boolean goToStart = currentlyVisibleThreeTilesPanelIndex == threeTilesPanels.size() - 1;
                    if (goToStart) {
                        currentlyVisibleThreeTilesPanelIndex = FIRST_PANEL_INDEX;
                    } else {
                        currentlyVisibleThreeTilesPanelIndex++;
                    }
                    switchPanelOnCardLayout(currentlyVisibleThreeTilesPanelIndex);
                }
            }
        });
    }

    private void switchPanelOnCardLayout(int panelIndex) {
        cardLayout.show(cardLayoutPanel, Integer.toString(panelIndex));
    }

    @Override
    public void pluginStateUpdated(boolean approved) {
        // An approved update rebuilds the tiles so they reflect the service's current lists.
        if (approved) {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    // Removing and adding again at the end keeps the new card panel in the row
                    // below the title.
                    remove(cardLayoutPanel);
                    buildFeaturedIntegrationPanels();
                    add(cardLayoutPanel);
                    revalidate();
                    repaint();
                    // The new card panel starts on its first page, so the index is reset to match.
                    currentlyVisibleThreeTilesPanelIndex = FIRST_PANEL_INDEX;
                    cardLayout.show(cardLayoutPanel, Integer.toString(FIRST_PANEL_INDEX));
                }
            });
        } else {
            // A rejected update only ends the pending spinner and forgets it, so it is stopped
            // once.
            if (spinnable != null) {
                spinnable.stopSpinning();
                spinnable = null;
            }
        }
    }

    @Override
    public void release() {

    }

    @Override
    public void setSpinnableComponent(Spinnable spinnable) {
        this.spinnable = spinnable;
    }
}
