// Stand-in for the host application: replaces the host's plugin identity (group id and name).
package com.eviware.soapui.plugins;

import java.util.Objects;

public class PluginId {

    private final String groupId;
    private final String name;

    public PluginId(String groupId, String name) {
        this.groupId = groupId;
        this.name = name;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PluginId && Objects.equals(groupId, ((PluginId) o).groupId)
                && Objects.equals(name, ((PluginId) o).name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(groupId, name);
    }

    @Override
    public String toString() {
        return groupId + ":" + name;
    }
}
