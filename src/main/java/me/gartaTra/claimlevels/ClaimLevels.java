/*
 * Bukkit plugin entry point that, on enable, makes sure config.yml carries the expected version,
 * loads the file, config and language holders, then wires up the event listener and the four
 * credit commands. Players already online are loaded last. The enabled instance is kept in a
 * static field for other classes, and isSkill checks a name against a fixed skill list.
 */
package me.gartaTra.claimlevels;

import java.io.File;

import me.gartaTra.claimlevels.cmds.AddCreditsCommand;
import me.gartaTra.claimlevels.cmds.CreditsCommand;
import me.gartaTra.claimlevels.cmds.RedeemCommand;
import me.gartaTra.claimlevels.cmds.TakeCreditsCommand;
import me.gartaTra.claimlevels.io.Config;
import me.gartaTra.claimlevels.io.FileManager;
import me.gartaTra.claimlevels.io.Lang;
import me.gartaTra.claimlevels.listeners.GeneralListener;
import me.gartaTra.claimlevels.structure.PlayerManager;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class ClaimLevels extends JavaPlugin {

    private static ClaimLevels instance;
    /**
     * Compared with the ConfigVersion key on enable. A file whose key differs is deleted and
     * rewritten from the default. So is a file that lacks the key, because getInt then returns 0.
     */
    private static int configVersion = 1;

    // list of skill names recognized by isSkill
    public static final String[] SKILLS = new String[] {"Mining", "Woodcutting", "Herbalism", "Fishing", "Excavation", "Unarmed", "Archery", "Swords", "Axes", "Taming", "Repair", "Acrobatics", "Alchemy"};

    @Override
    public void onEnable() {
        instance = this;

        // config stuff
        saveDefaultConfig();
        File f = new File(getDataFolder(), "config.yml");
        // Read back from disk because saveDefaultConfig only writes the bundled file when none
        // exists, so an outdated file survives that call until it is deleted below.
        YamlConfiguration config = YamlConfiguration.loadConfiguration(f);
        if (config.getInt("ConfigVersion") != configVersion) {
            f.delete();
            saveDefaultConfig();
        }

        FileManager.load();
        Config.load();
        Lang.load();

        getServer().getPluginManager().registerEvents(new GeneralListener(), this);
        getCommand("credits").setExecutor(new CreditsCommand());
        getCommand("redeem").setExecutor(new RedeemCommand());
        getCommand("addcredits").setExecutor(new AddCreditsCommand());
        getCommand("takecredits").setExecutor(new TakeCreditsCommand());

        // load players that are already online
        for (Player player : Bukkit.getOnlinePlayers()) {
            PlayerManager.loadPlayer(player);
        }
    }

    @Override
    public void onDisable() {
        // Cleared so getInstance returns null once the plugin is disabled.
        instance = null;
    }

    public static ClaimLevels getInstance() {
        return instance;
    }

    /**
     * Case-insensitive, so "mining" and "MINING" both return true; null returns false because
     * equalsIgnoreCase never matches null.
     */
    public static boolean isSkill(String s) {
        for (String skill : SKILLS) {
            if (skill.equalsIgnoreCase(s)) {
                return true;
            }
        }

        return false;
    }

}
