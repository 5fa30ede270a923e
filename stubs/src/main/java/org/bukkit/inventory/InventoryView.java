// Stand-in for Bukkit's InventoryView: the window in which a player sees an open inventory.
package org.bukkit.inventory;

public interface InventoryView {
}
