// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.levelgen.LegacyRandomSource (48-bit linear congruential random).
package net.minecraft.world.level.levelgen;

import net.minecraft.util.RandomSource;

public class LegacyRandomSource implements RandomSource {
    /**
     * Minecraft keeps this seed in an atomic long and throws when the source is used from several
     * threads at once; this stub uses a plain field with no such check.
     */
    private long seed;
    private double nextGaussian;
    private boolean haveGaussian;

    public LegacyRandomSource(long seed) { m_188584_(seed); }
    public void m_188584_(long seed) { this.seed = (seed ^ 0x5DEECE66DL) & 0xFFFFFFFFFFFFL; haveGaussian = false; }
    protected int next(int bits) { seed = seed * 0x5DEECE66DL + 0xBL & 0xFFFFFFFFFFFFL; return (int) (seed >> 48 - bits); }
    public RandomSource m_213769_() { return new LegacyRandomSource(m_188505_()); }
    public int m_188502_() { return next(32); }
    public int m_188503_(int bound) {
        if (bound <= 0) throw new IllegalArgumentException("Bound must be positive");
        if ((bound & -bound) == bound) return (int) ((long) bound * next(31) >> 31);
        int bits, value;
        do { bits = next(31); value = bits % bound; } while (bits - value + (bound - 1) < 0);
        return value;
    }
    public long m_188505_() { return ((long) next(32) << 32) + next(32); }
    public float m_188501_() { return next(24) * 0x1.0p-24f; }
    public double m_188500_() { return (((long) next(26) << 27) + next(27)) * 0x1.0p-53; }
    public double m_188583_() {
        if (haveGaussian) { haveGaussian = false; return nextGaussian; }
        double a, b, s;
        do { a = 2 * m_188500_() - 1; b = 2 * m_188500_() - 1; s = a * a + b * b; } while (s >= 1 || s == 0);
        double m = Math.sqrt(-2 * Math.log(s) / s);
        nextGaussian = b * m; haveGaussian = true;
        return a * m;
    }
}
