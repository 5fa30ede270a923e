// Stand-in for Bukkit's InventoryClickEvent: a player clicked a slot of an open inventory's window, whose raw slots count that inventory's slots first.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.Inventory;

public class InventoryClickEvent extends InventoryEvent {
	private final HumanEntity whoClicked;
	private final int rawSlot;
	private boolean cancel;

	public InventoryClickEvent(Inventory inventory, HumanEntity whoClicked, int rawSlot) {
		super(inventory);
		this.whoClicked = whoClicked;
		this.rawSlot = rawSlot;
	}

	public HumanEntity getWhoClicked() {
		return whoClicked;
	}

	public int getRawSlot() {
		return rawSlot;
	}

	public void setCancelled(boolean cancel) {
		this.cancel = cancel;
	}
}
