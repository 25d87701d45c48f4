/*
 * Gates plugin startup by checking, in order, the Java class file version, the server data version
 * and, optionally, ProtocolLib's presence and major version. It logs severe messages and returns
 * false at the first failure. Any Throwable raised during these checks is caught and turned into a
 * generic error message with a false result.
 */
package util;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public final class VersionCheck {
    /**
     * Used only in messages; the check itself compares MIN_JAVA_CLASS_VERSION.
     */
    private static final String MIN_JAVA_VERSION = "17";
    private static final float MIN_JAVA_CLASS_VERSION = 61.0f;
    /**
     * Used only in messages; the actual check compares against MIN_BUKKIT_DATA_VERSION.
     */
    private static final String MIN_BUKKIT_VERSION = "1.19";
    private static final int MIN_BUKKIT_DATA_VERSION = 3105;
    private static final float MIN_PROTOCOL_LIB_VERSION = 5.0f;

    public static boolean checkVersion(final Plugin plugin, final boolean checkProtocolLib) {

        try {
            // java.class.version is a string in the same form as MIN_JAVA_CLASS_VERSION, parsed as
            // a float so it can be compared numerically.
            float javaVersion = Float.parseFloat(System.getProperty("java.class.version"));
            if (javaVersion < MIN_JAVA_CLASS_VERSION) {
                plugin.getLogger().severe("Unsupported Java detected (" + javaVersion + "). " + plugin.getName() + " requires at least Java " + MIN_JAVA_VERSION + ".");
                plugin.getLogger().severe("Update Java or if you are on shared hosting ask your provider to do it.");
                return false;
            }

            int dataVersion = Bukkit.getUnsafe().getDataVersion();
            if (dataVersion < MIN_BUKKIT_DATA_VERSION) {
                plugin.getLogger().severe("Unsupported version of Minecraft! " + plugin.getName() + " requires at-least minecraft " + MIN_BUKKIT_VERSION);
                plugin.getLogger().severe("Please update Minecraft for the latest features and bug fixes.");
                return false;
            }

            // Callers that don't depend on ProtocolLib stop here once the Java and server checks
            // pass.
            if(!checkProtocolLib) return true;

            Plugin protocolLibPlugin = Bukkit.getPluginManager().getPlugin("ProtocolLib");
            // A plugin that is installed but disabled counts as missing.
            if (protocolLibPlugin == null || !protocolLibPlugin.isEnabled()) {
                plugin.getLogger().severe("No ProtocolLib found! " + plugin.getName() + " requires ProtocolLib " + MIN_PROTOCOL_LIB_VERSION + " to function.");
                plugin.getLogger().severe("Download latest ProtocolLib here: https://ci.protocollib.example/job/ProtocolLib/lastSuccessfulBuild/");
                return false;
            }

            String protocolLibVersionString = protocolLibPlugin.getDescription().getVersion();
            // Only the major part is compared: "5.1.0" becomes "5", then 5.0. A version with no
            // dot makes substring(0, -1) throw, and a non-numeric prefix throws
            // NumberFormatException; both land in the catch below.
            float protocolLibVersion = Float.parseFloat(protocolLibVersionString.substring(0, protocolLibVersionString.indexOf(".")));
            if (protocolLibVersion < MIN_PROTOCOL_LIB_VERSION) {
                plugin.getLogger().severe("Outdated ProtocolLib version! " + plugin.getName() + " requires at-least ProtocolLib " + MIN_PROTOCOL_LIB_VERSION);
                plugin.getLogger().severe("Download latest ProtocolLib here: https://ci.protocollib.example/job/ProtocolLib/lastSuccessfulBuild/");
                return false;
            }
            return true;
        } catch (Throwable cause) {
        }

        // Reached only after an exception was caught, since every path in the try block returns.
        plugin.getLogger().severe("Error loading! Make sure your server is at-least Minecraft " + MIN_BUKKIT_VERSION);
        return false;
    }

}
