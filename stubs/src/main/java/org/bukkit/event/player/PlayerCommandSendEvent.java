// Stand-in for Bukkit's event of the command list going to a player.
package org.bukkit.event.player;

import java.util.Collection;

public class PlayerCommandSendEvent extends PlayerEvent {
    private final Collection<String> commands;

    public PlayerCommandSendEvent(org.bukkit.entity.Player player, Collection<String> commands) {
        super(player);
        this.commands = commands;
    }

    public Collection<String> getCommands() { return commands; }
}
