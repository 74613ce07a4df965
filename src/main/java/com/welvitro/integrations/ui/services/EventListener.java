/*
 * Callback that receives whether a plugin change was approved or succeeded.
 */
package com.welvitro.integrations.ui.services;

public interface EventListener {
    void pluginStateUpdated(boolean approved);
}
