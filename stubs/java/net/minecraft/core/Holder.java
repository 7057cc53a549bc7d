// Stand-in for Minecraft 1.20.1 net.minecraft.core.Holder (a value, direct or a registry reference).
package net.minecraft.core;

import java.util.Collection;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public interface Holder<T> {
    T m_203334_();
    boolean m_203373_(ResourceLocation id);
    boolean m_203565_(ResourceKey<T> key);
    boolean m_203656_(TagKey<T> tag);
    Optional<ResourceKey<T>> m_203543_();
    static <T> Holder<T> m_205709_(T value) { return new Direct<>(value); }

    record Direct<T>(T value) implements Holder<T> {
        public T m_203334_() { return value; }
        public boolean m_203373_(ResourceLocation id) { return false; }
        public boolean m_203565_(ResourceKey<T> key) { return false; }
        public boolean m_203656_(TagKey<T> tag) { return false; }
        public Optional<ResourceKey<T>> m_203543_() { return Optional.empty(); }
    }

    class Reference<T> implements Holder<T> {
        private final HolderOwner<T> owner;
        /**
         * Tags start as an empty set here, so m_203656_ on a reference whose tags were never bound
         * gives false; vanilla throws until tags are bound.
         */
        private Set<TagKey<T>> tags = Set.of();
        private ResourceKey<T> key;
        private T value;

        protected Reference(HolderOwner<T> owner, ResourceKey<T> key, T value) { this.owner = owner; this.key = key; this.value = value; }
        public static <T> Reference<T> m_254896_(HolderOwner<T> owner, ResourceKey<T> key) { return new Reference<>(owner, key, null); }
        public ResourceKey<T> m_205785_() { if (key == null) throw new IllegalStateException("Unbound holder key"); return key; }
        public T m_203334_() { if (value == null) throw new IllegalStateException("Unbound value in holder " + key); return value; }
        public boolean m_203373_(ResourceLocation id) { return m_205785_().m_135782_().equals(id); }
        public boolean m_203565_(ResourceKey<T> key) { return m_205785_() == key || m_205785_().equals(key); }
        public boolean m_203656_(TagKey<T> tag) { return tags.contains(tag); }
        public Optional<ResourceKey<T>> m_203543_() { return Optional.of(m_205785_()); }
        public void bindValue(T value) { this.value = value; }
        public void bindTags(Collection<TagKey<T>> tags) { this.tags = Set.copyOf(tags); }
        @Override public String toString() { return "Reference{" + key + "=" + value + "}"; }
    }
}
