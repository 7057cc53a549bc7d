// Stand-in for Minecraft 1.20.1 net.minecraft.util.random.WeightedEntry (an element with a pick weight).
package net.minecraft.util.random;

public interface WeightedEntry {
    Weight m_142631_();

    abstract class IntrusiveBase implements WeightedEntry {
        private final Weight weight;

        public IntrusiveBase(int weight) { this.weight = Weight.m_146282_(weight); }
        public IntrusiveBase(Weight weight) { this.weight = weight; }
        public Weight m_142631_() { return weight; }
    }
}
