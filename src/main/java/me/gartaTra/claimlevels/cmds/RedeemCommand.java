/*
 * Turns a player's credits into mcMMO levels one for one. onCommand sends only players on: to the
 * menu, to redeem or to a usage line. redeem, shared with the Redeem Menu's chat prompt, checks
 * the skill, the amount and the balance, in that order, before it takes credits and adds levels.
 */
package me.gartaTra.claimlevels.cmds;

import me.gartaTra.claimlevels.ClaimLevels;
import me.gartaTra.claimlevels.gui.RedeemGUI;
import me.gartaTra.claimlevels.io.Config;
import me.gartaTra.claimlevels.io.Lang;
import me.gartaTra.claimlevels.structure.CPlayer;
import me.gartaTra.claimlevels.structure.PlayerManager;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import com.gmail.nossr50.api.ExperienceAPI;

/**
 * Handles /redeem [skill] [amount], one credit for one mcMMO level. /redeem alone opens the Redeem
 * Menu when the GUI is enabled.
 */
public class RedeemCommand implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (!(sender instanceof Player)) {
            sender.sendMessage(Lang.getPlayerOnlyMessage());
            return true;
        }
        Player player = (Player) sender;

        // With the GUI off, a bare /redeem falls through to the usage line, as does any argument
        // count other than two.
        if (args.length == 0 && Config.enableGUI()) {
            new RedeemGUI(player).open();
        } else if (args.length == 2) {
            redeem(player, args[0], args[1]);
        } else {
            player.sendMessage(Lang.getPrefix() + ChatColor.YELLOW + "/redeem [skill] [amount]");
        }
        return true;
    }

    /**
     * Used by the command and by the Redeem Menu's chat prompt.
     */
    public static void redeem(Player player, String skill, String amountText) {
        if (!ClaimLevels.isSkill(skill)) {
            player.sendMessage(Lang.getPrefix() + ChatColor.RED + skill + " is not a skill");
            return;
        }

        int amount;
        try {
            amount = Integer.parseInt(amountText);
        } catch (NumberFormatException exc) {
            player.sendMessage(Lang.getPrefix() + Lang.getInvalidNumberMessage());
            return;
        }
        // parseInt accepts zero and negatives, so both are refused here; "0" and "-3" get the same
        // message as "x".
        if (amount <= 0) {
            player.sendMessage(Lang.getPrefix() + Lang.getInvalidNumberMessage());
            return;
        }

        // Balances are keyed by the string form of the player's UUID.
        CPlayer cPlayer = PlayerManager.getPlayerMap().get(player.getUniqueId().toString());
        if (cPlayer.getCredits() < amount) {
            player.sendMessage(Lang.getPrefix() + ChatColor.RED + "You do not have enough credits");
            return;
        }

        // Credits go only after the balance check, and before the levels are added: a balance of 5
        // redeeming 2 leaves 3 credits and adds 2 levels.
        cPlayer.removeCredits(amount);
        ExperienceAPI.addLevel(player, skill, amount);
        // The level shown is read back from mcMMO after the change, not worked out from the
        // amount.
        player.sendMessage(Lang.getPrefix() + ChatColor.GREEN + "You redeemed " + ChatColor.GOLD + ChatColor.UNDERLINE + amount + ChatColor.GREEN + " credits. Your " + ChatColor.AQUA + skill + ChatColor.GREEN + " level is now " + ChatColor.GOLD + ExperienceAPI.getLevel(player, skill));
    }
}
