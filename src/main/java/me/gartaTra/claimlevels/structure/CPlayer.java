/*
 * Holds one online player's credit count, read from the shared data file when constructed and
 * written back to it, with an immediate save, on each change.
 */
package me.gartaTra.claimlevels.structure;

import me.gartaTra.claimlevels.io.FileManager;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class CPlayer {
	private Player player;
	private int credits;

	public CPlayer(Player player) {
		this.player = player;

		FileConfiguration config = FileManager.getDataConfig();

		if (config.contains(player.getUniqueId().toString() + ".credits")) {
			this.credits = config.getInt(player.getUniqueId().toString()
					+ ".credits");
		} else {
			// Players with no stored entry start with zero credits.
			this.credits = 0;
		}
	}

	public Player getPlayer() {
		return player;
	}
	
	// CREDITS
	
	public int getCredits() {
		return credits;
	}
	
	public void addCredits(int amount) {
		credits += amount;
		
		FileConfiguration config = FileManager.getDataConfig();
		
		config.set(player.getUniqueId().toString() + ".credits", credits);
		
		FileManager.saveDataConfig();
	}
	
	public void removeCredits(int amount) {
		// Nothing here stops the balance going below zero; for example, 3 credits minus 5 stores
		// -2.
		credits -= amount;
		
		FileConfiguration config = FileManager.getDataConfig();
		
		config.set(player.getUniqueId().toString() + ".credits", credits);
		
		FileManager.saveDataConfig();
	}
}
