// Stand-in for Bukkit's event of the completions to a tab request.
package org.bukkit.event.server;

import java.util.List;
import org.bukkit.command.CommandSender;

/**
 * Lacks Bukkit's buffer and cancel state.
 */
public class TabCompleteEvent {
    private final CommandSender sender;
    private List<String> completions;

    public TabCompleteEvent(CommandSender sender, List<String> completions) {
        this.sender = sender;
        this.completions = completions;
    }

    public CommandSender getSender() { return sender; }
    public List<String> getCompletions() { return completions; }
    public void setCompletions(List<String> completions) { this.completions = completions; }
}
