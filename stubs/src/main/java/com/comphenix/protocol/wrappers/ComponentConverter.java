// Stand-in for ProtocolLib's conversion of BungeeCord chat components.
package com.comphenix.protocol.wrappers;

public final class ComponentConverter {
    public static WrappedChatComponent fromBaseComponent(net.md_5.bungee.api.chat.BaseComponent... components) {
        return new WrappedChatComponent(net.md_5.bungee.chat.ComponentSerializer.toString(components));
    }
}
