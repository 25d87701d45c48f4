package org.bukkit;

import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

import standin.StandInServer;

/**
 * Stand-in for the Bukkit API's entry point: answers with the server that the host hands it.
 */
public final class Bukkit {
    private static StandInServer server;

    public static void setServer(final StandInServer server) {
        Bukkit.server = server;
    }

    public static BukkitScheduler getScheduler() {
        return server;
    }

    public static UnsafeValues getUnsafe() {
        return server;
    }

    public static PluginManager getPluginManager() {
        return server;
    }
}
