package org.bukkit.plugin;

/**
 * Stand-in for the Bukkit API's plugin manager.
 */
public interface PluginManager {

    Plugin getPlugin(String name);
}
