/*
 * Handles /addcredits for senders with the claimlevels.addcredits permission, taking a player name
 * and a positive whole amount. An online target is credited through its CPlayer entry in
 * PlayerManager's map, looked up by UUID string, and both sides are told. Any other name is
 * resolved to a UUID asynchronously, and the stored balance under that UUID in the data config is
 * raised and saved at once. Problems are reported to the sender as messages, and every path
 * returns true, so Bukkit never prints the command's usage text.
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

public class AddCreditsCommand implements CommandExecutor {
    @Override
    public boolean onCommand(final CommandSender sender, Command cmd, String label, String[] args) {

        if (sender.hasPermission("claimlevels.addcredits")) {

            if (args.length == 2) {

                final String playerName = args[0];
                Player target = null;
                // Bukkit.getPlayer only finds online players, so every other name takes the
                // asynchronous branch below.
                if ((target = Bukkit.getPlayer(playerName)) != null) {
                    // player is online!
                    CPlayer cPlayer = PlayerManager.getPlayerMap().get(target.getUniqueId().toString());

                    // This first parse only validates: input such as "abc", or a number outside
                    // the int range, throws and is reported. The value is then parsed again below.
                    try {
                        Integer.parseInt(args[1]);
                    } catch (NumberFormatException exc) {
                        sender.sendMessage(Lang.getPrefix() + Lang.getInvalidNumberMessage());
                        return true;
                    }

                    int amount = Integer.parseInt(args[1]);
                    // Zero and negatives are refused, so "/addcredits Steve -5" cannot be used to
                    // lower a balance.
                    if (amount <= 0) {
                        sender.sendMessage(Lang.getPrefix() + Lang.getInvalidNumberMessage());
                        return true;
                    }

                    cPlayer.addCredits(amount);
                    sender.sendMessage(Lang.getPrefix() + ChatColor.GREEN + "You gave " + ChatColor.AQUA + target.getName() + " " + ChatColor.GOLD + ChatColor.UNDERLINE + amount + ChatColor.GREEN + " credits");
                    target.sendMessage(Lang.getPrefix() + ChatColor.GREEN + "You received " + ChatColor.GOLD + ChatColor.UNDERLINE + amount + ChatColor.GREEN + " credits. Use " + ChatColor.YELLOW + "/redeem" + ChatColor.GREEN + " to redeem them");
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

                            // For an offline name the amount is checked only after the lookup, so
                            // a bad number is reported once the lookup finishes.
                            try {
                                Integer.parseInt(args[1]);
                            } catch (NumberFormatException exc) {
                                sender.sendMessage(Lang.getPrefix() + Lang.getInvalidNumberMessage());
                                return;
                            }

                            int currentCredits = 0;
                            // A UUID with no section yet keeps the starting value 0, so a first
                            // grant simply writes the amount.
                            if (FileManager.getDataConfig().contains(uuid)) {
                                currentCredits = FileManager.getDataConfig().getInt(uuid+".credits");
                            }

                            int amount = Integer.parseInt(args[1]);
                            if (amount <= 0) {
                                sender.sendMessage(Lang.getPrefix() + Lang.getInvalidNumberMessage());
                                return;
                            }

                            // Written under "<uuid>.credits" and saved at once. For example, 10
                            // stored plus 5 given writes 15.
                            FileManager.getDataConfig().set(uuid+".credits", amount + currentCredits);
                            FileManager.saveDataConfig();
                            // Uses the name as typed, since no online Player object is available
                            // here.
                            sender.sendMessage(Lang.getPrefix() + ChatColor.GREEN + "You gave " + ChatColor.AQUA + playerName + " " + ChatColor.GOLD + ChatColor.UNDERLINE + amount + ChatColor.GREEN + " credits");
                        }
                    });
                }

            } else {
                sender.sendMessage(Lang.getPrefix() + ChatColor.YELLOW + "/addcredits [player] [amount]");
            }

        } else {
            sender.sendMessage(Lang.getPrefix() + Lang.getNoPermissionMessage());
        }

        return true;
    }
}
