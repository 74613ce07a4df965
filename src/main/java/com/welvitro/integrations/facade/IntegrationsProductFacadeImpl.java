/*
 * Connects a browser page, exposed to script through the class-level JsAccessible annotation, to
 * the plugin manager. Each public action that does work hands it to a shared thread pool, asks the
 * user to confirm through UISupport dialogs where needed, calls PluginManager, records analytics
 * and finally passes a JSON string, boolean or null back to the page through
 * browser.executeCallback. Shared state is a lazily fetched PluginManager and the browser set by
 * setBrowser, which must be set before any callback is delivered. Three private converters turn
 * installed plugins, catalog plugins and integrations into the same JSON shape through
 * JsonPluginInfoBuilder.
 */
package com.welvitro.integrations.facade;

import com.eviware.soapui.SoapUIProCore;
import com.eviware.soapui.actions.SoapUIPreferencesAction;
import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.plugins.AvailablePlugin;
import com.eviware.soapui.plugins.Plugin;
import com.eviware.soapui.plugins.PluginId;
import com.eviware.soapui.plugins.PluginInfo;
import com.eviware.soapui.plugins.PluginManager;
import com.eviware.soapui.support.JsonUtil;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.WebViewBasedBrowserComponent;
import com.eviware.soapui.ui.common.ThemeUtils;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.welvitro.integrations.common.IntegrationInfo;
import com.welvitro.integrations.common.IntegrationsManager;
import com.welvitro.integrations.common.JsonPluginInfoBuilder;
import com.welvitro.ready.core.EventBus;
import com.welvitro.ready.core.ThreadPools;
import com.welvitro.soapui.ui.common.integration.IntegrationCallForUpdateMessage;
import com.teamdev.jxbrowser.js.JsAccessible;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@JsAccessible
public class IntegrationsProductFacadeImpl implements IntegrationsProductFacade
{
    /**
     * Public instance fields, so under the class-level JsAccessible annotation page script can
     * read these action constants from the facade object.
     */
    public ReadyApiActions EXPAND_INTEGRATION_DETAILS = ReadyApiActions.EXPAND_INTEGRATION_DETAILS;
    public ReadyApiActions READ_INTEGRATION_DETAILS = ReadyApiActions.READ_INTEGRATION_DETAILS;
    public ReadyApiActions READ_INTEGRATION_FULL_DOCUMENTATION = ReadyApiActions.READ_INTEGRATION_FULL_DOCUMENTATION;

    private static final Logger log = LogManager.getLogger( IntegrationsProductFacadeImpl.class );

    /**
     * Per-instance factory used only to create the JSON arrays returned by the two list methods.
     */
    private final JsonNodeFactory JSON_NODE_FACTORY = new JsonNodeFactory( false );
    private PluginManager pluginManager;
    private WebViewBasedBrowserComponent browser;

    /**
     * Fetches the manager from the SoapUIProCore singleton on first use and caches it in the
     * field; the core is not consulted when the facade is constructed.
     */
    private PluginManager getPluginManager()
    {
        if( pluginManager == null )
        {
            return pluginManager = SoapUIProCore.getInstance().getPluginManager();
        }
        return pluginManager;
    }

    @Override
    public void setBrowser( WebViewBasedBrowserComponent browser )
    {
        this.browser = browser;
    }

    @Override
    public void uninstallPlugin( String pluginName, String pluginGroupId, Object callback )
    {
        // Returns at once; the work, the confirmation dialog and the callback all run later on a
        // pool thread.
        ThreadPools.getThreadPool().execute( () -> {
            // PluginId takes the group id first and the name second, the reverse of this method's
            // parameter order.
            PluginId id = new PluginId( pluginGroupId, pluginName );

            Optional<Plugin> foundPlugin = findInInstalledPluginsById( id );

            boolean result = false;

            if( foundPlugin.isPresent() )
            {

                PluginInfo pluginInfo = foundPlugin.get().getInfo();
                // The name shown to the user starts as the installed plugin's name and is replaced
                // by the catalog entry's name when the plugin is also listed as available.
                String displayName = pluginInfo.getId().getName();

                Optional<AvailablePlugin> availablePlugin = findInAvailablePluginsById( id );
                if( availablePlugin.isPresent() )
                {
                    displayName = availablePlugin.get().getPluginInfo().getId().getName();
                }

                // If the user declines, result stays false and nothing is uninstalled.
                if( UISupport.confirm( "Are you sure you want to uninstall " + displayName + "?",
                        "Uninstall Plugin" ) )
                {

                    try
                    {
                        // Dependencies are checked before the plugin itself is removed; an
                        // exception from either call shows an error dialog and leaves result
                        // false.
                        getPluginManager().checkAndUninstallDependencies( foundPlugin.get(), displayName );

                        result = getPluginManager().uninstallPlugin( foundPlugin.get() );

                    }
                    catch( Exception e )
                    {
                        UISupport.showErrorMessage( "Could not uninstall " + displayName + "!" );
                    }
                }

                // Analytics are recorded only when uninstallPlugin reported success.
                if( result )
                {
                    Analytics.trackAction( ReadyApiActions.DELETE_INTEGRATION, "PluginName", displayName,
                            "PluginVersion", pluginInfo.getVersion().toString() );
                }
            }
            // Posted whether or not the plugin was found or removed, so listeners refresh in every
            // case.
            EventBus.getEventBus().postAsync( new IntegrationCallForUpdateMessage() );
            // The page always receives a boolean here, false for not found, declined or failed.
            executeCallback( callback, result );
        } );
    }

