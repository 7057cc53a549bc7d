// Stand-in for Minecraft 1.20.1 net.minecraft.core.MappedRegistry (the in-memory registry implementation).
package net.minecraft.core;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Lifecycle;
import java.util.*;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public class MappedRegistry<T> implements WritableRegistry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Lifecycle lifecycle;
    private final Map<ResourceLocation, Holder.Reference<T>> byLocation = new LinkedHashMap<>();
    private final Map<ResourceLocation, Holder.Reference<T>> pending = new HashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();
    private final List<Holder.Reference<T>> byId = new ArrayList<>();
    private final Map<TagKey<T>, HolderSet.Named<T>> tags = new LinkedHashMap<>();
    private boolean frozen;
    private final HolderLookup.RegistryLookup<T> lookup = new HolderLookup.RegistryLookup<>() {
        public Optional<Holder.Reference<T>> m_254902_(ResourceKey<T> k) { return m_203636_(k); }
        public Optional<HolderSet.Named<T>> m_254901_(TagKey<T> tag) { return m_203431_(tag); }
        @Override public String toString() { return "RegistryLookup[" + key.m_135782_() + "]"; }
    };

    public MappedRegistry(ResourceKey<? extends Registry<T>> key, Lifecycle lifecycle) { this.key = key; this.lifecycle = lifecycle; }
    /**
     * The intrusive flag is ignored, so no intrusive holders are made. In the game, a true flag
     * makes each value create its holder before it is registered.
     */
    public MappedRegistry(ResourceKey<? extends Registry<T>> key, Lifecycle lifecycle, boolean intrusive) { this(key, lifecycle); }

    /**
     * The lifecycle argument is ignored here. The game stores it for each entry and adds it into
     * the registry's lifecycle.
     */
    public Holder.Reference<T> m_255290_(ResourceKey<T> k, T value, Lifecycle lifecycle) {
        if (frozen) throw new IllegalStateException("Registry is already frozen (trying to add key " + k + ")");
        if (byLocation.containsKey(k.m_135782_())) throw new IllegalStateException("Adding duplicate key '" + k + "' to registry");
        Holder.Reference<T> ref = pending.remove(k.m_135782_());
        if (ref == null) ref = Holder.Reference.m_254896_(lookup, k);
        ref.bindValue(value);
        // A value registered twice is not rejected here; the later key replaces it in the value
        // lookup. The game throws on a duplicate value.
        byLocation.put(k.m_135782_(), ref); byValue.put(value, ref); byId.add(ref);
        return ref;
    }
    public HolderGetter<T> m_254893_() {
        return new HolderGetter<>() {
            public Optional<Holder.Reference<T>> m_254902_(ResourceKey<T> k) { return Optional.of(get(k)); }
            public Optional<HolderSet.Named<T>> m_254901_(TagKey<T> tag) { return Optional.of(m_203561_(tag)); }
        };
    }
    private Holder.Reference<T> get(ResourceKey<T> k) {
        Holder.Reference<T> ref = byLocation.get(k.m_135782_());
        if (ref != null) return ref;
        if (frozen) throw new IllegalStateException("Registry is frozen: " + k);
        return pending.computeIfAbsent(k.m_135782_(), l -> Holder.Reference.m_254896_(lookup, k));
    }
    public ResourceKey<? extends Registry<T>> m_123023_() { return key; }
    public ResourceLocation m_7981_(T value) { Holder.Reference<T> r = byValue.get(value); return r == null ? null : r.m_205785_().m_135782_(); }
    public int size() { return byLocation.size(); }
    public T m_7745_(ResourceLocation id) { Holder.Reference<T> r = byLocation.get(id); return r == null ? null : r.m_203334_(); }
    public T m_6246_(ResourceKey<T> k) { return k == null ? null : m_7745_(k.m_135782_()); }
    public Set<ResourceLocation> m_6566_() { return Collections.unmodifiableSet(byLocation.keySet()); }
    public Set<Map.Entry<ResourceKey<T>, T>> m_6579_() { Map<ResourceKey<T>, T> m = new LinkedHashMap<>(); byId.forEach(r -> m.put(r.m_205785_(), r.m_203334_())); return Collections.unmodifiableSet(m.entrySet()); }
    public Optional<Holder.Reference<T>> m_203636_(ResourceKey<T> k) { return Optional.ofNullable(byLocation.get(k.m_135782_())); }
    public Holder<T> m_263177_(T value) { Holder.Reference<T> r = byValue.get(value); return r != null ? r : Holder.m_205709_(value); }
    public Stream<Holder.Reference<T>> m_203611_() { return byId.stream(); }
    public Optional<HolderSet.Named<T>> m_203431_(TagKey<T> tag) { return Optional.ofNullable(tags.get(tag)); }
    public HolderSet.Named<T> m_203561_(TagKey<T> tag) { return tags.computeIfAbsent(tag, t -> new HolderSet.Named<>(lookup, t)); }
    public Stream<Pair<TagKey<T>, HolderSet.Named<T>>> m_203612_() { return tags.entrySet().stream().map(e -> Pair.of(e.getKey(), e.getValue())); }
    public void bindTags(Map<TagKey<T>, List<Holder<T>>> bound) {
        Map<Holder.Reference<T>, List<TagKey<T>>> perHolder = new IdentityHashMap<>();
        byId.forEach(r -> perHolder.put(r, new ArrayList<>()));
        tags.values().forEach(n -> n.bind(List.of()));
        bound.forEach((tag, list) -> {
            m_203561_(tag).bind(list);
            // A holder from outside this registry stays in the tag's list but gets no tag, while
            // the game rejects such a holder with an exception.
            for (Holder<T> h : list) if (h instanceof Holder.Reference<T> r && perHolder.containsKey(r)) perHolder.get(r).add(tag);
        });
        perHolder.forEach(Holder.Reference::bindTags);
    }
    public Registry<T> m_203521_() {
        if (!pending.isEmpty()) throw new IllegalStateException("Unbound values in registry " + key + ": " + pending.keySet());
        frozen = true; return this;
    }
    public HolderLookup.RegistryLookup<T> m_255331_() { return lookup; }
    public Lifecycle lifecycle() { return lifecycle; }
    public Iterator<T> iterator() { return m_123024_().iterator(); }
    @Override public String toString() { return "Registry[" + key.m_135782_() + "]"; }
}
