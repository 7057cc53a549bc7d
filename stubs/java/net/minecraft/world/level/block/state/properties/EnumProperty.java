// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.block.state.properties.EnumProperty (enum-valued property).
package net.minecraft.world.level.block.state.properties;

import java.util.Arrays;
import java.util.Collection;

/**
 * Names values by lowercased constant name, not Minecraft's serialized name.
 */
public class EnumProperty<T extends Enum<T>> extends Property<T> {
    protected EnumProperty(String name, Class<T> clazz, Collection<T> values) { super(name, clazz, values); }
    @Override public String m_6940_(T value) { return value.name().toLowerCase(java.util.Locale.ROOT); }
    public static <T extends Enum<T>> EnumProperty<T> m_61587_(String name, Class<T> clazz) {
        return new EnumProperty<>(name, clazz, Arrays.asList(clazz.getEnumConstants()));
    }
}
