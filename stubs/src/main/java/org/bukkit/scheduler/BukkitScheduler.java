// Stand-in for Bukkit's BukkitScheduler: runs a plug-in's task off the main thread.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public interface BukkitScheduler {
	void runTaskAsynchronously(Plugin plugin, Runnable task);
}
