// Stand-in for Minecraft 1.20.1 net.minecraft.core.HolderLookup (+ RegistryLookup, Provider).
package net.minecraft.core;

import com.mojang.serialization.Lifecycle;
import java.util.Optional;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceKey;

/**
 * Unlike vanilla, gives no way to list elements or tags.
 */
public interface HolderLookup<T> extends HolderGetter<T> {

    interface RegistryLookup<T> extends HolderLookup<T>, HolderOwner<T> {
    }

    interface Provider {
        <T> Optional<RegistryLookup<T>> m_254861_(ResourceKey<? extends Registry<? extends T>> key);
        default <T> RegistryLookup<T> m_255025_(ResourceKey<? extends Registry<? extends T>> key) { return this.<T>m_254861_(key).orElseThrow(() -> new IllegalStateException("Registry " + key.m_135782_() + " not found")); }
    }
}
