// Stand-in for Bukkit's static access to the server.
package org.bukkit;

public final class Bukkit {
    static Server server;

    public static Server getServer() { return server; }
    public static Server getPluginManager() { return server; }
    public static org.bukkit.command.CommandSender getConsoleSender() { return server.console; }
}
