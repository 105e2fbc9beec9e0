// Stand-in for a player: an op holds every permission, others those granted.
package org.bukkit.entity;

import com.comphenix.protocol.*;
import com.comphenix.protocol.events.*;
import com.comphenix.protocol.wrappers.ComponentConverter;
import java.util.List;
import net.md_5.bungee.api.chat.*;
import net.md_5.bungee.chat.ComponentSerializer;
import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;

public class Player extends CommandSender {
    private final boolean op;
    private final List<String> permissions;

    public Player(String name, boolean op, List<String> permissions) {
        super(name);
        this.op = op;
        this.permissions = permissions;
    }

    public boolean isOp() { return op; }
    public boolean hasPermission(String permission) { return op || permissions.contains(permission); }
    public String getDisplayName() { return getName(); }

    @Override
    public void sendMessage(String message) {
        // Only with a ProtocolLib plugin registered does the message pass sending listeners as a
        // CHAT packet; cancelled, it prints nothing.
        if (Bukkit.getPluginManager().getPlugin("ProtocolLib") != null) {
            PacketContainer packet = new PacketContainer(PacketType.Play.Server.CHAT);
            packet.getChatComponents().write(0, ComponentConverter.fromBaseComponent(TextComponent.fromLegacyText(message)));
            PacketEvent event = ProtocolLibrary.getProtocolManager().handle(this, packet, true);
            if (event.isCancelled()) {
                return;
            }
            message = BaseComponent.toLegacyText(ComponentSerializer.parse(event.getPacket().getChatComponents().read(0).toString()));
        }
        super.sendMessage(message);
    }
}
