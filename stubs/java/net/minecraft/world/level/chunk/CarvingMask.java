// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.chunk.CarvingMask (bit set of carved cells of a chunk).
package net.minecraft.world.level.chunk;

import java.util.BitSet;

public class CarvingMask {
    private final int minY;
    private final BitSet mask;

    public CarvingMask(int height, int minY) { this.minY = minY; this.mask = new BitSet(256 * height); }
    private int index(int x, int y, int z) { return (x & 15) | (z & 15) << 4 | (y - minY) << 8; }
    public boolean m_187594_(int x, int y, int z) { return y >= minY && mask.get(index(x, y, z)); }
    /**
     * Ignores y below minY, where Minecraft's mask throws on the negative bit index.
     */
    public void m_187585_(int x, int y, int z) { if (y >= minY) mask.set(index(x, y, z)); }
}
