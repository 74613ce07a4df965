/*
 * Wraps the plugin manager and the integrations registry for the integrations screens, listing
 * available, installed, built-in and third-party integrations and running install, uninstall,
 * upgrade and settings actions. Install, uninstall, upgrade and manage run on a shared thread pool
 * and return at once. Install and uninstall always end by notifying every registered EventListener
 * with a result flag and posting an update message on the event bus. Upgrade notifies only after a
 * successful download. The plugin manager is fetched lazily and cached on first use.
 */
package com.welvitro.integrations.ui.services;

import com.eviware.soapui.SoapUIProCore;
import com.eviware.soapui.actions.SoapUIPreferencesAction;
import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.plugins.AvailablePlugin;
import com.eviware.soapui.plugins.Plugin;
import com.eviware.soapui.plugins.PluginId;
import com.eviware.soapui.plugins.PluginInfo;
import com.eviware.soapui.plugins.PluginManager;
import com.eviware.soapui.support.UISupport;
import com.welvitro.integrations.common.IntegrationInfo;
import com.welvitro.integrations.common.IntegrationsManager;
import com.welvitro.ready.core.EventBus;
import com.welvitro.ready.core.ThreadPools;
import com.welvitro.soapui.ui.common.integration.IntegrationCallForUpdateMessage;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

public class IntegrationService {

    private PluginManager pluginManager;
    private List<EventListener> eventListeners = new ArrayList<>();

    /**
     * The manager is looked up from the core instance on the first call and cached in the field
     * for later calls.
     */
    private PluginManager getPluginManager() {
        if (pluginManager == null) {
            return pluginManager = SoapUIProCore.getInstance().getPluginManager();
        }
        return pluginManager;
    }

    /**
     * Returns the available plugins whose ids are not among the installed ones, keeping the order
     * of the available list, with ids compared by PluginId equality. For example, available A, B
     * and C with B installed gives A and C.
     */
    public List<AvailablePlugin> getAvailableIntegrationsList() {
        List<AvailablePlugin> availablePlugins = getPluginManager().getAvailablePlugins();
        List<PluginId> installedPluginsIds = getPluginManager().getInstalledPlugins().stream()
                .map(plugin -> plugin.getInfo().getId()).collect(Collectors.toList());
        List<PluginId> pluginIds = availablePlugins.stream()
                .map(plugin -> plugin.getPluginInfo().getId())
                .filter(id -> !installedPluginsIds.contains(id)).collect(Collectors.toList());
        return availablePlugins.stream().filter(plugin -> pluginIds.contains(plugin.getPluginInfo().getId())).collect(Collectors.toList());
    }

    public Collection<Plugin> getInstalledPluginsList() {
        return getPluginManager().getInstalledPlugins();
    }

    /**
     * Only entries flagged built-in are kept, even from the built-in list.
     */
    public List<IntegrationInfo> getBuiltInIntegrations() {
        return IntegrationsManager.getInstance()
                .getBuiltInIntegrations()
                .stream()
                .filter(IntegrationInfo::isBuiltIn)
                .collect(Collectors.toList());
    }

    /**
     * Only entries not flagged built-in are kept.
     */
    public List<IntegrationInfo> getAvailableThirdPartyIntegrations() {
        return IntegrationsManager.getInstance()
                .getThirdPartyIntegrations()
                .stream()
                .filter(integrationInfo -> !integrationInfo.isBuiltIn())
                .collect(Collectors.toList());
    }

    /**
     * Returns the first available plugin with an equal id, or empty when none matches.
     */
    public Optional<AvailablePlugin> findInAvailablePluginsById(PluginId pluginId) {
        return getPluginManager().getAvailablePlugins().stream()
                .filter(plugin -> plugin.getPluginInfo().getId().equals(pluginId))
                .findFirst();
    }

    /**
     * This runs on the caller's thread. When the manager returns null nothing is tracked or
     * notified; otherwise listeners get true, but no event bus message is posted.
     */
    public void installFromFile() {
        Plugin plugin = getPluginManager().installPluginFromFile();
        if (plugin != null) {
            // The analytics array alternates keys and values.
            Analytics.trackAction(ReadyApiActions.INSTALL_INTEGRATION,
                                  new String[]{"PluginName"   , plugin.getInfo().getId().getName(),
                                               "PluginVersion", plugin.getInfo().getVersion().toString()});
            notifyUpdate(true);
        }
    }

    public void installPlugin(final String name, final String groupId) {
        // Everything below runs on a pool thread, so the confirmation dialog and the download do
        // not block the caller.
        ThreadPools.getThreadPool().execute(() -> {
            // This stays false when no available plugin matches or the user declines.
            boolean approved = false;
            PluginId id = new PluginId(groupId, name);
            Optional<AvailablePlugin> foundPlugin = findInAvailablePluginsById(id);
            if (foundPlugin.isPresent()) {
                // Plugins not marked supported get an extra note appended to the question.
                String notSupported = foundPlugin.get().isSupported() ?
                        "" : "\nPlease note that this Plugin is not covered by the Support offering.";
                String question = "Download and install plugin [" + name + "]?" + notSupported;
                approved = UISupport.confirm(question, "Download Plugin");
                if (approved) {
                    Plugin plugin = getPluginManager().downloadAndInstallPlugin(foundPlugin.get());
                    // Analytics are recorded only when the manager returns an installed plugin.
                    if (plugin != null)
                        Analytics.trackAction(ReadyApiActions.INSTALL_INTEGRATION,
                                              new String[]{"PluginName"   , plugin.getInfo().getId().getName(),
                                                           "PluginVersion", plugin.getInfo().getVersion().toString()});
                }
            }
            EventBus.getEventBus().postAsync(new IntegrationCallForUpdateMessage());
            // Listeners receive the user's answer, so they get true after approval even if the
            // download returned null.
            notifyUpdate(approved);
        });
    }

