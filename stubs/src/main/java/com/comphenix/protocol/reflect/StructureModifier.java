// Stand-in for ProtocolLib's access to a packet's fields of one type.
package com.comphenix.protocol.reflect;

public class StructureModifier<T> extends java.util.ArrayList<T> {
    public T read(int index) { return get(index); }
    public StructureModifier<T> getValues() { return this; }

    public void write(int index, T value) {
        while (size() <= index) {
            add(null);
        }
        set(index, value);
    }
}
