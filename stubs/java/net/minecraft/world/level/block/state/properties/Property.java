// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.block.state.properties.Property (named block-state property).
package net.minecraft.world.level.block.state.properties;

import java.util.Collection;
import java.util.List;

/**
 * Compares by identity; the game's Property is equal by name and value class.
 */
public abstract class Property<T extends Comparable<T>> {
    private final String name;
    private final Class<T> clazz;
    private final List<T> values;

    protected Property(String name, Class<T> clazz, Collection<T> values) { this.name = name; this.clazz = clazz; this.values = List.copyOf(values); }
    public String m_61708_() { return name; }
    public Class<T> m_61709_() { return clazz; }
    public abstract String m_6940_(T value);
    public java.util.Optional<T> m_6215_(String name) { return values.stream().filter(v -> m_6940_(v).equals(name)).findFirst(); }
    @Override public String toString() { return name; }
}
