// Stand-in for ProtocolLib's event of one packet passing.
package com.comphenix.protocol.events;

import org.bukkit.entity.Player;

public class PacketEvent {
    private final Player player;
    private PacketContainer packet;
    private boolean cancelled;

    public PacketEvent(Player player, PacketContainer packet) {
        this.player = player;
        this.packet = packet;
    }

    public Player getPlayer() { return player; }
    public com.comphenix.protocol.PacketType getPacketType() { return packet.getType(); }
    public PacketContainer getPacket() { return packet; }
    /**
     * No read-only check, unlike ProtocolLib's setPacket and setCancelled.
     */
    public void setPacket(PacketContainer packet) { this.packet = packet; }
    public boolean isCancelled() { return cancelled; }
    public void setCancelled(boolean cancelled) { this.cancelled = cancelled; }
}
