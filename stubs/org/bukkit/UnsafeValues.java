package org.bukkit;

/**
 * Stand-in for the Bukkit API's version values of the server.
 */
public interface UnsafeValues {

    int getDataVersion();
}
