/*
 * Accepts the Spinnable the container stops later; ScrollableIntegrationPanel implements this to
 * track it.
 */
package com.welvitro.integrations.ui.panels;

public interface SpinnableContainer {
  void setSpinnableComponent(Spinnable spinnable);
}
