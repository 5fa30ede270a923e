// Stand-in for Bukkit's ChatColor: the colour and format codes that the plug-in uses, each a section sign and a code.
package org.bukkit;

public enum ChatColor {
	AQUA('b'), DARK_GRAY('8'), GOLD('6'), GREEN('a'), RED('c'), WHITE('f'), YELLOW('e'), BOLD('l'), STRIKETHROUGH('m'), UNDERLINE('n');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00A7" + code;
	}

	public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
		return textToTranslate.replaceAll("\\Q" + altColorChar + "\\E(?=[0-9a-fk-orA-FK-OR])", "\u00A7");
	}

	public static String stripColor(String input) {
		return input.replaceAll("(?i)\u00A7[0-9a-fk-or]", "");
	}
}
