// Stand-in for Minecraft 1.20.1 net.minecraft.core.Registry (keyed registry of values, holders and tags).
package net.minecraft.core;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public interface Registry<T> extends Iterable<T> {
    ResourceKey<? extends Registry<T>> m_123023_();
    ResourceLocation m_7981_(T value);
    int size();
    T m_7745_(ResourceLocation id);
    T m_6246_(ResourceKey<T> key);
    Set<ResourceLocation> m_6566_();
    Set<Map.Entry<ResourceKey<T>, T>> m_6579_();
    Optional<Holder.Reference<T>> m_203636_(ResourceKey<T> key);
    Holder<T> m_263177_(T value);
    Stream<Holder.Reference<T>> m_203611_();
    Optional<HolderSet.Named<T>> m_203431_(TagKey<T> tag);
    HolderSet.Named<T> m_203561_(TagKey<T> tag);
    Stream<Pair<TagKey<T>, HolderSet.Named<T>>> m_203612_();
    void bindTags(Map<TagKey<T>, java.util.List<Holder<T>>> tags);
    Registry<T> m_203521_();
    HolderLookup.RegistryLookup<T> m_255331_();
    default boolean m_7804_(ResourceLocation id) { return m_6566_().contains(id); }
    default boolean m_142003_(ResourceKey<T> key) { return m_7804_(key.m_135782_()); }
    default T m_123013_(ResourceKey<T> key) { T v = m_6246_(key); if (v == null) throw new IllegalStateException("Missing key in " + m_123023_() + ": " + key); return v; }
    default Holder.Reference<T> m_246971_(ResourceKey<T> key) { return m_203636_(key).orElseThrow(() -> new IllegalStateException("Missing key in " + m_123023_() + ": " + key)); }
    default Stream<T> m_123024_() { return m_203611_().map(Holder::m_203334_); }
    default Codec<T> m_194605_() {
        return ResourceLocation.f_135803_.flatXmap(id -> Optional.ofNullable(m_7745_(id)).map(DataResult::success).orElseGet(() -> DataResult.error(() -> "Unknown registry key in " + m_123023_() + ": " + id)),
                v -> Optional.ofNullable(m_7981_(v)).map(DataResult::success).orElseGet(() -> DataResult.error(() -> "Unknown registry element in " + m_123023_() + ": " + v)));
    }
    default Codec<Holder<T>> m_206110_() {
        return ResourceLocation.f_135803_.flatXmap(id -> m_203636_(ResourceKey.m_135785_(m_123023_(), id)).<DataResult<Holder<T>>>map(DataResult::success).orElseGet(() -> DataResult.error(() -> "Unknown registry key in " + m_123023_() + ": " + id)),
                h -> h.m_203543_().map(k -> DataResult.success(k.m_135782_())).orElseGet(() -> DataResult.error(() -> "Unregistered holder in " + m_123023_() + ": " + h)));
    }
    @SuppressWarnings("unchecked")
    static <V, T extends V> T m_194579_(Registry<V> registry, ResourceKey<V> key, T value) { ((WritableRegistry<V>) registry).m_255290_(key, value, com.mojang.serialization.Lifecycle.stable()); return value; }
    static <V, T extends V> T m_122961_(Registry<V> registry, ResourceLocation id, T value) { return m_194579_(registry, ResourceKey.m_135785_(registry.m_123023_(), id), value); }
    static <V, T extends V> T m_122965_(Registry<V> registry, String id, T value) { return m_122961_(registry, new ResourceLocation(id), value); }
}
