package me.gartaTra.claimlevels.utils;

import org.bukkit.Bukkit;

/**
 * Name to UUID lookups. The server may ask a remote service, so callers run these off the main
 * thread.
 */
public class UUIDLibrary {
	public static String getUUIDFromName(String name) {
		return Bukkit.getOfflinePlayer(name).getUniqueId().toString();
	}
}
