/*
 * Declares the operations a browser page uses to list, install, upgrade and uninstall plugins,
 * track analytics and open integration settings. Each Object callback is handed back to the
 * component given to setBrowser along with the operation's result, so setBrowser comes first.
 */
package com.welvitro.integrations.facade;

import com.eviware.soapui.support.components.WebViewBasedBrowserComponent;

public interface IntegrationsProductFacade
{

    void setBrowser( WebViewBasedBrowserComponent browser );

    void upgradePlugin( String pluginName, String pluginGroupId, Object callback );

    void installFromFile( Object callback );

    void installPlugin( String pluginName, String pluginGroupId, Object callback );

    void uninstallPlugin( String pluginName, String pluginGroupId, Object callback );

    void getAvailableIntegrationsList( Object callback );

    void getInstalledPluginsList( Object callback );

    void getAvailablePluginInfo( String pluginName, String pluginGroupId, Object callback );

    void trackAction( String action, String data );

    void manageIntegration( String integrationId );

    boolean isActiveThemeIsDark();

}
