// Stand-in for ProtocolLib's chat component: the component's JSON.
package com.comphenix.protocol.wrappers;

public class WrappedChatComponent {
    private final String json;

    public WrappedChatComponent(String json) { this.json = json; }

    @Override
    public String toString() { return json; }
}
