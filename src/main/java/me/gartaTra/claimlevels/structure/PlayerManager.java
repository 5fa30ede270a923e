/*
 * Keeps three maps keyed by a player's UUID string: loaded CPlayer objects, pending chat answers,
 * and open redeem menus. Players are added on join and removed from all three maps on quit. The
 * two async methods look up a name off the main thread and report through a Callback.
 * getCreditsAsync calls back on the worker thread, while getUUIDAsync returns to the main thread
 * before calling back.
 */
package me.gartaTra.claimlevels.structure;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.gartaTra.claimlevels.ClaimLevels;
import me.gartaTra.claimlevels.gui.RedeemGUI;
import me.gartaTra.claimlevels.io.FileManager;
import me.gartaTra.claimlevels.utils.Callback;
import me.gartaTra.claimlevels.utils.UUIDLibrary;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class PlayerManager {
	private static Map<String, CPlayer> playerMap = new HashMap<String, CPlayer>();
	// Also read and changed on the async chat thread.
	private static Map<String, MessageResult> messageMap = new ConcurrentHashMap<String, MessageResult>();
	private static Map<String, RedeemGUI> openGUIs = new HashMap<String, RedeemGUI>();

	public static Map<String, CPlayer> getPlayerMap() {
		return playerMap;
	}

	public static Map<String, MessageResult> getMessageMap() {
		return messageMap;
	}

	public static Map<String, RedeemGUI> getOpenGUIs() {
		return openGUIs;
	}

	public static void loadPlayer(Player player) {
		CPlayer cPlayer = new CPlayer(player);
		playerMap.put(player.getUniqueId().toString(), cPlayer);
	}

	/**
	 * Removing the player from all three maps means a pending chat prompt or an open menu does not
	 * outlive the session.
	 */
	public static void unloadPlayer(Player player) {
		playerMap.remove(player.getUniqueId().toString());
		messageMap.remove(player.getUniqueId().toString());
		openGUIs.remove(player.getUniqueId().toString());
	}

	public static void getCreditsAsync(final String name, final Callback<Integer> cb) {
		// Resolved on the calling thread before the task starts; it is null for players who are
		// not online, and those are then looked up by name.
		final Player player = Bukkit.getPlayer(name);
		
		ClaimLevels.getInstance().getServer().getScheduler()
			.runTaskAsynchronously(ClaimLevels.getInstance(), new Runnable() {
		
				@Override
				public void run() {
					String uuid = "";
					// Stays -1 when no UUID is found or the UUID has no data entry; an entry that
					// lacks credits gives 0 instead.
					int credits = -1;
					
					if (player != null) {
						uuid = player.getUniqueId().toString();
					} else {
						uuid = UUIDLibrary.getUUIDFromName(name);
					}
					
					if (uuid != null) {
						// Loaded players are read from memory, which holds the latest balance; all
						// others fall back to the data file.
						if (playerMap.containsKey(uuid)) {
							credits = playerMap.get(uuid).getCredits();
						} else if (FileManager.getDataConfig().contains(uuid)) {
							credits = FileManager.getDataConfig().getInt(
									uuid + ".credits");
						}
					}
					
					cb.done(credits);
				}
				
			});
	}

	public static void getUUIDAsync(final String name, final Callback<String> cb) {
		ClaimLevels.getInstance().getServer().getScheduler()
			.runTaskAsynchronously(ClaimLevels.getInstance(), new Runnable() {
	
			@Override
			public void run() {
				String uuid = UUIDLibrary.getUUIDFromName(name);
				// Passes the lookup result unchanged, null included, back on the main thread, where
				// the callback may change and save the data file.
				ClaimLevels.getInstance().getServer().getScheduler()
					.runTask(ClaimLevels.getInstance(), new Runnable() {

					@Override
					public void run() {
						cb.done(uuid);
					}

				});
			}

		});
	}
}
