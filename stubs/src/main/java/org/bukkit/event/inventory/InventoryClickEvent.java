// Stand-in for Bukkit's InventoryClickEvent: a player clicked a slot of an open inventory.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.Inventory;

public class InventoryClickEvent extends InventoryEvent {
	private final HumanEntity whoClicked;
	private final int slot;
	private boolean cancel;

	public InventoryClickEvent(Inventory inventory, HumanEntity whoClicked, int slot) {
		super(inventory);
		this.whoClicked = whoClicked;
		this.slot = slot;
	}

	public HumanEntity getWhoClicked() {
		return whoClicked;
	}

	public int getSlot() {
		return slot;
	}

	public void setCancelled(boolean cancel) {
		this.cancel = cancel;
	}
}
