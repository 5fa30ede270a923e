// Stand-in for Bukkit's ItemMeta: an item's display name.
package org.bukkit.inventory.meta;

public interface ItemMeta {
	void setDisplayName(String name);

	String getDisplayName();
}
