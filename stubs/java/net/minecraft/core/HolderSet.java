// Stand-in for Minecraft 1.20.1 net.minecraft.core.HolderSet (a list of holders, direct or a named tag).
package net.minecraft.core;

import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;

public interface HolderSet<T> extends Iterable<Holder<T>> {
    List<Holder<T>> contents();
    default Stream<Holder<T>> m_203614_() { return contents().stream(); }
    default int m_203632_() { return contents().size(); }
    default boolean m_203333_(Holder<T> holder) { return contents().contains(holder); }
    default Optional<TagKey<T>> m_203658_() { return Optional.empty(); }
    default Iterator<Holder<T>> iterator() { return contents().iterator(); }
    @SafeVarargs static <T> Direct<T> m_205809_(Holder<T>... holders) { return new Direct<>(List.of(holders)); }
    static <T> Direct<T> m_205800_(List<? extends Holder<T>> holders) { return new Direct<>(List.copyOf(holders)); }

    record Direct<T>(List<Holder<T>> contents) implements HolderSet<T> {}

    final class Named<T> implements HolderSet<T> {
        private final HolderOwner<T> owner;
        private final TagKey<T> key;
        private List<Holder<T>> contents = List.of();

        public Named(HolderOwner<T> owner, TagKey<T> key) { this.owner = owner; this.key = key; }
        public List<Holder<T>> contents() { return contents; }
        public HolderOwner<T> owner() { return owner; }
        public void bind(List<Holder<T>> contents) { this.contents = List.copyOf(contents); }
        @Override public Optional<TagKey<T>> m_203658_() { return Optional.of(key); }
        /**
         * A holder counts as a member here if its own tags include this key or if it is in the
         * bound list. The game's named set asks only the holder's own tags.
         */
        @Override public boolean m_203333_(Holder<T> holder) { return holder.m_203656_(key) || contents.contains(holder); }
        @Override public String toString() { return "NamedSet(" + key + ")" + contents; }
    }
}
