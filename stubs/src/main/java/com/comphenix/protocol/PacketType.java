// Stand-in for ProtocolLib's packet types: the two the plugin uses.
package com.comphenix.protocol;

public final class PacketType {
    public static final class Play {
        public static final class Client {
            public static final PacketType TAB_COMPLETE = new PacketType();
        }

        public static final class Server {
            public static final PacketType CHAT = new PacketType();
        }
    }
}