    @Override
    public void installFromFile( Object callback )
    {
        ThreadPools.getThreadPool().execute( () -> {

            String result = null;

            // When installPluginFromFile returns null, the callback below receives null and no
            // analytics are sent.
            Plugin plugin = getPluginManager().installPluginFromFile();

            if( plugin != null )
            {
                result = makeJsonForPlugin( plugin ).toString();

                // Here the callback fires before analytics are recorded, and this method posts no
                // update message.
                executeCallback( callback, result );

                Analytics.trackAction( ReadyApiActions.INSTALL_INTEGRATION, "PluginName",
                        plugin.getInfo().getId().getName(), "PluginVersion",
                        plugin.getInfo().getVersion().toString() );
            }
            else
            {
                executeCallback( callback, result );
            }
        } );
    }

    @Override
    public void installPlugin( String pluginName, String pluginGroupId, Object callback )
    {
        ThreadPools.getThreadPool().execute( () -> {

            PluginId id = new PluginId( pluginGroupId, pluginName );
            Optional<AvailablePlugin> foundPlugin = findInAvailablePluginsById( id );
            String result = null;

            if( foundPlugin.isPresent() )
            {
                // For an unsupported plugin a notice is appended to the confirmation text; for a
                // supported one an empty string is appended.
                String notSupported =
                        foundPlugin.get().isSupported() ? "" :
                                "\nPlease note that this Plugin is not covered by the Support offering.";
                String question = "Download and install plugin [" + pluginName + "]?" + notSupported;
                if( UISupport.confirm( question, "Download Plugin" ) )
                {
                    // A null return from downloadAndInstallPlugin leaves result null, which is
                    // what the page receives.
                    Plugin plugin = getPluginManager().downloadAndInstallPlugin( foundPlugin.get() );
                    if( plugin != null )
                    {
                        result = makeJsonForPlugin( plugin ).toString();

                        Analytics.trackAction( ReadyApiActions.INSTALL_INTEGRATION, "PluginName",
                                plugin.getInfo().getId().getName(), "PluginVersion",
                                plugin.getInfo().getVersion().toString() );
                    }
                }
            }
            // Posted after every attempt, including when the plugin was not in the catalog or the
            // user declined.
            EventBus.getEventBus().postAsync( new IntegrationCallForUpdateMessage() );
            executeCallback( callback, result );
        } );

    }

    @Override
    public void upgradePlugin( String pluginName, String pluginGroupId, Object callback )
    {
        ThreadPools.getThreadPool().execute( () -> {
            String result = null;
            PluginId id = new PluginId( pluginGroupId, pluginName );

            Optional<AvailablePlugin> foundPlugin = findInAvailablePluginsById( id );

            if( foundPlugin.isPresent() )
            {
                AvailablePlugin availablePlugin = foundPlugin.get();
                // Looked up before the download, so PluginVersionOld reports the version installed
                // at that moment, or null when the plugin was not installed.
                Optional<Plugin> installedPlugin = findInInstalledPluginsById( availablePlugin.getPluginInfo().getId() );

                if( UISupport.confirm(
                        "Upgrade plugin [" + availablePlugin.getPluginInfo().getId().getName() + "] to " + "version ["
                                + availablePlugin.getPluginInfo().getVersion() + "]", "Upgrade Plugin" ) )
                {
                    Plugin plugin = getPluginManager().downloadAndInstallPlugin( availablePlugin );

                    if( plugin != null )
                    {

                        result = makeJsonForPlugin( plugin ).toString();

                        Analytics.trackAction( ReadyApiActions.UPDATE_INTEGRATION, "PluginName",
                                plugin.getInfo().getId().getName(), "PluginVersionOld",
                                installedPlugin.isPresent() ? installedPlugin.get().getInfo().getVersion().toString() :
                                        null, "PluginVersionNew",
                                availablePlugin.getPluginInfo().getVersion().toString() );
                    }
                }
            }
            // Unlike install and uninstall, this method posts no IntegrationCallForUpdateMessage;
            // the page gets the JSON for the new plugin or null.
            executeCallback( callback, result );
        } );

    }

