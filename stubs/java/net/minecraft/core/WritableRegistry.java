// Stand-in for Minecraft 1.20.1 net.minecraft.core.WritableRegistry (a registry that accepts registrations).
package net.minecraft.core;

import com.mojang.serialization.Lifecycle;
import net.minecraft.resources.ResourceKey;

public interface WritableRegistry<T> extends Registry<T> {
    Holder.Reference<T> m_255290_(ResourceKey<T> key, T value, Lifecycle lifecycle);
    HolderGetter<T> m_254893_();
}
