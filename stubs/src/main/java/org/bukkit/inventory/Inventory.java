// Stand-in for Bukkit's Inventory: a titled row of item slots.
package org.bukkit.inventory;

public interface Inventory {
	String getTitle();

	void setItem(int index, ItemStack item);
}
