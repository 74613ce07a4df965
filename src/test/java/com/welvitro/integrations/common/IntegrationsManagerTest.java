package com.welvitro.integrations.common;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class IntegrationsManagerTest {

    private static final String DEFAULT_URL = System.getProperty("readyapi.integrations.url");

    @TempDir
    Path dir;

    /**
     * The list is cached once per process, so each test starts from an empty cache.
     */
    static List<IntegrationInfo> load(String url, boolean builtIn) throws Exception {
        System.setProperty("readyapi.integrations.url", url);
        Field cache = IntegrationsManager.class.getDeclaredField("integrations");
        cache.setAccessible(true);
        cache.set(IntegrationsManager.getInstance(), null);
        return builtIn ? IntegrationsManager.getInstance().getBuiltInIntegrations()
                : IntegrationsManager.getInstance().getThirdPartyIntegrations();
    }

    static List<String> names(List<IntegrationInfo> integrations) {
        return integrations.stream().map(IntegrationInfo::getName).collect(Collectors.toList());
    }

    @AfterEach
    void restoreDefaultList() throws Exception {
        load(DEFAULT_URL, true);
    }

    @Test
    void readsTheListFromAFileUrlAndSplitsBuiltInFromThirdParty() throws Exception {
        Path list = Files.writeString(dir.resolve("list.json"), "[{\"name\":\"Inside\",\"builtIn\":true,\"category\":\"A\"},"
                + "{\"name\":\"Outside\",\"builtIn\":false,\"category\":\"B\",\"featured\":true}]");

        assertEquals(List.of("Inside"), names(load(list.toUri().toString(), true)));
        List<IntegrationInfo> thirdParty = IntegrationsManager.getInstance().getThirdPartyIntegrations();
        assertEquals(List.of("Outside"), names(thirdParty));
        assertEquals(true, thirdParty.get(0).isFeatured());
    }
}
