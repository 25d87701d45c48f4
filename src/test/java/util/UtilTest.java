package util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.bukkit.plugin.Plugin;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import standin.StandInServer;
import standin.UpdateApi;

class UtilTest {
    /**
     * JUnit makes a new instance per test method by default, so each test starts with an empty
     * log.
     */
    private final List<String> log = new ArrayList<>();

    /**
     * Loads ProtocolLib unless its version is null, then the plugin "Test" 1.0, whose log is kept
     * in log instead of printed.
     */
    private Plugin load(final StandInServer server, final String protocolLib, final boolean enabled) {
        if (protocolLib != null) server.load("ProtocolLib", protocolLib, enabled);
        final Plugin plugin = server.load("Test", "1.0", true);
        // ArrayList.add always returns true, so the filter returns false: every record is kept in
        // log and none reaches a handler. Only the raw message is stored, unformatted.
        plugin.getLogger().setFilter(record -> !log.add(record.getMessage()));
        return plugin;
    }

    @Test
    void checkVersionPassesOnMinecraft119WithProtocolLib5OrUncheckedWithout() {
        assertTrue(VersionCheck.checkVersion(load(new StandInServer(3105), "5.1.0", true), true));
        // With false as the second argument and no ProtocolLib loaded, the check is expected to
        // pass.
        assertTrue(VersionCheck.checkVersion(load(new StandInServer(3105), null, true), false));
        assertEquals(List.of(), log);
    }

    /**
     * An empty CSV field arrives as null, so the second row loads no ProtocolLib. The third row
     * loads it disabled and expects the same message.
     */
    @ParameterizedTest
    @CsvSource({
        "3104, 5.1.0, true, Unsupported version of Minecraft! Test requires at-least minecraft 1.19",
        "3105, , true, No ProtocolLib found! Test requires ProtocolLib 5.0 to function.",
        "3105, 5.1.0, false, No ProtocolLib found! Test requires ProtocolLib 5.0 to function.",
        "3105, 4.8.0, true, Outdated ProtocolLib version! Test requires at-least ProtocolLib 5.0",
        "3105, 5, true, Error loading! Make sure your server is at-least Minecraft 1.19"})
    void checkVersionRefusesWithItsReason(final int dataVersion, final String protocolLib, final boolean enabled, final String reason) {
        assertFalse(VersionCheck.checkVersion(load(new StandInServer(dataVersion), protocolLib, enabled), true));
        // Only the first logged message is compared.
        assertEquals(reason, log.get(0));
    }

    @Test
    void checkVersionRefusesJavaBelow17() {
        final String classVersion = System.getProperty("java.class.version");
        System.setProperty("java.class.version", "60.0");
        try {
            assertFalse(VersionCheck.checkVersion(load(new StandInServer(3105), "5.1.0", true), true));
        } finally {
            // Restored in finally so that later tests see the real class version even if the
            // assertion fails.
            System.setProperty("java.class.version", classVersion);
        }
        assertEquals("Unsupported Java detected (60.0). Test requires at least Java 17.", log.get(0));
    }

    @Test
    void hasElapsedOnlyAfterTheAmount() {
        final long now = System.currentTimeMillis();
        assertTrue(Util.hasElapsed(now - 2000, TimeUnit.SECONDS, 1));
        assertFalse(Util.hasElapsed(now, TimeUnit.MINUTES, 1));
    }

    @Test
    void timeElapsedSinceStart() {
        assertTrue(Util.timeElapsed(System.currentTimeMillis() - 1000) >= 1000);
        // Null compiles here, so the parameter is a reference type, and the call is expected to
        // throw NullPointerException.
        assertThrows(NullPointerException.class, () -> Util.timeElapsed(null));
    }

    @Test
    void isAllowedChatCharacterRejectsSectionSignControlAndDel() {
        assertTrue(Util.isAllowedChatCharacter(' '));
        assertFalse(Util.isAllowedChatCharacter('§'));
        assertFalse(Util.isAllowedChatCharacter('\n'));
        assertFalse(Util.isAllowedChatCharacter((char) 127));
    }

    @Test
    void checkUpdateLogsOnlyAnotherPublishedVersion() throws Exception {
        final StandInServer server = new StandInServer(3105);
        final Plugin plugin = load(server, null, true);
        try (UpdateApi updateApi = new UpdateApi(Map.of("1", "1.1", "2", "1.0"))) {
            System.setProperty("util.updateUrl", updateApi.url());
            Util.checkUpdate(plugin, 1);
            Util.checkUpdate(plugin, 2);
            Util.checkUpdate(plugin, 3);
            server.stop();
        }
        // Resource 1 publishes 1.1 against the plugin's 1.0, resource 2 publishes the same 1.0,
        // and resource 3 gets a 404, so exactly one message is expected.
        assertEquals(List.of("There is an update available for Test, visit https://www.spigotmc.org/resources/1 to download the latest version!"), log);
    }
}
