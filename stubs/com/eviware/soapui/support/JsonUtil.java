// Stand-in for the host application: replaces the host's JSON helpers with plain Jackson parsing.
package com.eviware.soapui.support;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

public class JsonUtil {

    private static final ObjectMapper MAPPER = new ObjectMapper();

    public static JsonNode getJson(String json) throws IOException {
        return MAPPER.readTree(json);
    }

    /**
     * Like getJson, but text that holds no JSON value is an error too.
     */
    public static JsonNode getValidJson(String json) throws IOException {
        JsonNode node = getJson(json);
        if (node == null || node.isMissingNode()) {
            throw new IOException("No JSON content");
        }
        return node;
    }

    /**
     * The node's text, or null for a missing or null node.
     */
    public static String getJsonNodeText(JsonNode node) {
        return node == null || node.isNull() ? null : node.asText();
    }
}