    @Override
    public void getAvailableIntegrationsList( Object callback )
    {
        ThreadPools.getThreadPool().execute( () -> {

            List<AvailablePlugin> availablePlugins = getPluginManager().getAvailablePlugins();

            List<PluginId> installedPluginsIds =
                    getPluginManager().getInstalledPlugins().stream().map( plugin -> plugin.getInfo().getId() )
                            .collect( Collectors.toList() );

            // Keeps catalog ids that are not installed; e.g. available A, B, C with B installed
            // gives [A, C].
            List<PluginId> pluginIds =
                    availablePlugins.stream().map( plugin -> plugin.getPluginInfo().getId() ).filter( id -> !installedPluginsIds.contains( id ) )
                            .collect( Collectors.toList() );

            // Result entries follow catalog order, one JSON object per catalog plugin whose id
            // survived the filter above.
            List<ObjectNode> result =
                    availablePlugins.stream().filter( plugin -> pluginIds.contains( plugin.getPluginInfo().getId() ) )
                            .map( this::makeJsonForAvailablePlugin ).collect( Collectors.toList() );

            // Non-built-in integrations are added only when the catalog is non-empty, so an empty
            // catalog yields "[]".
            if( availablePlugins.size() > 0 )
            {
                List<ObjectNode> integrations = IntegrationsManager.getInstance().getThirdPartyIntegrations().stream()
                        .filter( integrationInfo -> !integrationInfo.isBuiltIn() ).map( this::makeJsonForIntegration )
                        .collect( Collectors.toList() );

                // Inserting at index 0 puts the integrations ahead of the plugins while keeping
                // each group's own order.
                result.addAll( 0, integrations );
            }

            ArrayNode jsonNodes = JSON_NODE_FACTORY.arrayNode();
            jsonNodes.addAll( result );

            executeCallback( callback, jsonNodes.toString() );
        } );
    }

    @Override
    public void getInstalledPluginsList( Object callback )
    {
        ThreadPools.getThreadPool().execute( () -> {

            List<ObjectNode> pluginsList =
                    getPluginManager().getInstalledPlugins().stream().map( this::makeJsonForPlugin )
                            .collect( Collectors.toList() );

            // Built-in integrations are converted and then placed ahead of the installed plugins
            // in the returned array.
            List<ObjectNode> integrations = IntegrationsManager.getInstance().getBuiltInIntegrations().stream()
                    .filter( IntegrationInfo::isBuiltIn ).map( this::makeJsonForIntegration )
                    .collect( Collectors.toList() );

            pluginsList.addAll( 0, integrations );

            ArrayNode jsonNodes = JSON_NODE_FACTORY.arrayNode();
            jsonNodes.addAll( pluginsList );

            executeCallback( callback, jsonNodes.toString() );
        } );
    }

    @Override
    public void getAvailablePluginInfo( String pluginName, String pluginGroupId, Object callback )
    {
        ThreadPools.getThreadPool().execute( () -> {
            String result = null;
            // The callback receives null when no catalog entry matches the group id and name.
            Optional<AvailablePlugin> foundPlugin = findInAvailablePluginsById( new PluginId( pluginGroupId, pluginName ) );

            if( foundPlugin.isPresent() )
            {
                result = makeJsonForAvailablePlugin( foundPlugin.get() ).toString();
            }

            executeCallback( callback, result );
        } );
    }

    @Override
    public void trackAction( String actionName, String params )
    {
        ThreadPools.getThreadPool().execute( () -> {

            try
            {
                // Each element of the parsed params, e.g. ["PluginName","X"], becomes one string
                // argument, in order, matching the key, value pairs passed to Analytics elsewhere
                // in this class.
                List<String> res = new ArrayList<>();
                JsonUtil.getJson( params ).elements().forEachRemaining( item -> {
                    res.add( item.asText() );
                } );

                // Parse errors or any exception raised while resolving or recording the action are
                // caught and logged at debug level only; nothing is reported to the page.
                Analytics.trackAction( ReadyApiActions.getByActionName( actionName ), res.toArray( new String[res.size()] ) );
            }
            catch( Exception e )
            {
                log.debug( e );
            }
        } );

    }

