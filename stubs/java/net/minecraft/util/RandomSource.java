// Stand-in for Minecraft 1.20.1 net.minecraft.util.RandomSource (seeded random numbers).
package net.minecraft.util;

import net.minecraft.world.level.levelgen.LegacyRandomSource;

public interface RandomSource {
    static RandomSource m_216335_(long seed) { return new LegacyRandomSource(seed); }
    static RandomSource m_216327_() { return new LegacyRandomSource(System.nanoTime() ^ 0x9E3779B97F4A7C15L); }
    RandomSource m_213769_();
    void m_188584_(long seed);
    int m_188502_();
    int m_188503_(int bound);
    long m_188505_();
    boolean m_188499_();
    float m_188501_();
    double m_188500_();
    double m_188583_();
    default int m_216339_(int min, int maxExclusive) { return min + m_188503_(maxExclusive - min); }
    default int m_216332_(int min, int maxInclusive) { return min + m_188503_(maxInclusive - min + 1); }
    default void m_190110_(int count) { for (int i = 0; i < count; i++) m_188502_(); }
}
