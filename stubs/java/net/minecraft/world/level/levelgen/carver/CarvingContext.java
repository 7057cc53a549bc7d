// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.levelgen.carver.CarvingContext (generator state while carving a chunk).
package net.minecraft.world.level.levelgen.carver;

import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.RandomState;

public class CarvingContext {
    private final ChunkGenerator generator;
    private final LevelHeightAccessor level;
    private final RandomState randomState;

    public CarvingContext(ChunkGenerator generator, LevelHeightAccessor level, RandomState randomState) {
        this.generator = generator; this.level = level; this.randomState = randomState;
    }

    public ChunkGenerator generator() { return generator; }
    public int m_142201_() { return level.m_141937_(); }
    public int m_142208_() { return level.m_151558_() - level.m_141937_(); }
    public RandomState m_224851_() { return randomState; }
}
