// Stand-in for Bukkit's ItemStack: an item, known by its display name.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
	private String displayName;

	public ItemStack(Material type) {
	}

	/**
	 * A copy: a change reaches the item through setItemMeta.
	 */
	public ItemMeta getItemMeta() {
		final String[] name = {displayName};
		return new ItemMeta() {
			@Override
			public void setDisplayName(String displayName) {
				name[0] = displayName;
			}

			@Override
			public String getDisplayName() {
				return name[0];
			}
		};
	}

	public boolean setItemMeta(ItemMeta meta) {
		displayName = meta.getDisplayName();
		return true;
	}
}
