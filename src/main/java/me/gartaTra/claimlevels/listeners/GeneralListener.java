/*
 * Connects Bukkit events to the per-player state in PlayerManager. A join creates a CPlayer loaded
 * from the data file and may greet the player with their credit balance. A quit drops the player's
 * entries from all three maps. Chat lines go to a waiting MessageResult, and clicks in the redeem
 * menu go to the player's open RedeemGUI.
 */
package me.gartaTra.claimlevels.listeners;

import me.gartaTra.claimlevels.gui.RedeemGUI;
import me.gartaTra.claimlevels.io.Config;
import me.gartaTra.claimlevels.io.Lang;
import me.gartaTra.claimlevels.structure.CPlayer;
import me.gartaTra.claimlevels.structure.MessageResult;
import me.gartaTra.claimlevels.structure.PlayerManager;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class GeneralListener implements Listener {

	/**
	 * MONITOR runs after handlers of every other priority, so loading happens once the join has
	 * been handled elsewhere.
	 */
	@EventHandler(priority = EventPriority.MONITOR)
	public void onJoin(PlayerJoinEvent event) {
		Player player = event.getPlayer();

		// Must come before the credits lookup below, which reads the entry this creates in the
		// player map.
		PlayerManager.loadPlayer(player);

		if (Config.enableJoinMessage()) {
			player.sendMessage(Lang.getPrefix() + ChatColor.YELLOW
					+ "This server is running " + ChatColor.GOLD + ""
					+ ChatColor.BOLD + "CLAIMLEVELS v0.1");

			player.sendMessage(Lang.getPrefix() + ChatColor.YELLOW
					+ "Author: Dev Sample");

			player.sendMessage("");

			int credits = PlayerManager.getPlayerMap()
					.get(player.getUniqueId().toString()).getCredits();

			player.sendMessage(Lang.getPrefix() + ChatColor.GREEN
					+ "You have " + ChatColor.GOLD + "" + ChatColor.UNDERLINE
					+ credits + ChatColor.GREEN + " credits");
		}
	}

	@EventHandler(priority = EventPriority.MONITOR)
	public void onQuit(PlayerQuitEvent event) {
		Player player = event.getPlayer();

		PlayerManager.unloadPlayer(player);
	}

	/**
	 * LOWEST runs first, so a line meant as an answer is taken and the event cancelled before
	 * later handlers run.
	 */
	@EventHandler(priority = EventPriority.LOWEST)
	public void onChat(AsyncPlayerChatEvent event) {
		Player player = event.getPlayer();

		if (PlayerManager.getMessageMap().containsKey(
				player.getUniqueId().toString())) {
			MessageResult mr = PlayerManager.getMessageMap().get(
					player.getUniqueId().toString());

			mr.messageRecieve(event.getMessage());
			// Cancelling keeps the answer out of public chat.
			event.setCancelled(true);
			return;
		}
	}

	@EventHandler
	public void onInventoryClick(InventoryClickEvent event) {
		// Menus are recognised only by their title, compared without regard to case.
		if (event.getInventory().getTitle().equalsIgnoreCase("Redeem Menu")) {
			Player player = (Player) event.getWhoClicked();
			PlayerManager.getOpenGUIs().get(player.getUniqueId().toString())
					.onClick(event);
		}
	}

	@EventHandler
	public void onInventoryClose(InventoryCloseEvent event) {
		if (event.getInventory().getTitle().equalsIgnoreCase("Redeem Menu")) {
			Player player = (Player) event.getPlayer();
			// Closing the menu drops the player's GUI, so later clicks no longer reach it.
			PlayerManager.getOpenGUIs().remove(player.getUniqueId().toString());
		}
	}
}