    public void uninstallPlugin(final String name, final String groupId) {
        ThreadPools.getThreadPool().execute(() -> {
            PluginId id = new PluginId(groupId, name);
            Optional<Plugin> foundPlugin = findInInstalledPluginsById(id);
            boolean result = false;
            if (foundPlugin.isPresent()) {
                PluginInfo pluginInfo = foundPlugin.get().getInfo();
                // The installed plugin's name is used unless the available list has an entry with
                // the same id; that entry's name then takes over for messages and analytics.
                String pluginName = pluginInfo.getId().getName();

                Optional<AvailablePlugin> availablePlugin = findInAvailablePluginsById(id);
                if (availablePlugin.isPresent()) {
                    pluginName = availablePlugin.get().getPluginInfo().getId().getName();
                }

                // Dependencies are checked before uninstalling. Any exception from either call
                // shows an error and leaves result false.
                try {
                    getPluginManager().checkAndUninstallDependencies(foundPlugin.get(), pluginName);
                    result = getPluginManager().uninstallPlugin(foundPlugin.get());
                } catch (Exception e) {
                    UISupport.showErrorMessage("Could not uninstall " + pluginName + "!");
                }

                if (result) {
                    Analytics.trackAction(ReadyApiActions.DELETE_INTEGRATION,
                                          new String[]{"PluginName"   , pluginName,
                                                         "PluginVersion", pluginInfo.getVersion().toString()});
                }
            }
            EventBus.getEventBus().postAsync(new IntegrationCallForUpdateMessage());
            // Listeners and the event bus are notified even when nothing was found or the
            // uninstall failed, with false in those cases.
            notifyUpdate(result);
        });
    }

    private Optional<Plugin> findInInstalledPluginsById(PluginId pluginId) {
        return getPluginManager().getInstalledPlugins().stream()
                .filter(plugin -> plugin.getInfo().getId().equals(pluginId))
                .findFirst();
    }


    public boolean isUpdateAvailableFor(final Plugin plugin) {
        return getPluginManager().isUpdateAvailableFor(plugin);
    }

    public void upgradePlugin(final String name, final String groupId) {
        ThreadPools.getThreadPool().execute(() -> {
            PluginId id = new PluginId(groupId, name);
            Optional<AvailablePlugin> foundPlugin = findInAvailablePluginsById(id);
            if (foundPlugin.isPresent()) {
                AvailablePlugin availablePlugin = foundPlugin.get();
                // The installed version is looked up before the download so analytics can report
                // the version being replaced; with nothing installed it is reported as null.
                Optional<Plugin> installedPlugin = findInInstalledPluginsById(availablePlugin.getPluginInfo().getId());
                if (UISupport.confirm("Upgrade plugin [" + availablePlugin.getPluginInfo().getId().getName() + "] to version ["
                                + availablePlugin.getPluginInfo().getVersion() + "]", "Upgrade Plugin")) {
                    Plugin plugin = getPluginManager().downloadAndInstallPlugin(availablePlugin);
                    if (plugin != null) {
                        Analytics.trackAction(ReadyApiActions.UPDATE_INTEGRATION,
                                              new String[]{"PluginName", plugin.getInfo().getId().getName(), "PluginVersionOld",
                                                           installedPlugin.isPresent() ? installedPlugin.get().getInfo().getVersion().toString() : null,
                                                           "PluginVersionNew", availablePlugin.getPluginInfo().getVersion().toString()});
                        // Listeners are told only after a successful download. A declined dialog,
                        // a missing plugin or a null result sends nothing, and no event bus
                        // message is posted.
                        notifyUpdate(true);
                    }
                }
            }
        });
    }

    /**
     * Only two exact names open a preferences page, each the page of the same name, on a pool
     * thread; any other name does nothing.
     */
    public void manageIntegration(String name) {
        ThreadPools.getThreadPool().execute(() -> {
            if (name.equals("Git")) {
                manageGitIntegration();
            } else if (name.equals("Swagger")) {
                manageSwaggerHubIntegration();
            }
        });
    }

    private void manageGitIntegration() {
        SoapUIPreferencesAction.getInstance().show("Git");
    }

    private void manageSwaggerHubIntegration() {
        SoapUIPreferencesAction.getInstance().show("Swagger");
    }

    /**
     * Listeners are held in the order they were added, duplicates included, and the service offers
     * no way to remove them.
     */
    public void addEventListener(EventListener eventListener) {
        eventListeners.add(eventListener);
    }

    /**
     * Each registered listener is called in order on the current thread, which for the
     * asynchronous operations is the pool thread.
     */
    private void notifyUpdate(boolean approved) {
        eventListeners.forEach(eventListener -> eventListener.pluginStateUpdated(approved));
    }
}
