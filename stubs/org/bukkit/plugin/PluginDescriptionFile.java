package org.bukkit.plugin;

/**
 * Stand-in for the Bukkit API's plugin description, holding the plugin's version.
 */
public record PluginDescriptionFile(String getVersion) {
}
