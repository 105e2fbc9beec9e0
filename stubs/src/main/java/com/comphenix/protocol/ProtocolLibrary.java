// Stand-in for ProtocolLib and its protocol manager.
package com.comphenix.protocol;

import com.comphenix.protocol.events.*;
import java.util.*;
import org.bukkit.entity.Player;

public final class ProtocolLibrary {
    private static final ProtocolLibrary manager = new ProtocolLibrary();
    private final List<PacketAdapter> listeners = new ArrayList<>();

    public static ProtocolLibrary getProtocolManager() { return manager; }
    public void addPacketListener(PacketAdapter listener) { listeners.add(listener); }
    public void removePacketListeners(org.bukkit.plugin.Plugin plugin) { listeners.removeIf(listener -> listener.plugin == plugin); }
    public PacketContainer createPacket(PacketType type) { return new PacketContainer(type); }

    /**
     * Not in ProtocolLib: runs matching listeners in registration order, ignoring listener
     * priority.
     */
    public PacketEvent handle(Player player, PacketContainer packet, boolean sending) {
        PacketEvent event = new PacketEvent(player, packet);
        listeners.stream().filter(listener -> listener.types.contains(packet.getType())).forEach(listener -> {
            if (sending) {
                listener.onPacketSending(event);
            } else {
                listener.onPacketReceiving(event);
            }
        });
        return event;
    }
}
