/*
 * Loads the catalogue of available integrations once per process and serves it split into built-in
 * and third-party lists. The first call to either public getter triggers a lazy, double-checked
 * load. readIntegrations picks the URL, loadIntegrationsFrom fetches and parses the JSON array,
 * and makeIntegrationInfo turns each object into an IntegrationInfo, dropping entries that need a
 * newer version. If the remote load throws, the bundled offline JSON is read instead, and if that
 * also fails the list is empty. Nothing in the class reloads the cached list afterwards.
 */
package com.welvitro.integrations.common;

import com.eviware.soapui.impl.wsdl.support.http.HttpClientSupport;
import com.eviware.soapui.plugins.InvalidPluginException;
import com.eviware.soapui.support.JsonUtil;
import com.eviware.soapui.support.SoapUITools;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.welvitro.ready.core.utils.ReadyApiVersionInfo;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class IntegrationsManager {

    /**
     * The constructor is private, so this is the only instance, reached through getInstance.
     */
    private static final IntegrationsManager INSTANCE = new IntegrationsManager();

    private static final Logger log = LogManager.getLogger(IntegrationsManager.class);

    private static final String TEMPLATE_FOR_INTEGRATIONS_URL = "https://downloads.example/ready-api/%s/availableIntegrations.json";

    /**
     * Built once at class load by putting the running version, without its suffix, into the
     * template's %s.
     */
    private static final String INTEGRATIONS_URL = String.format(TEMPLATE_FOR_INTEGRATIONS_URL, ReadyApiVersionInfo.currentVersion.toStringWithoutSuffix());

    /**
     * Volatile so the double-checked locking in getIntegrations hands other threads a fully built
     * list; it stays null until the first load.
     */
    private volatile List<IntegrationInfo> integrations;

    private static final Object INTEGRATIONS_LOCK = new Object();

    private IntegrationsManager() {
    }

    public static IntegrationsManager getInstance() {
        return INSTANCE;
    }

    /**
     * Each call filters the cached catalogue into a new list, so the cache is left untouched.
     */
    public List<IntegrationInfo> getBuiltInIntegrations() {
        return getIntegrations().stream().filter(IntegrationInfo::isBuiltIn).collect(Collectors.toList());
    }

    public List<IntegrationInfo> getThirdPartyIntegrations() {
        return getIntegrations().stream().filter(integrationInfo -> !integrationInfo.isBuiltIn()).collect(Collectors.toList());
    }

    /**
     * The outer check skips locking once the list is loaded, and the inner check stops two threads
     * from both loading. A failed load stores an empty list, so it is never retried.
     */
    private List<IntegrationInfo> getIntegrations() {
        if (integrations == null) {
            synchronized (INTEGRATIONS_LOCK) {
                if (integrations == null) {
                    integrations = readIntegrations();
                }
            }
        }
        return integrations;
    }

    private List<IntegrationInfo> readIntegrations() {
        // The readyapi.integrations.url system property, when set, replaces the version-specific
        // default URL.
        String integrationsUrl = System.getProperty("readyapi.integrations.url", INTEGRATIONS_URL);

        try {
            // A blank URL skips both the remote and the offline source and returns an empty list,
            // because the offline fallback is only reached from the catch.
            if (StringUtils.isNotBlank(integrationsUrl)) {
                return loadIntegrationsFrom(new URL(integrationsUrl));
            }
        } catch (Exception e) {
            log.warn("Could not load integrations list from [" + integrationsUrl + "], offline list will be shown");
            return loadOfflineIntegrationsList();
        }

        return Collections.emptyList();
    }

    private List<IntegrationInfo> loadOfflineIntegrationsList() {
        try {
            return loadIntegrationsFrom(IntegrationsUtils.getOfflineIntegrationsURL());
        } catch (Exception e) {
            log.warn("Could not load offline integrations list");
            return Collections.emptyList();
        }
    }

    /**
     * Reads the whole document into a string, requires a top-level JSON array, and builds one
     * IntegrationInfo per object element that passes the version check.
     */
    private List<IntegrationInfo> loadIntegrationsFrom(URL jsonUrl) throws IOException {
        List<IntegrationInfo> loadedIntegrations = new ArrayList<>();
        String urlString = jsonUrl.toString();
        String protocol = jsonUrl.getProtocol();

        String json;
        // File and jar URLs, such as the bundled offline resource, are read directly from the
        // stream. Every other protocol is fetched with an HTTP GET through the shared client.
        if (protocol.equals("file") || protocol.equals("jar")) {
            json = SoapUITools.readAll(jsonUrl.openStream(), 0).toString();
        } else {
            HttpGet get = new HttpGet(urlString);
            HttpResponse response = HttpClientSupport.getHttpClient().execute(get);
            json = SoapUITools.readAll(response.getEntity().getContent(), 0).toString();
        }

        JsonNode integrationsAsJson = JsonUtil.getValidJson(json);
        if (integrationsAsJson.isArray()) {
            ArrayNode array = (ArrayNode) integrationsAsJson;

            for (JsonNode integrationElement : array) {
                // Array elements that are not objects are skipped without failing the load.
                if (integrationElement.isObject()) {
                    IntegrationInfo integrationInfo = makeIntegrationInfo((ObjectNode) integrationElement);
                    if (integrationInfo != null) {
                        loadedIntegrations.add(integrationInfo);
                    }
                }
            }

            return loadedIntegrations;
        } else {
            // Throwing here sends a remote document that is not an array to the offline fallback
            // in readIntegrations.
            throw new InvalidPluginException("Invalid JSON found at URL " + jsonUrl);
        }
    }

    private IntegrationInfo makeIntegrationInfo(ObjectNode integrationElement) {
        String name = JsonUtil.getJsonNodeText(integrationElement.get("name"));
        // Unlike "featured", "builtIn" is read without a null check, so each entry must carry it.
        // Otherwise get returns null and the call throws, and the whole load fails.
        boolean builtIn = integrationElement.get("builtIn").asBoolean();
        String description = JsonUtil.getJsonNodeText(integrationElement.get("description"));
        String detailsLink = JsonUtil.getJsonNodeText(integrationElement.get("detailsLink"));
        String documentationLink = JsonUtil.getJsonNodeText(integrationElement.get("documentationLink"));
        String minVersion = JsonUtil.getJsonNodeText(integrationElement.get("minVersion"));
        String version = JsonUtil.getJsonNodeText(integrationElement.get("version"));
        String category = JsonUtil.getJsonNodeText(integrationElement.get("category"));
        JsonNode featuredNode = integrationElement.get("featured");
        // A missing "featured" key counts as false.
        boolean featured = featuredNode != null && featuredNode.asBoolean();

        // An entry whose minVersion is newer than the running version gets null here, and
        // loadIntegrationsFrom leaves it out of the list.
        if (ReadyApiVersionInfo.isNewerThanCurrent(new ReadyApiVersionInfo(minVersion))) {
            return null;
        }

        return new IntegrationInfo(name, description, builtIn, detailsLink, documentationLink, version, category,
                featured);
    }
}
