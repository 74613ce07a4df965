// Stand-in for the host application: replaces one entry of the host's plugin catalog.
package com.eviware.soapui.plugins;

public class AvailablePlugin {

    private final PluginInfo pluginInfo;
    private final boolean supported;
    private final boolean featured;

    public AvailablePlugin(PluginInfo pluginInfo, boolean supported, boolean featured) {
        this.pluginInfo = pluginInfo;
        this.supported = supported;
        this.featured = featured;
    }

    public PluginInfo getPluginInfo() {
        return pluginInfo;
    }

    public boolean isSupported() {
        return supported;
    }

    public boolean isFeatured() {
        return featured;
    }
}
