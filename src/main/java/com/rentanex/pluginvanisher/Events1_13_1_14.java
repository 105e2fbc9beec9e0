/*
 * Restricts what players without pluginvanisher.tabusage can learn about commands on servers newer
 * than 1.12. The command list sent to the client and Player tab-completion results are replaced by
 * the config's unblocked-tab-commands list. Main registers it only after setting Main.plugin,
 * which the field below copies at construction.
 */
package com.rentanex.pluginvanisher;

import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandSendEvent;
import org.bukkit.event.server.TabCompleteEvent;

public class Events1_13_1_14 implements Listener {

    private Main plugin = Main.plugin;

    @EventHandler
    public void onCommandSend(PlayerCommandSendEvent event) {
        Player player = event.getPlayer();
        if (!player.hasPermission("pluginvanisher.tabusage")) {
            // Clearing before adding leaves exactly the configured entries. Main prefixes these
            // same entries with "/" when it matches them.
            event.getCommands().clear();
            for (String command : plugin.getConfig().getStringList("unblocked-tab-commands")) {
                event.getCommands().add(command);
            }
        }
    }

    @EventHandler
    public void onTabComplete(TabCompleteEvent event) {
        List<String> completions = plugin.getConfig().getStringList("unblocked-tab-commands");
        if (event.getSender() instanceof Player) {
            Player player = (Player) event.getSender();
            if (!player.hasPermission("pluginvanisher.tabusage")) {
                event.getCompletions().clear();
                // The completions become the whole configured list whatever the player typed.
                event.setCompletions(completions);
            }
        }
    }
}
