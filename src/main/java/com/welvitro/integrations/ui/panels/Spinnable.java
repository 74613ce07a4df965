/*
 * A component with a busy indicator that can be started and stopped; ScrollableIntegrationPanel
 * stops it after a non-approved plugin update.
 */
package com.welvitro.integrations.ui.panels;

public interface Spinnable {
  void startSpinning();
  
  void stopSpinning();
}
