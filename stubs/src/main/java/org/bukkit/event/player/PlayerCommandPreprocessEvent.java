// Stand-in for Bukkit's event of a player typing a command.
package org.bukkit.event.player;

public class PlayerCommandPreprocessEvent extends PlayerEvent {
    /**
     * Final here; Bukkit's event also has setMessage.
     */
    private final String message;
    private boolean cancelled;

    public PlayerCommandPreprocessEvent(org.bukkit.entity.Player player, String message) {
        super(player);
        this.message = message;
    }

    public String getMessage() { return message; }
    public boolean isCancelled() { return cancelled; }
    public void setCancelled(boolean cancelled) { this.cancelled = cancelled; }
}
