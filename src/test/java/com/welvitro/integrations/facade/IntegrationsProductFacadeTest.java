/*
 * Calls the facade through the same dynamic proxy the host builds, with a browser stub whose
 * executeCallback completes a future keyed by the callback handle. Each facade call gets a string
 * handle. result blocks up to ten seconds for the value passed back. Values are JSON text parsed
 * with Jackson, a Boolean or null. Confirmation dialogs are answered from the test thread with
 * answer, and reset after each test closes windows, uninstalls plugins and clears the log.
 */
package com.welvitro.integrations.facade;

import static com.welvitro.integrations.SwingTestSupport.LOG;
import static com.welvitro.integrations.SwingTestSupport.answer;
import static com.welvitro.integrations.SwingTestSupport.assertLogged;
import static com.welvitro.integrations.SwingTestSupport.choose;
import static com.welvitro.integrations.SwingTestSupport.dialog;
import static com.welvitro.integrations.SwingTestSupport.findAll;
import static com.welvitro.integrations.SwingTestSupport.install;
import static com.welvitro.integrations.SwingTestSupport.pluginJar;
import static com.welvitro.integrations.SwingTestSupport.pluginManager;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.eviware.soapui.support.components.WebViewBasedBrowserComponent;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.welvitro.integrations.SwingTestSupport;

