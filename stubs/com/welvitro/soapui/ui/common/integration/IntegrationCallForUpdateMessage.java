// Stand-in for the host application: replaces the host's message that asks for an integrations refresh.
package com.welvitro.soapui.ui.common.integration;

public class IntegrationCallForUpdateMessage {
}
