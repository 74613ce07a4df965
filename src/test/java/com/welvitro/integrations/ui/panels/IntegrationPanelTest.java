/*
 * Builds the integrations view in a real 1280×800 frame on the event thread and inspects it
 * through component names. The names come from format strings filled with an integration's name.
 * model reduces a panel to category names and their tile names, in display order. Clicks and keys
 * are posted later, so confirmation dialogs can be answered from the test thread. waitFor then
 * polls until the view's updates show up. Plugins are installed straight through the plugin
 * manager before a view is opened, and reset after each test disposes the frames and removes them.
 */
package com.welvitro.integrations.ui.panels;

import static com.welvitro.integrations.SwingTestSupport.answer;
import static com.welvitro.integrations.SwingTestSupport.assertLogged;
import static com.welvitro.integrations.SwingTestSupport.choose;
import static com.welvitro.integrations.SwingTestSupport.dialog;
import static com.welvitro.integrations.SwingTestSupport.find;
import static com.welvitro.integrations.SwingTestSupport.findAll;
import static com.welvitro.integrations.SwingTestSupport.install;
import static com.welvitro.integrations.SwingTestSupport.key;
import static com.welvitro.integrations.SwingTestSupport.mouse;
import static com.welvitro.integrations.SwingTestSupport.onEdt;
import static com.welvitro.integrations.SwingTestSupport.pluginJar;
import static com.welvitro.integrations.SwingTestSupport.pluginManager;
import static com.welvitro.integrations.SwingTestSupport.waitFor;
import static com.welvitro.integrations.ui.panels.tc.IntegrationPanelTestCompleteNames.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.inject.Guice;
import com.welvitro.integrations.SwingTestSupport;
import com.welvitro.integrations.ui.IntegrationsModule;
import com.welvitro.integrations.ui.panels.left.featured.FeaturedIntegrationsPanel;
import com.welvitro.integrations.ui.panels.left.featured.PanelWithArrows;
import com.welvitro.integrations.ui.panels.tile.ExpandableIntegrationPanel;
import com.welvitro.integrations.ui.services.IntegrationService;
import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.ready.util.search.SearchField;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.stream.Collectors;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class IntegrationPanelTest {

    @TempDir
    Path dir;

    @AfterEach
    void cleanUp() throws Exception {
        SwingTestSupport.reset();
    }

    private static Container open() throws Exception {
        // Each view gets a fresh IntegrationService; what it shows comes from the plugin manager
        // and the sample catalog.
        return show(() -> new IntegrationPanel(new IntegrationService()));
    }

    /**
     * Frame creation, sizing and showing all run on the event thread. The content pane is returned
     * as the root for lookups, and the fixed size is what the width ratios below are measured
     * against.
     */
    private static Container show(Callable<JComponent> view) throws Exception {
        return onEdt(() -> {
            JFrame frame = new JFrame();
            frame.add(view.call());
            frame.setSize(1280, 800);
            frame.setVisible(true);
            return frame.getContentPane();
        });
    }

    /**
     * Category name to tile names, in the order the named panel shows them.
     */
    private static Map<String, List<String>> categories(Container root, String panelName) throws Exception {
        return onEdt(() -> model(root, panelName));
    }

    /**
     * The LinkedHashMap keeps categories in the order findAll meets them, which is display order.
     * Callers run this on the event thread. When the panel is not found, find returns null and
     * findAll yields nothing, so the map is empty rather than an error.
     */
    private static Map<String, List<String>> model(Container root, String panelName) {
        Map<String, List<String>> model = new LinkedHashMap<>();
        for (TileCategory category : findAll(find(root, panelName, Component.class), TileCategory.class)) {
            model.put(category.getName(), findAll(category, ExpandableIntegrationPanel.class).stream()
                    .map(ExpandableIntegrationPanel::getIntegrationName).collect(Collectors.toList()));
        }
        return model;
    }

    /**
     * Whether the named panel holds the tile; called on the event thread.
     */
    private static boolean shows(Container root, String panelName, String tile) {
        return model(root, panelName).values().stream().anyMatch(tiles -> tiles.contains(tile));
    }

    private static void click(Container root, String buttonName) throws Exception {
        // The button is looked up on the event thread, but its click is posted, because it may
        // open a modal dialog.
        JButton button = onEdt(() -> find(root, buttonName, JButton.class));
        SwingUtilities.invokeLater(button::doClick);
    }

    @Test
    void theModuleViewOpensWithAvailableLeftAtSixtyAndInstalledRightAtFortyPercent() throws Exception {
        IntegrationsModule module = new IntegrationsModule();
        Container root = show(() -> Guice.createInjector().getInstance(module.getGuiClass()).getComponent());

        onEdt(() -> {
            // validate lays out the components so the widths read below are current. Each ratio
            // may be off by 0.01, so at a width of 1280 the left panel must lie within about 13
            // pixels of 768.
            root.validate();
            Component left = find(root, LEFT_INTEGRATION_PANEL_NAME, Component.class);
            Component right = find(root, RIGHT_INTEGRATION_PANEL_NAME, Component.class);
            assertEquals(0.6, left.getWidth() / (double) root.getWidth(), 0.01);
            assertEquals(0.4, right.getWidth() / (double) root.getWidth(), 0.01);
            List<String> titles = findAll(root, JLabel.class).stream().map(JLabel::getText).collect(Collectors.toList());
            assertTrue(titles.containsAll(List.of("Featured Integrations", "All Available Integrations", "Manage Installed Integrations")));
        });
    }

    @Test
    void availableTilesAreGroupedByCategoryInNameOrderAndSortedByName() throws Exception {
        Map<String, List<String>> available = categories(open(), AVAILABLE_INTEGRATION_PANEL_NAME);

        assertEquals(List.of("CI/CD", "Protocols", "Reporting", "Testing"), List.copyOf(available.keySet()));
        // Within a category tiles are sorted by name with plain string order, where capitals come
        // before lower case. That is why gRPC Support follows MQTT Client below.
        assertEquals(List.of("Azure DevOps", "Docker", "Jenkins"), available.get("CI/CD"));
        assertEquals(List.of("JMS Support", "MQTT Client", "gRPC Support"), available.get("Protocols"));
    }

    @Test
    void featuredTilesComeInPagesOfThreeWithArrowsOnHoverThatWrapAround() throws Exception {
        Container root = open();
        FeaturedIntegrationsPanel featured = onEdt(() -> find(root, FEATURED_INTEGRATION_PANEL_NAME, FeaturedIntegrationsPanel.class));
        List<PanelWithArrows> pages = onEdt(() -> findAll(featured, PanelWithArrows.class));
        // Five featured tiles split into a page of three and a page of two.
        assertEquals(List.of(3, 2), pages.stream().map(Container::getComponentCount).collect(Collectors.toList()));
        assertEquals("Add test runs to Azure DevOps pipelines.",
                onEdt(() -> find(pages.get(0), String.format(FEATURED_TILE_DESCRIPTION_NAME, "Azure DevOps"), JTextPane.class).getText()));

        PanelWithArrows first = pages.get(0);
        // No arrow is drawn until the mouse enters the page.
        assertFalse(arrowPainted(first));
        mouse(first, MouseEvent.MOUSE_ENTERED, 100, 10);
        waitFor("arrows on hover", () -> arrowPainted(first));

        // A release near the right edge moves forward and one near the left edge moves back,
        // wrapping at both ends. Pages go 1, 2, back to 1, then wrap back to 2, the last page.
        int y = first.getHeight() / 2;
        mouse(first, MouseEvent.MOUSE_RELEASED, first.getWidth() - 8, y);
        waitFor("second page", () -> pages.get(1).isVisible() && !first.isVisible());
        mouse(pages.get(1), MouseEvent.MOUSE_RELEASED, pages.get(1).getWidth() - 8, y);
        waitFor("wrap to the first page", first::isVisible);
        mouse(first, MouseEvent.MOUSE_RELEASED, 8, y);
        waitFor("wrap back to the last page", () -> pages.get(1).isVisible());
    }

    /**
     * Paints the page into an offscreen image and samples the pixel 8 pixels from the left at
     * mid-height. The left arrow counts as drawn when that pixel has the enabled button colour.
     */
    private static boolean arrowPainted(PanelWithArrows page) {
        BufferedImage image = new BufferedImage(page.getWidth(), page.getHeight(), BufferedImage.TYPE_INT_RGB);
        page.paint(image.getGraphics());
        return image.getRGB(8, page.getHeight() / 2) == GlobalStyles.Button.ENABLED_COLOR_LIGHT.getRGB();
    }

    @Test
    void installedPluginsAndBuiltInsAreGroupedWithUnknownPluginsUnderCustom() throws Exception {
        install("Slack Notifier", "3.0.0");
        install("Own Tool", "0.1");

        Container root = open();
        Map<String, List<String>> installed = categories(root, RIGHT_INTEGRATION_PANEL_NAME);

        // Own Tool is not in the catalog and so lands under Custom. Map equality ignores order, so
        // the next line checks the category order on its own.
        assertEquals(Map.of("API Design", List.of("Swagger"), "Custom", List.of("Own Tool"),
                "Reporting", List.of("Slack Notifier"), "Version Control", List.of("Git")), installed);
        assertEquals(List.of("API Design", "Custom", "Reporting", "Version Control"), List.copyOf(installed.keySet()));
        // An installed plugin no longer appears among the available tiles.
        assertFalse(onEdt(() -> shows(root, AVAILABLE_INTEGRATION_PANEL_NAME, "Slack Notifier")));
    }

    @Test
    void searchKeepsMatchingTilesExpandedAndHighlightedAndClearingShowsAllCollapsed() throws Exception {
        Container root = open();
        SearchField search = onEdt(() -> find(root, AVAILABLE_PANEL_SEARCH_FIELD_NAME, SearchField.class));
        List<ExpandableIntegrationPanel> tiles = onEdt(() -> findAll(find(root, AVAILABLE_INTEGRATION_PANEL_NAME, Component.class),
                ExpandableIntegrationPanel.class));

        // Setting the text and checking the result are separate event-thread calls. The check
        // therefore runs after any updates the text change posted. The lower-case query matches
        // MQTT Client, so matching ignores case.
        onEdt(() -> search.setText("mqtt"));
        onEdt(() -> {
            List<String> visible = tiles.stream().filter(Component::isVisible).map(ExpandableIntegrationPanel::getIntegrationName)
                    .collect(Collectors.toList());
            assertEquals(List.of("MQTT Client"), visible);
            ExpandableIntegrationPanel mqtt = find(root, String.format(EXPANDABLE_PANEL_NAME, "MQTT Client"), ExpandableIntegrationPanel.class);
            assertTrue(mqtt.isHiddenPanelVisible());
            assertEquals(1, find(mqtt, String.format(EXPANDABLE_INTEGRATION_PANEL_NAME, "MQTT Client"), JTextPane.class)
                    .getHighlighter().getHighlights().length);
            assertEquals(List.of("Protocols"), findAll(find(root, AVAILABLE_INTEGRATION_PANEL_NAME, Component.class), TileCategory.class).stream().filter(Component::isVisible)
                    .map(TileCategory::getName).collect(Collectors.toList()));
        });

        onEdt(() -> search.setText("no such tile"));
        // With no match left, the "No matches found" label shows instead of tiles.
        onEdt(() -> assertTrue(findAll(root, JLabel.class).stream().anyMatch(l -> "No matches found".equals(l.getText()) && l.isShowing())));

        // Clearing the search makes every tile and category visible again with all details
        // collapsed.
        onEdt(() -> search.setText(""));
        onEdt(() -> {
            assertTrue(tiles.stream().allMatch(tile -> tile.isVisible() && !tile.isHiddenPanelVisible()));
            assertTrue(findAll(root, TileCategory.class).stream().allMatch(Component::isVisible));
        });
    }

    @Test
    void theExpandButtonTogglesDetailsByMouseEnterAndSpace() throws Exception {
        Container root = open();
        ExpandableIntegrationPanel docker = onEdt(() -> find(root, String.format(EXPANDABLE_PANEL_NAME, "Docker"), ExpandableIntegrationPanel.class));
        JButton expand = onEdt(() -> find(docker, String.format(EXPAND_BUTTON_NAME, "Docker"), JButton.class));

        // Each of mouse release, Enter and Space toggles the details, so the three steps go open,
        // closed, open.
        mouse(expand, MouseEvent.MOUSE_RELEASED, 2, 2);
        waitFor("expanded by mouse", docker::isHiddenPanelVisible);
        key(expand, KeyEvent.VK_ENTER);
        waitFor("collapsed by Enter", () -> !docker.isHiddenPanelVisible());
        key(expand, KeyEvent.VK_SPACE);
        waitFor("expanded by Space", docker::isHiddenPanelVisible);
    }

    @Test
    void installOnAnAvailableTileSpinsAsksAndMovesThePluginToInstalled() throws Exception {
        Container root = open();
        String buttonName = String.format(EXPANDABLE_PANEL_INSTALL_BUTTON_NAME, "MQTT Client");

        click(root, buttonName);
        // The button reads "Installing..." while the confirmation is still open.
        waitFor("spinner", () -> "Installing...".equals(find(root, buttonName, JButton.class).getText()));
        String question = answer("Download Plugin", "Yes");

        // This question carries the support note; the featured JMS Support question in the next
        // test has none.
        assertEquals("Download and install plugin [MQTT Client]?\nPlease note that this Plugin is not covered by the Support offering.", question);
        waitFor("installed tile", () -> shows(root, RIGHT_INTEGRATION_PANEL_NAME, "MQTT Client"));
        assertFalse(onEdt(() -> shows(root, AVAILABLE_INTEGRATION_PANEL_NAME, "MQTT Client")));
    }

    @Test
    void decliningTheInstallOfAFeaturedTileStopsItsSpinner() throws Exception {
        Container root = open();
        String buttonName = String.format(FEATURED_TILE_INSTALL_BUTTON_NAME, "JMS Support");

        click(root, buttonName);
        assertEquals("Download and install plugin [JMS Support]?", answer("Download Plugin", "No"));

        // Declining puts the button text back to Install and installs nothing.
        waitFor("spinner stopped", () -> "Install".equals(find(root, buttonName, JButton.class).getText()));
        assertTrue(pluginManager().getInstalledPlugins().isEmpty());
    }

    @Test
    void installFromFileInstallsTheChosenJarAndCancellingChangesNothing() throws Exception {
        Container root = open();
        JLabel installFromFile = onEdt(() -> find(root, AVAILABLE_PANEL_INSTALL_FROM_FILE_LABEL_NAME, JLabel.class));

        // The label reacts to a mouse release and to Space; the second time the chooser is
        // cancelled, which installs nothing.
        mouse(installFromFile, MouseEvent.MOUSE_RELEASED, 2, 2);
        choose(pluginJar(dir, "Own Tool", "0.3"));
        waitFor("installed tile", () -> shows(root, RIGHT_INTEGRATION_PANEL_NAME, "Own Tool"));
        assertEquals(List.of("Own Tool"), categories(root, RIGHT_INTEGRATION_PANEL_NAME).get("Custom"));

        SearchField search = onEdt(() -> find(root, INSTALLED_PANEL_SEARCH_FIELD_NAME, SearchField.class));
        // The installed list's own search field also highlights the match in the tile's text.
        onEdt(() -> search.setText("own"));
        onEdt(() -> assertEquals(1, find(root, String.format(EXPANDABLE_INTEGRATION_PANEL_NAME, "Own Tool"), JTextPane.class)
                .getHighlighter().getHighlights().length));

        key(installFromFile, KeyEvent.VK_SPACE);
        choose(null);
        waitFor("chooser closed", () -> findAll(root, JFileChooser.class).isEmpty());
        assertEquals(1, pluginManager().getInstalledPlugins().size());
    }

    @Test
    void deleteAsksThenUninstallsAndThePluginReturnsToTheAvailableList() throws Exception {
        install("Slack Notifier", "3.0.0");
        Container root = open();

        // Once uninstalled, the plugin shows as available again.
        click(root, String.format(REMOVE_BUTTON_NAME, "Slack Notifier"));
        assertEquals("Are you sure you want to uninstall Slack Notifier?", answer("Uninstall Plugin", "Yes"));

        waitFor("tile back in the available list", () -> shows(root, AVAILABLE_INTEGRATION_PANEL_NAME, "Slack Notifier"));
        assertFalse(onEdt(() -> shows(root, RIGHT_INTEGRATION_PANEL_NAME, "Slack Notifier")));
        assertTrue(pluginManager().getInstalledPlugins().isEmpty());
    }

    @Test
    void updateShowsOnlyForANewerCatalogVersionAndInstallsThatVersion() throws Exception {
        // 1.9.9 is older than the catalog's 2.0.1 and gets an update button. Slack Notifier 3.0.0
        // gets none, which find reports as null.
        install("Load Profiles", "1.9.9");
        install("Slack Notifier", "3.0.0");
        Container root = open();
        String update = String.format(UPDATE_BUTTON_NAME, "Load Profiles");

        assertNull(onEdt(() -> find(root, String.format(UPDATE_BUTTON_NAME, "Slack Notifier"), JButton.class)));
        click(root, update);
        assertEquals("Upgrade plugin [Load Profiles] to version [2.0.1]", answer("Upgrade Plugin", "Yes"));

        // After the upgrade the button disappears and the version label reads 2.0.1.
        waitFor("update button gone", () -> find(root, update, JButton.class) == null);
        assertEquals("2.0.1", onEdt(() -> find(root, String.format(VERSION_LABEL_NAME, "Load Profiles"), JLabel.class).getText()));
    }

    @Test
    void manageOpensThePreferencesAtTheIntegrationsPage() throws Exception {
        Container root = open();

        click(root, String.format(MANAGE_BUTTON_NAME, "Git"));
        assertEquals("Preferences page: Git", findAll(dialog("Preferences"), JLabel.class).get(0).getText());
        // reset also disposes the first frame, so the view is opened again before clicking
        // Swagger's button.
        SwingTestSupport.reset();
        root = open();
        click(root, String.format(MANAGE_BUTTON_NAME, "Swagger"));
        assertEquals("Preferences page: Swagger", findAll(dialog("Preferences"), JLabel.class).get(0).getText());
    }

    @Test
    void detailsButtonsAndDocumentationLinksHandTheirUrlToTheBrowser() throws Exception {
        Container root = open();

        // The Docker details button and the JMS Support documentation link react to a mouse click;
        // the featured Azure DevOps details button reacts to Enter. Each logs the URL it opens.
        mouse(onEdt(() -> find(root, String.format(DETAILS_BUTTON_NAME, "Docker"), JButton.class)), MouseEvent.MOUSE_CLICKED, 2, 2);
        assertLogged("Opening URL https://www.docker.com/");
        key(onEdt(() -> find(root, String.format(FEATURED_TILE_DETAILS_BUTTON_NAME, "Azure DevOps"), JButton.class)), KeyEvent.VK_ENTER);
        assertLogged("Opening URL https://azure.microsoft.com/products/devops/");
        mouse(onEdt(() -> find(root, String.format(DOCUMENTATION_LINK_LABEL_NAME, "JMS Support"), JLabel.class)), MouseEvent.MOUSE_CLICKED, 2, 2);
        assertLogged("Opening URL https://plugins.example.org/jms");
    }

    @Test
    void withoutACatalogTheLeftSideShowsTheOfflineCardWithItsInstallFromFileLink() throws Exception {
        // With the catalog property removed, the online part is hidden and holds no available
        // tiles. The offline card shows instead, still offering "Install from file...". The old
        // property value is restored afterwards.
        String catalog = System.clearProperty("plugin.repository.url");
        try {
            Container root = open();
            onEdt(() -> {
                assertFalse(find(root, ONLINE_PANEL_NAME, Component.class).isVisible());
                assertTrue(model(root, AVAILABLE_INTEGRATION_PANEL_NAME).isEmpty());
                Container offline = find(root, OFFLINE_PANEL_NAME, Container.class);
                assertTrue(offline.isVisible());
                assertNotNull(findAll(offline, JLabel.class).stream().filter(l -> "Install from file...".equals(l.getText())).findFirst().orElse(null));
            });
        } finally {
            System.setProperty("plugin.repository.url", catalog);
        }
    }
}
