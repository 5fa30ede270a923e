/*
 * Caches two boolean switches from the plugin's main configuration in static fields, so load must
 * run before either getter, which until then returns the default false.
 */
package me.gartaTra.claimlevels.io;

import me.gartaTra.claimlevels.ClaimLevels;

public class Config {
	
	private static boolean enableJoinMessage;
	private static boolean enableGUI;

	// LOAD CONFIG OPTIONS
	public static void load() {
		enableJoinMessage = ClaimLevels.getInstance().getConfig().getBoolean("JoinMessage");
		enableGUI = ClaimLevels.getInstance().getConfig().getBoolean("EnableGUI");
	}
	
	//ENABLE JOIN MESSAGE?
	public static boolean enableJoinMessage() {
		return enableJoinMessage;
	}
	
	//ENABLE GUI
	public static boolean enableGUI() {
		return enableGUI;
	}
}
