// Stand-in for Minecraft 1.20.1 net.minecraft.core.RegistryAccess (a set of registries looked up by key).
package net.minecraft.core;

import java.util.*;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceKey;

public interface RegistryAccess extends HolderLookup.Provider {
    Frozen f_243945_ = new ImmutableRegistryAccess(List.of());
    <E> Optional<Registry<E>> m_6632_(ResourceKey<? extends Registry<? extends E>> key);
    Stream<RegistryEntry<?>> m_206193_();
    default <E> Registry<E> m_175515_(ResourceKey<? extends Registry<? extends E>> key) { return this.<E>m_6632_(key).orElseThrow(() -> new IllegalStateException("Missing registry: " + key)); }
    default <T> Optional<HolderLookup.RegistryLookup<T>> m_254861_(ResourceKey<? extends Registry<? extends T>> key) { return this.<T>m_6632_(key).map(Registry::m_255331_); }
    /**
     * Copies the registries present at call time, while the game's frozen access looks each one up
     * in the registry of registries, so it also sees later entries.
     */
    static Frozen m_206165_(Registry<? extends Registry<?>> registries) { List<Registry<?>> all = new ArrayList<>(); registries.forEach(all::add); return new ImmutableRegistryAccess(all); }

    record RegistryEntry<T>(ResourceKey<? extends Registry<T>> key, Registry<T> value) {
        static <T> RegistryEntry<T> of(Registry<T> r) { return new RegistryEntry<>(r.m_123023_(), r); }
    }

    interface Frozen extends RegistryAccess {}

    class ImmutableRegistryAccess implements Frozen {
        private final Map<ResourceKey<?>, Registry<?>> registries = new LinkedHashMap<>();

        public ImmutableRegistryAccess(List<? extends Registry<?>> list) { list.forEach(r -> registries.put(r.m_123023_(), r)); }
        @SuppressWarnings("unchecked")
        public <E> Optional<Registry<E>> m_6632_(ResourceKey<? extends Registry<? extends E>> key) { return Optional.ofNullable((Registry<E>) registries.get(key)); }
        public Stream<RegistryEntry<?>> m_206193_() { return registries.values().stream().map(RegistryEntry::of); }
    }
}
