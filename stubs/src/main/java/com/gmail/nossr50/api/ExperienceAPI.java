// Stand-in for mcMMO's ExperienceAPI: skill levels kept in memory per player and skill, each change shown on the console.
package com.gmail.nossr50.api;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public final class ExperienceAPI {
	private static final Map<String, Integer> LEVELS = new ConcurrentHashMap<String, Integer>();

	public static void addLevel(Player player, String skillType, int levels) {
		int level = getLevel(player, skillType) + levels;
		LEVELS.put(player.getUniqueId() + "." + skillType.toLowerCase(), level);
		Bukkit.getConsoleSender().sendMessage("[mcMMO] " + player.getName() + " " + skillType + " level " + level);
	}

	public static int getLevel(Player player, String skillType) {
		Integer level = LEVELS.get(player.getUniqueId() + "." + skillType.toLowerCase());
		return level == null ? 0 : level;
	}
}
