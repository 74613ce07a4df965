// Stand-in for the host application: replaces the host's plugin repository and plugin folder.
// The available plugins come from a local JSON catalog named by the system property
// plugin.repository.url (a path or a URL); installed plugins are kept in memory.
package com.eviware.soapui.plugins;

import com.eviware.soapui.support.JsonUtil;
import com.eviware.soapui.support.SoapUITools;
import com.eviware.soapui.support.UISupport;
import com.fasterxml.jackson.databind.JsonNode;
import com.welvitro.ready.core.utils.ReadyApiVersionInfo;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.Attributes;
import java.util.jar.JarFile;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class PluginManager {

    private static final Logger log = LogManager.getLogger(PluginManager.class);

    private final Map<PluginId, Plugin> installedPlugins = new LinkedHashMap<>();

    /**
     * Reads the catalog again on each call. With no catalog, or one that cannot be read, the list
     * is empty.
     */
    public List<AvailablePlugin> getAvailablePlugins() {
        List<AvailablePlugin> plugins = new ArrayList<>();
        String location = System.getProperty("plugin.repository.url");
        if (location == null || location.isBlank()) {
            return plugins;
        }
        try {
            URL url = location.matches("^[a-zA-Z][a-zA-Z0-9+.-]+:.*") ? new URL(location) : Path.of(location).toUri().toURL();
            try (InputStream in = url.openStream()) {
                for (JsonNode entry : JsonUtil.getValidJson(SoapUITools.readAll(in, 0).toString())) {
                    PluginInfo info = new PluginInfo(new PluginId(text(entry, "groupId"), text(entry, "name")),
                            text(entry, "version"), text(entry, "description"), text(entry, "infoUrl"), text(entry, "category"));
                    plugins.add(new AvailablePlugin(info, entry.path("supported").asBoolean(true), entry.path("featured").asBoolean(false)));
                }
            }
        } catch (Exception e) {
            log.warn("Could not read the plugin catalog at [" + location + "]: " + e);
            plugins.clear();
        }
        return plugins;
    }

    private static String text(JsonNode entry, String field) {
        return JsonUtil.getJsonNodeText(entry.get(field));
    }

    public synchronized Collection<Plugin> getInstalledPlugins() {
        return new ArrayList<>(installedPlugins.values());
    }

    /**
     * Installs the catalog entry, replacing an installed plugin with the same id.
     */
    public synchronized Plugin downloadAndInstallPlugin(AvailablePlugin availablePlugin) {
        // Nothing is downloaded or loaded in this stub, unlike the host, which fetches the plugin
        // file from its repository; only a copy of the catalog entry's data is stored in memory.
        PluginInfo info = availablePlugin.getPluginInfo();
        Plugin plugin = new Plugin(new PluginInfo(info.getId(), info.getVersion(), info.getDescription(), info.getInfoUrl(), info.getCategory()));
        installedPlugins.put(info.getId(), plugin);
        log.info("Installed plugin " + info.getId() + " " + info.getVersion());
        return plugin;
    }

    /**
     * Asks for a plugin jar and installs it under the id and version its manifest gives
     * (Implementation-Vendor-Id, Implementation-Title, Implementation-Version). Null on cancel.
     */
    public Plugin installPluginFromFile() {
        JFileChooser chooser = new JFileChooser();
        chooser.setDialogTitle("Install plugin from file");
        chooser.setFileFilter(new FileNameExtensionFilter("Plugin jar", "jar"));
        if (chooser.showOpenDialog(null) != JFileChooser.APPROVE_OPTION) {
            return null;
        }
        File file = chooser.getSelectedFile();
        try (JarFile jar = new JarFile(file)) {
            Attributes attributes = jar.getManifest() == null ? new Attributes() : jar.getManifest().getMainAttributes();
            String groupId = attributes.getValue(Attributes.Name.IMPLEMENTATION_VENDOR_ID);
            String name = attributes.getValue(Attributes.Name.IMPLEMENTATION_TITLE);
            String version = attributes.getValue(Attributes.Name.IMPLEMENTATION_VERSION);
            if (groupId == null || name == null || version == null) {
                throw new InvalidPluginException("No plugin id and version in the manifest of " + file);
            }
            Plugin plugin = new Plugin(new PluginInfo(new PluginId(groupId, name), version, null, null, null));
            synchronized (this) {
                installedPlugins.put(plugin.getInfo().getId(), plugin);
            }
            log.info("Installed plugin " + plugin.getInfo().getId() + " " + version + " from " + file);
            return plugin;
        } catch (Exception e) {
            UISupport.showErrorMessage("Could not install plugin from " + file + ": " + e.getMessage());
            return null;
        }
    }

    /**
     * Plugins here declare no dependencies, so there is nothing to remove besides the plugin.
     */
    public void checkAndUninstallDependencies(Plugin plugin, String pluginName) {
    }

    public synchronized boolean uninstallPlugin(Plugin plugin) {
        boolean removed = installedPlugins.remove(plugin.getInfo().getId()) != null;
        log.info((removed ? "Uninstalled plugin " : "Plugin was not installed: ") + plugin.getInfo().getId());
        return removed;
    }

    public boolean isUpdateAvailableFor(Plugin plugin) {
        ReadyApiVersionInfo installed = new ReadyApiVersionInfo(plugin.getInfo().getVersion());
        return getAvailablePlugins().stream()
                .filter(available -> available.getPluginInfo().getId().equals(plugin.getInfo().getId()))
                .anyMatch(available -> new ReadyApiVersionInfo(available.getPluginInfo().getVersion()).compareTo(installed) > 0);
    }
}