import java.awt.Color;
import java.lang.reflect.Proxy;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import javax.swing.JLabel;
import javax.swing.UIManager;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class IntegrationsProductFacadeTest {

    private static final String GROUP = "org.sample.plugins";

    @TempDir
    Path dir;

    /**
     * computeIfAbsent lets either side create the future first: the callback from the facade, or
     * the test asking for the result. The concurrent map allows the callback to arrive on another
     * thread. Only the first completion of a handle counts.
     */
    private final Map<Object, CompletableFuture<Object>> callbacks = new ConcurrentHashMap<>();
    private IntegrationsProductFacade facade;

    /**
     * Builds the facade as the host does: a proxy with the handler, the class loader and a browser.
     */
    @BeforeEach
    void buildFacadeAsTheHostDoes() {
        facade = proxy(new IntegrationsProductFacadeImpl());
        facade.setBrowser(new WebViewBasedBrowserComponent() {
            @Override
            public void executeCallback(Object callback, Object... args) {
                // Only the first callback argument is kept; it is the value every assertion reads.
                callback(callback).complete(args[0]);
            }
        });
    }

    private static IntegrationsProductFacade proxy(IntegrationsProductFacadeImpl impl) {
        ClassLoader classLoader = IntegrationsProductFacade.class.getClassLoader();
        return (IntegrationsProductFacade) Proxy.newProxyInstance(classLoader, new Class<?>[]{IntegrationsProductFacade.class},
                new IntegrationsProductFacadeProxy(impl, classLoader));
    }

    @AfterEach
    void cleanUp() throws Exception {
        SwingTestSupport.reset();
    }

    private CompletableFuture<Object> callback(Object handle) {
        return callbacks.computeIfAbsent(handle, key -> new CompletableFuture<>());
    }

    private Object result(String handle) throws Exception {
        // A facade that never calls back fails the test with a TimeoutException after ten seconds.
        return callback(handle).get(10, TimeUnit.SECONDS);
    }

    private static JsonNode json(Object result) throws Exception {
        // Results are JSON strings, so the value is cast before parsing.
        return new ObjectMapper().readTree((String) result);
    }

    private static List<String> names(JsonNode array) {
        List<String> names = new ArrayList<>();
        // Every element must have a name field.
        array.forEach(node -> names.add(node.get("name").asText()));
        return names;
    }

    @Test
    void availableListPutsThirdPartyFirstAndLeavesOutInstalledPlugins() throws Exception {
        // The installed Slack Notifier must be absent from the expected names. The first entry
        // reports installable false, while Data Generator at index 3 is installable and featured,
        // with an id of group, colon, name.
        install("Slack Notifier", "3.0.0");

        facade.getAvailableIntegrationsList("available");
        JsonNode available = json(result("available"));

        assertEquals(List.of("Jenkins", "Docker", "Azure DevOps", "Data Generator", "Load Profiles", "JMS Support",
                "MQTT Client", "gRPC Support", "PDF Reports"), names(available));
        assertFalse(available.get(0).get("installable").asBoolean());
        JsonNode dataGenerator = available.get(3);
        assertEquals(GROUP + ":Data Generator", dataGenerator.get("id").asText());
        assertEquals(GROUP, dataGenerator.get("groupId").asText());
        assertTrue(dataGenerator.get("installable").asBoolean() && dataGenerator.get("featured").asBoolean());
    }

    @Test
    void availableListIsEmptyWithoutCatalogPlugins() throws Exception {
        // clearProperty returns the old value, which the finally block puts back, since the
        // property is process-wide. Without a catalog the answer is the literal text [].
        String catalog = System.clearProperty("plugin.repository.url");
        try {
            facade.getAvailableIntegrationsList("available");
            assertEquals("[]", result("available"));
        } finally {
            System.setProperty("plugin.repository.url", catalog);
        }
    }

    @Test
    void installedListPutsBuiltInsFirstAndTellsWhichCanBeUpgraded() throws Exception {
        // Load Profiles 1.0.0 is older than the catalog's 2.0.1 and can be upgraded. Slack
        // Notifier 3.0.0 cannot. The built-ins Git and Swagger come first.
        install("Load Profiles", "1.0.0");
        install("Slack Notifier", "3.0.0");

        facade.getInstalledPluginsList("installed");
        JsonNode installed = json(result("installed"));

        assertEquals(List.of("Git", "Swagger", "Load Profiles", "Slack Notifier"), names(installed));
        assertEquals("1.0.0", installed.get(2).get("version").asText());
        assertTrue(installed.get(2).get("upgradeable").asBoolean());
        assertFalse(installed.get(3).get("upgradeable").asBoolean());
    }

    @Test
    void availablePluginInfoIsThePluginsJsonOrNullForAnUnknownOne() throws Exception {
        // Both calls are made before waiting; separate handles keep the two answers apart whatever
        // order they arrive in. A group the catalog lacks gives null.
        facade.getAvailablePluginInfo("JMS Support", GROUP, "known");
        facade.getAvailablePluginInfo("JMS Support", "org.other", "unknown");

        assertEquals("1.5.0", json(result("known")).get("version").asText());
        assertNull(result("unknown"));
    }

    @Test
    void installAsksThenInstallsAndPostsTheUpdateMessage() throws Exception {
        facade.installPlugin("MQTT Client", GROUP, "yes");
        // The installed version is reported only after Yes is pressed in the confirmation.
        assertTrue(answer("Download Plugin", "Yes").endsWith("not covered by the Support offering."));
        assertEquals("0.9.2", json(result("yes")).get("version").asText());
        assertLogged("Posted IntegrationCallForUpdateMessage");

        // Declining answers null, and the count of 1 shows only the first plugin got installed.
        facade.installPlugin("PDF Reports", GROUP, "no");
        answer("Download Plugin", "No");
        assertNull(result("no"));
        assertEquals(1, pluginManager().getInstalledPlugins().size());
    }

    @Test
    void upgradeAsksThenInstallsTheCatalogVersion() throws Exception {
        install("Load Profiles", "1.0.0");

        facade.upgradePlugin("Load Profiles", GROUP, "upgrade");
        // The question names the catalog version the plugin will move to.
        assertEquals("Upgrade plugin [Load Profiles] to version [2.0.1]", answer("Upgrade Plugin", "Yes"));

        JsonNode upgraded = json(result("upgrade"));
        assertEquals("2.0.1", upgraded.get("version").asText());
        assertFalse(upgraded.get("upgradeable").asBoolean());
        // The tracked values come as name, value pairs: the plugin name, then the old and new
        // versions.
        assertLogged("Tracked UPDATE_INTEGRATION [PluginName, Load Profiles, PluginVersionOld, 1.0.0, PluginVersionNew, 2.0.1]");
    }

    @Test
    void uninstallAsksThenRemovesAndAnswersFalseForAnUnknownPlugin() throws Exception {
        install("PDF Reports", "1.0.3");

        facade.uninstallPlugin("PDF Reports", GROUP, "known");
        assertEquals("Are you sure you want to uninstall PDF Reports?", answer("Uninstall Plugin", "Yes"));
        assertEquals(true, result("known"));
        assertTrue(pluginManager().getInstalledPlugins().isEmpty());

        // The plugin is gone by now, and the answer is false without the test having to press
        // anything.
        facade.uninstallPlugin("PDF Reports", GROUP, "again");
        assertEquals(false, result("again"));
    }

    @Test
    void installFromFileAnswersThePluginOrNullWhenCancelled() throws Exception {
        facade.installFromFile("file");
        choose(pluginJar(dir, "Own Tool", "0.3"));
        // The id comes from the jar manifest's vendor id and title.
        assertEquals(GROUP + ":Own Tool", json(result("file")).get("id").asText());

        facade.installFromFile("cancelled");
        choose(null);
        assertNull(result("cancelled"));
    }

    @Test
    void trackActionTracksTheValuesAndOnlyLogsAnUnknownActionOrBadJson() throws Exception {
        // An unknown action name logs the enum lookup's "No enum constant" message. Text that is
        // not JSON logs Jackson's JsonParseException. Neither produces a Tracked line, so the
        // count below is 1.
        facade.trackAction("NO_SUCH_ACTION", "[\"PluginName\",\"X\"]");
        assertLogged("No enum constant");
        facade.trackAction("READ_INTEGRATION_DETAILS", "not json");
        assertLogged("JsonParseException");
        facade.trackAction("EXPAND_INTEGRATION_DETAILS", "[\"PluginName\",\"X\"]");
        assertLogged("Tracked EXPAND_INTEGRATION_DETAILS [PluginName, X]");

        assertEquals(1, LOG.stream().filter(line -> line.startsWith("Tracked")).count());
    }

    @Test
    void manageOpensThePreferencesForGitAndSwaggerHub() throws Exception {
        facade.manageIntegration("Git");
        assertEquals("Preferences page: Git", findAll(dialog("Preferences"), JLabel.class).get(0).getText());
        // Closes the first Preferences dialog, so the next lookup cannot find it again. The page
        // label echoes whatever name was passed in.
        SwingTestSupport.reset();
        facade.manageIntegration("SwaggerHub");
        assertEquals("Preferences page: SwaggerHub", findAll(dialog("Preferences"), JLabel.class).get(0).getText());
    }

    @Test
    void darkThemeFollowsTheLookAndFeel() {
        // Darkness is judged from the look and feel's Panel.background: the default is not dark,
        // DARK_GRAY is. The old value is put back because UIManager settings are process-wide.
        Object background = UIManager.get("Panel.background");
        assertFalse(facade.isActiveThemeIsDark());
        try {
            UIManager.put("Panel.background", Color.DARK_GRAY);
            assertTrue(facade.isActiveThemeIsDark());
        } finally {
            UIManager.put("Panel.background", background);
        }
    }

    @Test
    void theProxyThrowsTheFacadesOwnException() {
        IllegalStateException failure = new IllegalStateException("no look and feel");
        IntegrationsProductFacade failing = proxy(new IntegrationsProductFacadeImpl() {
            @Override
            public boolean isActiveThemeIsDark() {
                throw failure;
            }
        });

        // assertSame shows the proxy rethrows the exact exception the implementation threw, not a
        // wrapper around it.
        assertSame(failure, assertThrows(IllegalStateException.class, failing::isActiveThemeIsDark));
    }
}