    @Override
    public void manageIntegration( String integrationId )
    {
        ThreadPools.getThreadPool().execute( () -> {
            // Only the exact ids "Git" and "SwaggerHub" open a settings page; any other id does
            // nothing.
            if( integrationId.equals( "Git" ) )
            {
                manageGitIntegration();
            }
            else if( integrationId.equals( "SwaggerHub" ) )
            {
                manageSwaggerHubIntegration();
            }
        } );
    }

    @Override
    public boolean isActiveThemeIsDark()
    {
        // The JavaScript-facing question is the inverse of ThemeUtils.isLightTheme.
        return !ThemeUtils.isLightTheme();
    }

    /**
     * Every result reaches the page through this method, so browser must already have been set
     * through setBrowser.
     */
    private void executeCallback( Object callback, Object... args )
    {
        browser.executeCallback( callback, args );
    }

    private ObjectNode makeJsonForPlugin( Plugin plugin )
    {
        PluginInfo pluginInfo = plugin.getInfo();

        // Descriptive fields come from the catalog entry when one exists, but the version below
        // comes from the installed plugin; e.g. installed 1.0 with catalog 1.2 reports version 1.0
        // alongside the catalog description.
        Optional<AvailablePlugin> remotePlugin = findInAvailablePluginsById( pluginInfo.getId() );
        if( remotePlugin.isPresent() )
        {
            pluginInfo = remotePlugin.get().getPluginInfo();
        }

        // Installed plugins carry an upgradeable flag from isUpdateAvailableFor and installable
        // true, but no featured key.
        return JsonPluginInfoBuilder.newBuilder().withName( pluginInfo.getId().getName() ).withGroupId( pluginInfo.getId().getGroupId() )
                .withId( pluginInfo.getId().toString() ).withVersion( plugin.getInfo().getVersion().toString() ).withDescription( pluginInfo.getDescription() )
                .withDocumentationLink( pluginInfo.getInfoUrl() ).withCategory( pluginInfo.getCategory() )
                .withUpgradeable( getPluginManager().isUpdateAvailableFor( plugin ) ).withInstallable( true ).build();
    }

    private ObjectNode makeJsonForAvailablePlugin( AvailablePlugin plugin )
    {
        PluginInfo pluginInfo = plugin.getPluginInfo();

        // Catalog plugins carry a featured flag and installable true but no upgradeable key.
        return JsonPluginInfoBuilder.newBuilder().withName( pluginInfo.getId().getName() ).withGroupId( pluginInfo.getId().getGroupId() )
                .withId( pluginInfo.getId().toString() ).withVersion( pluginInfo.getVersion().toString() ).withDescription( pluginInfo.getDescription() )
                .withDocumentationLink( pluginInfo.getInfoUrl() ).withCategory( pluginInfo.getCategory() ).withFeatured( plugin.isFeatured() )
                .withInstallable( true ).build();
    }

    private ObjectNode makeJsonForIntegration( IntegrationInfo integrationInfo )
    {
        // Integrations use their name as the id, have no groupId and are marked installable false,
        // which sets them apart from plugins in the JSON.
        return JsonPluginInfoBuilder.newBuilder().withName( integrationInfo.getName() ).withId( integrationInfo.getName() )
                .withDescription( integrationInfo.getDescription() ).withVersion( integrationInfo.getVersion() )
                .withDocumentationLink( integrationInfo.getDocumentationLink() ).withDetailsLink( integrationInfo.getDetailsLink() )
                .withCategory( integrationInfo.getCategory() ).withFeatured( integrationInfo.isFeatured() ).withInstallable( false ).build();
    }

    private Optional<AvailablePlugin> findInAvailablePluginsById( PluginId pluginId )
    {
        // Re-reads the catalog on each call and returns the first entry with an equal PluginId, or
        // an empty Optional.
        return getPluginManager().getAvailablePlugins().stream()
                .filter( plugin -> plugin.getPluginInfo().getId().equals( pluginId ) ).findFirst();

    }

    private Optional<Plugin> findInInstalledPluginsById( PluginId pluginId )
    {
        // Same lookup over the installed plugins, first match or empty.
        return getPluginManager().getInstalledPlugins().stream().filter( plugin -> plugin.getInfo().getId().equals( pluginId ) )
                .findFirst();
    }

    private void manageGitIntegration()
    {
        // Opens the preferences dialog on the page named "Git".
        SoapUIPreferencesAction.getInstance().show( "Git" );
    }

    private void manageSwaggerHubIntegration()
    {
        SoapUIPreferencesAction.getInstance().show( "SwaggerHub" );
    }
}
