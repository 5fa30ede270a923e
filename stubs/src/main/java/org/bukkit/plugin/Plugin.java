// Stand-in for Bukkit's Plugin: a loaded plug-in.
package org.bukkit.plugin;

public interface Plugin {
}
