// Stand-in for the host application: replaces the host's core object, which holds its services.
package com.eviware.soapui;

import com.eviware.soapui.plugins.PluginManager;

public class SoapUIProCore {

    private static final SoapUIProCore INSTANCE = new SoapUIProCore();

    private final PluginManager pluginManager = new PluginManager();

    public static SoapUIProCore getInstance() {
        return INSTANCE;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }
}
