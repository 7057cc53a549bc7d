// Stand-in for Minecraft 1.20.1 net.minecraft.util.RandomSource (seeded random numbers).
package net.minecraft.util;

import net.minecraft.world.level.levelgen.LegacyRandomSource;

public interface RandomSource {
    static RandomSource m_216335_(long seed) { return new LegacyRandomSource(seed); }
    RandomSource m_213769_();
    void m_188584_(long seed);
    int m_188502_();
    int m_188503_(int bound);
    long m_188505_();
    float m_188501_();
    double m_188500_();
}
