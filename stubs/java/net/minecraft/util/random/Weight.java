// Stand-in for Minecraft 1.20.1 net.minecraft.util.random.Weight (a non-negative pick weight).
package net.minecraft.util.random;

public record Weight(int value) {
    public static Weight m_146282_(int value) { if (value < 0) throw new IllegalArgumentException("Weight should be >= 0"); return new Weight(value); }
    public int m_146281_() { return value; }
}
