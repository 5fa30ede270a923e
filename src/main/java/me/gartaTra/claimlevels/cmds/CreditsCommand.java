/*
 * Serves /credits in three forms chosen by the arguments. With no arguments it shows the calling
 * player's own balance. With one argument it looks up another player's balance asynchronously, for
 * senders with claimlevels.credits.others. With "pay", a name and an amount it moves credits
 * between two online players. Online balances are read and changed through CPlayer entries in
 * PlayerManager's map, keyed by UUID string. The pay form and the own-balance form require a
 * player sender, and every path returns true.
 */
package me.gartaTra.claimlevels.cmds;

import me.gartaTra.claimlevels.io.Lang;
import me.gartaTra.claimlevels.structure.CPlayer;
import me.gartaTra.claimlevels.structure.PlayerManager;
import me.gartaTra.claimlevels.utils.Callback;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CreditsCommand implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {


        // /credits pay [name] [amount]
        if (args.length > 0 && args[0].equalsIgnoreCase("pay")) {

            if (sender instanceof Player) {
                Player player = (Player) sender;

                // Any other count, such as "/credits pay Alex", gets the usage line instead.
                if (args.length == 3) {
                    // args: args[0]=pay, args[1]=name, args[2]=amount
                    CPlayer cPlayer = PlayerManager.getPlayerMap().get(player.getUniqueId().toString());
                    int credits = cPlayer.getCredits();
                    String targetName = args[1];

                    // The typed name is compared case-insensitively with the sender's own name, so
                    // paying oneself is refused before the target lookup.
                    if (targetName.equalsIgnoreCase(player.getName())) {
                        player.sendMessage(Lang.getPrefix() + ChatColor.RED + "You cannot send credits to yourself!");
                        return true;
                    }

                    Player target = null;
                    // Only an online recipient is accepted; unlike the admin commands, pay has no
                    // offline path.
                    if ((target = Bukkit.getPlayer(targetName)) != null) {

                        try {
                            Integer.parseInt(args[2]);
                        } catch (NumberFormatException exc) {
                            player.sendMessage(Lang.getPrefix() + ChatColor.RED + Lang.getInvalidNumberMessage());
                            return true;
                        }

                        int amount = Integer.parseInt(args[2]);
                        if (amount <= 0) {
                            player.sendMessage(Lang.getPrefix() + ChatColor.RED + Lang.getInvalidNumberMessage());
                            return true;
                        }

                        // Uses the balance read above. For example, a sender holding 50 can pay 50
                        // and is left with 0, while paying 51 is refused.
                        if (credits >= amount) {
                            // /credits pay [name] [amount]
                            // takes from sender and adds to target
                            CPlayer cPlayerSender = PlayerManager.getPlayerMap().get(player.getUniqueId().toString());
                            cPlayerSender.removeCredits(amount);

                            CPlayer cPlayerTarget = PlayerManager.getPlayerMap().get(target.getUniqueId().toString());
                            cPlayerTarget.addCredits(amount);

                            player.sendMessage(Lang.getPrefix() + ChatColor.GREEN + "You sent " + ChatColor.YELLOW + ChatColor.UNDERLINE + amount + ChatColor.GREEN + " credits to " + ChatColor.AQUA + target.getName());
                            target.sendMessage(Lang.getPrefix() + ChatColor.GREEN + "You received " + ChatColor.YELLOW + ChatColor.UNDERLINE + amount + ChatColor.GREEN + " credits from " + ChatColor.AQUA + player.getName());
                        } else {
                            player.sendMessage(Lang.getPrefix() + ChatColor.RED + "You do not have enough credits");
                        }
                    } else {
                        player.sendMessage(Lang.getPrefix() + Lang.getNoPlayerFoundMessage());
                    }
                } else {
                    player.sendMessage(Lang.getPrefix() + ChatColor.RED + "/credits pay [name] [amount]");
                }
            } else {
                sender.sendMessage(Lang.getPlayerOnlyMessage());
            }
            return true;

        } else if (args.length == 0) {
            if (sender instanceof Player) {
                Player player = (Player) sender;
                CPlayer cPlayer = PlayerManager.getPlayerMap().get(player.getUniqueId().toString());
                int credits = cPlayer.getCredits();
                player.sendMessage(ChatColor.DARK_GRAY + "" + ChatColor.STRIKETHROUGH + "----------------------------------------");
                player.sendMessage(Lang.getPrefix() + ChatColor.GREEN + "You have " + ChatColor.GOLD + "" + ChatColor.UNDERLINE + credits + ChatColor.GREEN + " credits");
                player.sendMessage(ChatColor.GREEN + "/credits pay [name] [amount] " + ChatColor.WHITE + "-" + ChatColor.YELLOW + " Send credits to other players");
                player.sendMessage(ChatColor.DARK_GRAY + "" + ChatColor.STRIKETHROUGH + "----------------------------------------");
            } else {
                sender.sendMessage(Lang.getPlayerOnlyMessage());
            }
        } else if (args.length == 1) {
            // The name is passed as typed. In the callback, -1 is treated as no such player, and
            // any other value is shown as that player's balance.
            if (sender.hasPermission("claimlevels.credits.others")) {
                final String name = args[0];
                PlayerManager.getCreditsAsync(name, new Callback<Integer>() {
                    @Override
                    public void done(Integer integer) {
                        if (integer == -1) {
                            sender.sendMessage(Lang.getPrefix() + Lang.getNoPlayerFoundMessage());
                        } else {
                            sender.sendMessage(Lang.getPrefix() + ChatColor.GREEN + name + " has " + ChatColor.GOLD + "" + ChatColor.UNDERLINE + integer + ChatColor.GREEN + " credits");
                        }
                    }
                });
            } else {
                sender.sendMessage(Lang.getPrefix() + Lang.getNoPermissionMessage());
            }
        } else {
            // Reached when there are two or more arguments and the first is not pay, for example
            // "/credits Alex 5".
            sender.sendMessage(Lang.getPrefix() + ChatColor.YELLOW + "/credits <player>");
        }

        return true;
    }
}
