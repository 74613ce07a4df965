/*
 * Checks how IntegrationsManager builds its built-in and third-party lists from the URL in the
 * readyapi.integrations.url property. load points the property at a test source, clears the
 * manager's cached list through reflection and reads one list, so each case really reloads. The
 * other getter then reuses that cache. Sources are temp files, a jar entry and a loopback HTTP
 * server, and unreadable or malformed input is expected to give the bundled offline list.
 */
package com.welvitro.integrations.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class IntegrationsManagerTest {

    /**
     * Read once when the class loads, before any test changes the property, so it can be put back
     * after each test.
     */
    private static final String DEFAULT_URL = System.getProperty("readyapi.integrations.url");

    @TempDir
    Path dir;

    /**
     * The list is cached once per process, so each test starts from an empty cache.
     */
    static List<IntegrationInfo> load(String url, boolean builtIn) throws Exception {
        // The property is set before the cache is cleared so the next getter reads the new URL.
        // The reflection depends on the field being named integrations; renaming that field makes
        // every test fail with NoSuchFieldException.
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
        // Reloads as well as restores, so the singleton's cache again holds the default list for
        // tests that run later.
        load(DEFAULT_URL, true);
    }

    /**
     * One built-in and one featured third-party entry, so a single list shows the split in both
     * directions.
     */
    private static final String LIST = "[{\"name\":\"Inside\",\"builtIn\":true,\"category\":\"A\"},"
            + "{\"name\":\"Outside\",\"builtIn\":false,\"category\":\"B\",\"featured\":true}]";

    /**
     * Built-in names the bundled offline list gives; every fallback case expects exactly these.
     */
    private static final List<String> OFFLINE_BUILT_INS = List.of("Git", "Swagger");

    private String file(String json) throws Exception {
        // Returns the file: URI of a temp file in the per-test directory.
        return Files.writeString(Files.createTempFile(dir, "list", ".json"), json).toUri().toString();
    }

    @Test
    void readsTheListFromAFileUrlAndSplitsBuiltInFromThirdParty() throws Exception {
        assertEquals(List.of("Inside"), names(load(file(LIST), true)));
        // No reload here: this reads the list cached by the load call above.
        List<IntegrationInfo> thirdParty = IntegrationsManager.getInstance().getThirdPartyIntegrations();
        assertEquals(List.of("Outside"), names(thirdParty));
        assertTrue(thirdParty.get(0).isFeatured());
    }

    @Test
    void readsTheListFromInsideAJar() throws Exception {
        Path jar = dir.resolve("lists.jar");
        try (ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(jar))) {
            out.putNextEntry(new ZipEntry("lists/list.json"));
            out.write(LIST.getBytes(StandardCharsets.UTF_8));
        }

        // The jar URL form is "jar:", the jar file's URI, "!/" and the entry path. Asking for
        // third-party entries gives Outside.
        assertEquals(List.of("Outside"), names(load("jar:" + jar.toUri() + "!/lists/list.json", false)));
    }

    @Test
    void readsAnHttpUrlThroughTheSharedHttpClient() throws Exception {
        AtomicInteger requests = new AtomicInteger();
        // Port 0 takes any free port on the loopback address, which the URL then reads back.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/availableIntegrations.json", exchange -> {
            requests.incrementAndGet();
            byte[] body = LIST.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/availableIntegrations.json";
            assertEquals(List.of("Inside"), names(load(url, true)));
            // One load makes exactly one request.
            assertEquals(1, requests.get());
        } finally {
            server.stop(0);
        }
    }

    @Test
    void anUnreadableUrlFallsBackToTheBundledOfflineList() throws Exception {
        assertEquals(OFFLINE_BUILT_INS, names(load(dir.resolve("missing.json").toUri().toString(), true)));
    }

    @Test
    void jsonThatIsNotAnArrayFallsBackToTheBundledOfflineList() throws Exception {
        assertEquals(OFFLINE_BUILT_INS, names(load(file("{\"name\":\"Inside\",\"builtIn\":true}"), true)));
    }

    @Test
    void anEntryWithoutBuiltInFallsBackToTheBundledOfflineList() throws Exception {
        // A single entry without builtIn discards the whole list, not just that entry.
        assertEquals(OFFLINE_BUILT_INS, names(load(file("[{\"name\":\"Inside\",\"builtIn\":true},{\"name\":\"Loose\"}]"), true)));
    }

    @Test
    void aBlankUrlGivesAnEmptyList() throws Exception {
        // A blank URL empties both lists instead of falling back, unlike an unreadable one.
        assertTrue(load(" ", true).isEmpty());
        assertTrue(IntegrationsManager.getInstance().getThirdPartyIntegrations().isEmpty());
    }

    @Test
    void entriesNeedingANewerHostAreLeftOutAndFeaturedDefaultsToFalse() throws Exception {
        // Later needs 99.0 and is left out; Now needs 3.52.0 and is kept, so the host under test
        // reports at least that version; Plain has no minVersion and is kept.
        List<IntegrationInfo> thirdParty = load(file("[{\"name\":\"Later\",\"builtIn\":false,\"minVersion\":\"99.0\"},"
                + "{\"name\":\"Now\",\"builtIn\":false,\"minVersion\":\"3.52.0\"},{\"name\":\"Plain\",\"builtIn\":false}]"), false);

        assertEquals(List.of("Now", "Plain"), names(thirdParty));
        // Plain, at index 1, has no featured field and reads as false.
        assertFalse(thirdParty.get(1).isFeatured());
    }
}
