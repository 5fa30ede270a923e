// Stand-in for Bukkit's Material: the item types that the plug-in uses.
package org.bukkit;

public enum Material {
	BOOK
}
