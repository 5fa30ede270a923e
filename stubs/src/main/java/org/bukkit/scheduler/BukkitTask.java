// Stand-in for Bukkit's BukkitTask: a task given to the scheduler.
package org.bukkit.scheduler;

public interface BukkitTask {
}
