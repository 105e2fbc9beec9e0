// Stand-in for Bukkit's mark on a class whose EventHandler methods take events.
package org.bukkit.event;

public interface Listener {
}
