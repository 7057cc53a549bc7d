// Stand-in for Minecraft 1.20.1 net.minecraft.util.random.WeightedRandomList (weighted random choice among entries).
package net.minecraft.util.random;

import java.util.List;
import java.util.Optional;
import net.minecraft.util.RandomSource;

public class WeightedRandomList<E extends WeightedEntry> {
    private final List<E> items;
    private final int total;

    /**
     * The weight sum is not checked for int overflow, where Minecraft throws.
     */
    protected WeightedRandomList(List<? extends E> items) { this.items = List.copyOf(items); this.total = this.items.stream().mapToInt(e -> e.m_142631_().m_146281_()).sum(); }
    public static <E extends WeightedEntry> WeightedRandomList<E> m_146328_(List<E> items) { return new WeightedRandomList<>(items); }
    @SafeVarargs public static <E extends WeightedEntry> WeightedRandomList<E> m_146330_(E... items) { return new WeightedRandomList<>(List.of(items)); }
    public List<E> m_146338_() { return items; }
    public Optional<E> m_216829_(RandomSource random) {
        if (total == 0) return Optional.empty();
        int pick = random.m_188503_(total);
        for (E e : items) if ((pick -= e.m_142631_().m_146281_()) < 0) return Optional.of(e);
        return Optional.empty();
    }
}
