package standin;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.UnsafeValues;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Plain stand-in for a Minecraft server, the host of the plugins: it has a data version, loads
 * plugins by name and version, runs async tasks on other threads, and hands itself to
 * {@link Bukkit} when created.
 */
public final class StandInServer implements BukkitScheduler, UnsafeValues, PluginManager {
    private final int dataVersion;
    private final Map<String, Plugin> plugins = new HashMap<>();
    private final ExecutorService async = Executors.newCachedThreadPool();

    private record LoadedPlugin(PluginDescriptionFile getDescription, Logger getLogger, String getName, boolean isEnabled) implements Plugin {
    }

    public StandInServer(final int dataVersion) {
        this.dataVersion = dataVersion;
        Bukkit.setServer(this);
    }

    public Plugin load(final String name, final String version, final boolean enabled) {
        final Plugin plugin = new LoadedPlugin(new PluginDescriptionFile(version), Logger.getAnonymousLogger(), name, enabled);
        plugins.put(name, plugin);
        return plugin;
    }

    /**
     * Stops as a server does: waits for the async tasks that were started.
     */
    public void stop() throws InterruptedException {
        async.shutdown();
        async.awaitTermination(1, TimeUnit.MINUTES);
    }

    public void runTaskAsynchronously(final Plugin plugin, final Runnable task) {
        async.execute(task);
    }

    public int getDataVersion() {
        return dataVersion;
    }

    public Plugin getPlugin(final String name) {
        return plugins.get(name);
    }
}
