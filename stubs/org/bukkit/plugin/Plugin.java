package org.bukkit.plugin;

import java.util.logging.Logger;

/**
 * Stand-in for the Bukkit API's plugin.
 */
public interface Plugin {

    PluginDescriptionFile getDescription();

    Logger getLogger();

    String getName();

    boolean isEnabled();
}
