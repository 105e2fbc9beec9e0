// Stand-in for ProtocolLib's packet: its type and fields.
package com.comphenix.protocol.events;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.reflect.StructureModifier;
import com.comphenix.protocol.wrappers.WrappedChatComponent;

public class PacketContainer {
    private final PacketType type;
    private final java.util.Map<Class<?>, StructureModifier<?>> fields = new java.util.HashMap<>();

    public PacketContainer(PacketType type) { this.type = type; }
    public PacketType getType() { return type; }
    public StructureModifier<WrappedChatComponent> getChatComponents() { return getSpecificModifier(WrappedChatComponent.class); }

    @SuppressWarnings("unchecked")
    public <T> StructureModifier<T> getSpecificModifier(Class<T> fieldType) {
        // Fields start empty and grow on write; ProtocolLib reflects the packet's real fields.
        return (StructureModifier<T>) fields.computeIfAbsent(fieldType, key -> new StructureModifier<T>());
    }
}
