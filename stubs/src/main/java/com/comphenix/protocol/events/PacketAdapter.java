// Stand-in for ProtocolLib's packet listener base.
package com.comphenix.protocol.events;

import com.comphenix.protocol.PacketType;
import java.util.List;
import org.bukkit.plugin.Plugin;

/**
 * No listener priority is kept, unlike ProtocolLib.
 */
public abstract class PacketAdapter {
    public final Plugin plugin;
    public final List<PacketType> types;

    public PacketAdapter(Plugin plugin, PacketType... types) {
        this.plugin = plugin;
        this.types = java.util.Arrays.asList(types);
    }

    public void onPacketReceiving(PacketEvent event) { }
    public void onPacketSending(PacketEvent event) { }
}
