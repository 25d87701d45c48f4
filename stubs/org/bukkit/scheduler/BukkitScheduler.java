package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

/**
 * Stand-in for the Bukkit API's task scheduler.
 */
public interface BukkitScheduler {

    void runTaskAsynchronously(Plugin plugin, Runnable task);
}
