// Stand-in for the host application: replaces the host's installed plugin.
package com.eviware.soapui.plugins;

public class Plugin {

    private final PluginInfo info;

    public Plugin(PluginInfo info) {
        this.info = info;
    }

    public PluginInfo getInfo() {
        return info;
    }
}
