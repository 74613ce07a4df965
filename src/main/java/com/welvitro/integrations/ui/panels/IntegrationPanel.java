/*
 * Top-level integrations view with two side-by-side columns that share one IntegrationService.
 * Featured and available integrations go on the left, installed ones on the right. Each column
 * gets a fixed component name from IntegrationPanelTestCompleteNames so it can be found by name.
 */
package com.welvitro.integrations.ui.panels;

import com.eviware.soapui.support.SBPanel;
import com.welvitro.integrations.ui.panels.left.FeaturedAndAvailableIntegrationsPanel;
import com.welvitro.integrations.ui.panels.right.InstalledIntegrationsPanel;
import com.welvitro.integrations.ui.services.IntegrationService;

import net.miginfocom.swing.MigLayout;

import static com.welvitro.integrations.ui.panels.tc.IntegrationPanelTestCompleteNames.LEFT_INTEGRATION_PANEL_NAME;
import static com.welvitro.integrations.ui.panels.tc.IntegrationPanelTestCompleteNames.RIGHT_INTEGRATION_PANEL_NAME;

public class IntegrationPanel extends SBPanel {

	private IntegrationService integrationService;

	public IntegrationPanel(IntegrationService integrationService) {
		this.integrationService = integrationService;
		// buildUI runs from the constructor, so the service has to be assigned before this call.
		buildUI();
	}

	private void buildUI() {
		// distribute available width: availableIntegrationsPanel - 60%; installedIntegrationsPanel - 40%;
		setLayout(new MigLayout("", "0[null:60%:60%,fill]0[null:40%:40%,fill]0", "0[fill,grow]0"));

		FeaturedAndAvailableIntegrationsPanel leftPanel = new FeaturedAndAvailableIntegrationsPanel(integrationService);
		leftPanel.setName(LEFT_INTEGRATION_PANEL_NAME);
		InstalledIntegrationsPanel rightPanel = new InstalledIntegrationsPanel(integrationService);
		rightPanel.setName(RIGHT_INTEGRATION_PANEL_NAME);

		add(leftPanel);
		add(rightPanel);
	}
}
