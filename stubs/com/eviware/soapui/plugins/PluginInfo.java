// Stand-in for the host application: replaces the host's plugin data (id, version, texts, category).
package com.eviware.soapui.plugins;

public class PluginInfo {

    private final PluginId id;
    private final String version;
    private final String description;
    private final String infoUrl;
    private String category;

    public PluginInfo(PluginId id, String version, String description, String infoUrl, String category) {
        this.id = id;
        this.version = version;
        this.description = description;
        this.infoUrl = infoUrl;
        this.category = category;
    }

    public PluginId getId() {
        return id;
    }

    public String getVersion() {
        return version;
    }

    public String getDescription() {
        return description;
    }

    public String getInfoUrl() {
        return infoUrl;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
