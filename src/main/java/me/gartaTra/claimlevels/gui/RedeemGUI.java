package me.gartaTra.claimlevels.gui;

import me.gartaTra.claimlevels.ClaimLevels;
import me.gartaTra.claimlevels.cmds.RedeemCommand;
import me.gartaTra.claimlevels.io.Lang;
import me.gartaTra.claimlevels.structure.MessageResult;
import me.gartaTra.claimlevels.structure.PlayerManager;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * The Redeem Menu of one player: slot i holds SKILLS[i]. A click on a skill asks for the amount in
 * chat.
 */
public class RedeemGUI {
	private Player player;

	public RedeemGUI(Player player) {
		this.player = player;
	}

	public void open() {
		// Rows of 9 slots, enough for every skill.
		Inventory inventory = Bukkit.createInventory(null, (ClaimLevels.SKILLS.length + 8) / 9 * 9, "Redeem Menu");

		for (int i = 0; i < ClaimLevels.SKILLS.length; i++) {
			ItemStack item = new ItemStack(Material.BOOK);
			ItemMeta meta = item.getItemMeta();
			meta.setDisplayName(ChatColor.GOLD + ClaimLevels.SKILLS[i]);
			item.setItemMeta(meta);
			inventory.setItem(i, item);
		}

		player.openInventory(inventory);
		PlayerManager.getOpenGUIs().put(player.getUniqueId().toString(), this);
	}

	public void onClick(InventoryClickEvent event) {
		event.setCancelled(true);

		// The raw slot counts the menu's slots first, so a click in the player's own inventory is past them.
		final int slot = event.getRawSlot();
		if (slot < 0 || slot >= ClaimLevels.SKILLS.length) {
			return;
		}

		player.closeInventory();
		PlayerManager.getMessageMap().put(player.getUniqueId().toString(), new MessageResult() {
			@Override
			public void messageRecieve(final String message) {
				PlayerManager.getMessageMap().remove(player.getUniqueId().toString());
				// Chat arrives on the async chat thread; credits and levels change on the main thread.
				ClaimLevels.getInstance().getServer().getScheduler().runTask(ClaimLevels.getInstance(), new Runnable() {
					@Override
					public void run() {
						RedeemCommand.redeem(player, ClaimLevels.SKILLS[slot], message);
					}
				});
			}
		});

		player.sendMessage(Lang.getPrefix() + ChatColor.GREEN + "Type in chat how many credits to redeem for " + ChatColor.AQUA + ClaimLevels.SKILLS[slot]);
	}
}
