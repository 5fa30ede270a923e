// Stand-in for Bukkit's InventoryEvent: an event about an open inventory.
package org.bukkit.event.inventory;

import org.bukkit.inventory.Inventory;

public abstract class InventoryEvent {
	private final Inventory inventory;

	public InventoryEvent(Inventory inventory) {
		this.inventory = inventory;
	}

	public Inventory getInventory() {
		return inventory;
	}
}
