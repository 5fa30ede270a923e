/*
 * Reads the chat messages from the language config once into static fields, turning '&' colour
 * codes into the server's colour format so callers get ready-to-send strings. load must run after
 * FileManager has the language file and before any getter, which until then returns null.
 */
package me.gartaTra.claimlevels.io;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;

public class Lang {

	private static String prefix;
	private static String playerOnly;
	private static String invalidNumber;
	private static String noPermission;
	private static String noPlayerFound;

	// LOAD LANGUAGE CONFIG
	public static void load() {
		FileConfiguration config = FileManager.getLangConfig();
		prefix = translateColorCode(config.getString("Prefix"));
		playerOnly = translateColorCode(config.getString("PlayerOnly"));
		invalidNumber = translateColorCode(config.getString("InvalidNumber"));
		noPermission = translateColorCode(config.getString("NoPermission"));
		noPlayerFound = translateColorCode(config.getString("PlayerNotFound"));
	}

	// PREFIX
	public static String getPrefix() {
		return prefix;
	}

	// PLAYER ONLY MESSAGE
	public static String getPlayerOnlyMessage() {
		return playerOnly;
	}

	// INVALID NUMBER MESSAGE
	public static String getInvalidNumberMessage() {
		return invalidNumber;
	}

	// NO PERMISSION MESSAGE
	public static String getNoPermissionMessage() {
		return noPermission;
	}

	// NO PLAYER FOUND MESSAGE
	public static String getNoPlayerFoundMessage() {
		return noPlayerFound;
	}

	// TRANSLATE COLOR CODES
	public static String translateColorCode(String msg) {
		// Only a '&' followed by a valid colour or format code is converted; any other '&' stays
		// as written.
		return ChatColor.translateAlternateColorCodes('&', msg);
	}
}
