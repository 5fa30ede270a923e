package me.gartaTra.claimlevels.io;

import java.io.File;
import java.io.IOException;

import me.gartaTra.claimlevels.ClaimLevels;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Holds lang.yml and data.yml from the plugin's data folder; load creates each one that is absent.
 */
public class FileManager {

	private static FileConfiguration langConfig;
	private static FileConfiguration dataConfig;
	private static File dataFile;

	// LOAD FILES
	public static void load() {
		ClaimLevels plugin = ClaimLevels.getInstance();

		// lang.yml is copied from the jar only when absent, so edits to it are kept.
		File langFile = new File(plugin.getDataFolder(), "lang.yml");
		if (!langFile.exists()) {
			plugin.saveResource("lang.yml", false);
		}
		langConfig = YamlConfiguration.loadConfiguration(langFile);

		dataFile = new File(plugin.getDataFolder(), "data.yml");
		dataConfig = YamlConfiguration.loadConfiguration(dataFile);
		if (!dataFile.exists()) {
			saveDataConfig();
		}
	}

	// LANGUAGE CONFIG
	public static FileConfiguration getLangConfig() {
		return langConfig;
	}

	// DATA CONFIG
	public static FileConfiguration getDataConfig() {
		return dataConfig;
	}

	// SAVE DATA CONFIG
	public static void saveDataConfig() {
		try {
			dataConfig.save(dataFile);
		} catch (IOException exc) {
			exc.printStackTrace();
		}
	}
}
