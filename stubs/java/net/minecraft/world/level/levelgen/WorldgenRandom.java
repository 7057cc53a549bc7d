// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.levelgen.WorldgenRandom (random with world-generation seeding helpers).
package net.minecraft.world.level.levelgen;

import net.minecraft.util.RandomSource;

public class WorldgenRandom extends LegacyRandomSource {
    private final RandomSource source;

    public WorldgenRandom(RandomSource source) { super(0); this.source = source; }
    /**
     * Vanilla takes the top bits of nextLong from a non-legacy source and counts calls; this stub
     * takes the top bits of nextInt instead.
     */
    @Override protected int next(int bits) { return source instanceof LegacyRandomSource l ? l.next(bits) : source.m_188502_() >>> 32 - bits; }
    @Override public void m_188584_(long seed) { if (source != null) source.m_188584_(seed); }
    @Override public RandomSource m_213769_() { return new WorldgenRandom(source.m_213769_()); }
    public long m_64690_(long levelSeed, int minX, int minZ) {
        m_188584_(levelSeed);
        long a = m_188505_() | 1L, b = m_188505_() | 1L, seed = minX * a + minZ * b ^ levelSeed;
        m_188584_(seed);
        return seed;
    }
    public void m_190064_(long decorationSeed, int index, int step) { m_188584_(decorationSeed + index + 10000L * step); }
    public void m_190068_(long levelSeed, int chunkX, int chunkZ) {
        m_188584_(levelSeed);
        long a = m_188505_(), b = m_188505_();
        m_188584_(chunkX * a ^ chunkZ * b ^ levelSeed);
    }
}
