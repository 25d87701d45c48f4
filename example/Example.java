import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.bukkit.plugin.Plugin;

import standin.StandInServer;
import standin.UpdateApi;
import util.Util;
import util.VersionCheck;

/**
 * Arguments: the server's data version, ProtocolLib's version, and the version published for the
 * resource 1 of the plugin "Example" 1.0.
 */
public class Example {

    public static void main(final String[] args) throws Exception {
        final StandInServer server = new StandInServer(Integer.parseInt(args[0]));
        server.load("ProtocolLib", args[1], true);
        final Plugin plugin = server.load("Example", "1.0", true);
        System.out.println("checkVersion: " + VersionCheck.checkVersion(plugin, true));
        // A start 1.5 s back, so one second has elapsed.
        final long start = System.currentTimeMillis() - 1500;
        System.out.println("hasElapsed 1 s of 1.5: " + Util.hasElapsed(start, TimeUnit.SECONDS, 1));
        System.out.println("timeElapsed: " + Util.timeElapsed(start));
        System.out.println("isAllowedChatCharacter DEL: " + Util.isAllowedChatCharacter((char) 127));
        try (UpdateApi updateApi = new UpdateApi(Map.of("1", args[2]))) {
            System.setProperty("util.updateUrl", updateApi.url());
            Util.checkUpdate(plugin, 1);
            // Waits for the async update task while the update API is still open.
            server.stop();
        }
    }
}
