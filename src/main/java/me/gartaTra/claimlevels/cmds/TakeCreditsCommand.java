/*
 * Handles /takecredits for senders with the claimlevels.takecredits permission, removing a
 * positive whole amount from a named player's balance without letting it go below zero. An online
 * target is changed through its CPlayer entry in PlayerManager's map. Any other name is resolved
 * to a UUID asynchronously, and the stored balance under that UUID in the data config is lowered
 * and saved. Errors reach the sender as messages, and every path returns true.
 */
package me.gartaTra.claimlevels.cmds;

import java.util.UUID;

import me.gartaTra.claimlevels.io.FileManager;
import me.gartaTra.claimlevels.io.Lang;
import me.gartaTra.claimlevels.structure.CPlayer;
import me.gartaTra.claimlevels.structure.PlayerManager;
import me.gartaTra.claimlevels.utils.Callback;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class TakeCreditsCommand implements CommandExecutor {
    @Override
    public boolean onCommand(final CommandSender sender, Command cmd, String label, String[] args) {
        if (sender.hasPermission("claimlevels.takecredits")) {

            if (args.length == 2) {

                final String playerName = args[0];
                Player target = null;
                // Only online players match here; every other name goes to the asynchronous lookup
                // below.
                if ((target = Bukkit.getPlayer(playerName)) != null) {
                    // player is online!
                    CPlayer cPlayer = PlayerManager.getPlayerMap().get(target.getUniqueId().toString());

                    // This parse only validates: non-numeric or out-of-range input is reported
                    // before anything changes, and the value is parsed again below.
                    try {
                        Integer.parseInt(args[1]);
                    } catch (NumberFormatException exc) {
                        sender.sendMessage(Lang.getPrefix() + Lang.getInvalidNumberMessage());
                        return true;
                    }

                    int amount = Integer.parseInt(args[1]);
                    if (amount <= 0) {
                        sender.sendMessage(Lang.getPrefix() + Lang.getInvalidNumberMessage());
                        return true;
                    }

                    // As for an offline target, the balance must cover the amount.
                    if (cPlayer.getCredits() - amount < 0) {
                        sender.sendMessage(Lang.getPrefix() + ChatColor.RED + "Players cannot have negative credits");
                        return true;
                    }

                    cPlayer.removeCredits(amount);
                    // Only the sender is messaged; unlike /addcredits, the target player receives
                    // no notice.
                    sender.sendMessage(Lang.getPrefix() + ChatColor.RED + "You took " + ChatColor.GOLD + ChatColor.UNDERLINE + amount + ChatColor.RED + " credits from " + ChatColor.AQUA + target.getName());
                    return true;
                } else {
                    // player is offline
                    PlayerManager.getUUIDAsync(playerName, new Callback<String>() {
                        @Override
                        public void done(String uuid) {

                            if (uuid == null) {
                                // player was not found, or the lookup failed
                                sender.sendMessage(Lang.getPrefix() + Lang.getNoPlayerFoundMessage());
                                return;
                            } else {
                                OfflinePlayer offlinePlayer = Bukkit.getOfflinePlayer(UUID.fromString(uuid));
                                if (!offlinePlayer.hasPlayedBefore()) {
                                    // uuid was found but doesn't belong to anyone who joined the server
                                    sender.sendMessage(Lang.getPrefix() + Lang.getNoPlayerFoundMessage());
                                    return;
                                }
                            }

                            try {
                                Integer.parseInt(args[1]);
                            } catch (NumberFormatException exc) {
                                sender.sendMessage(Lang.getPrefix() + Lang.getInvalidNumberMessage());
                                return;
                            }

                            int currentCredits = 0;
                            // A UUID with no stored section counts as 0 credits, which the check
                            // below refuses for any amount.
                            if (FileManager.getDataConfig().contains(uuid)) {
                                currentCredits = FileManager.getDataConfig().getInt(uuid+".credits");
                            }
                            int amount = Integer.parseInt(args[1]);
                            if (amount <= 0) {
                                sender.sendMessage(Lang.getPrefix() + Lang.getInvalidNumberMessage());
                                return;
                            }

                            // Both conditions must hold. With 8 stored, taking 3 writes 5 and
                            // taking 9 is refused; with 0 stored the first condition fails for
                            // every amount.
                            if (currentCredits > 0 && ((currentCredits - amount) >= 0)) {
                                FileManager.getDataConfig().set(uuid+".credits", (currentCredits - amount));
                                FileManager.saveDataConfig();

                                // Uses the name as typed, since no online Player object exists for
                                // the target.
                                sender.sendMessage(Lang.getPrefix() + ChatColor.RED + "You took " + ChatColor.GOLD + ChatColor.UNDERLINE + amount + ChatColor.RED + " credits from " + ChatColor.AQUA + playerName);
                            } else {
                                sender.sendMessage(Lang.getPrefix() + ChatColor.RED + "Players cannot have negative credits");
                            }
                        }
                    });
                }

            } else {
                sender.sendMessage(Lang.getPrefix() + ChatColor.YELLOW + "/takecredits [player] [amount]");
            }

        } else {
            sender.sendMessage(Lang.getPrefix() + Lang.getNoPermissionMessage());
        }

        return true;
    }
}
