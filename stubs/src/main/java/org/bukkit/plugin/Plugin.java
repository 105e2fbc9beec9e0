// Stand-in for Bukkit's type of a loaded plugin.
package org.bukkit.plugin;

public interface Plugin {
}
