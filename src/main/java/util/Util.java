/*
 * Static helpers for clock-based timing checks, chat character filtering and an update check.
 * checkUpdate hands an HTTP fetch to getStringResponse inside an asynchronous task, so the caller
 * never waits on the network.
 */
package util;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public class Util {

    /**
     * The comparison is strictly greater: with amountElapsed 1 and SECONDS, exactly 1000 ms
     * elapsed returns false and 1001 ms returns true.
     */
    public static boolean hasElapsed(final long startTime, final TimeUnit timeUnit, final long amountElapsed) {
        return System.currentTimeMillis() - startTime > timeUnit.toMillis(amountElapsed);
    }

    /**
     * A null startTime throws NullPointerException when it is unboxed.
     */
    public static long timeElapsed(final Long startTime) {
        return System.currentTimeMillis() - startTime;
    }

    /**
     * Asynchronously fetches the latest published version of a plugin by its spigot
     * resource ID and logs a notice if it differs from the running version.
     */
    public static void checkUpdate(final Plugin plugin, final int resourceId) {
        final String containerURL = "https://www.spigotmc.org/resources/" + resourceId;
        // The system property util.updateUrl replaces the query base; the resource ID is appended
        // either way.
        final String resourceURL = System.getProperty("util.updateUrl", "https://api.spigotmc.org/legacy/update.php?resource=") + resourceId;

        Bukkit.getScheduler().runTaskAsynchronously(plugin, () -> {
            String newVersion = getStringResponse(resourceURL, 5000, 5000);

            // An exact string comparison, so any difference, even an older remote version, logs
            // the notice; a null from a failed fetch logs nothing.
            if (newVersion != null && !plugin.getDescription().getVersion().equals(newVersion)) {
                plugin.getLogger().info("There is an update available for " + plugin.getName() + ", visit " + containerURL + " to download the latest version!");
            }
        });

    }

    public static boolean isAllowedChatCharacter(final char item) {
        // Rejects the section sign, characters below space and DEL (127).
        return item != '§' && item >= ' ' && item != 127;
    }

    private static String getStringResponse(final String url, final int connectTimeout, final int readTimeout) {
        try {
            final HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();

            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);
            connection.connect();

            StringBuilder builder;

            try (final BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(connection.getInputStream()))) {
                builder = new StringBuilder();

                String response;
                // readLine drops line terminators, so a multi-line body is joined without
                // separators.
                while ((response = bufferedReader.readLine()) != null) {
                    builder.append(response);
                }
            }

            return builder.toString();
        } catch (final Exception e) {
            return null;
        }
    }

}
