// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.chunk.ChunkGeneratorStructureState (per-level structure placement state).
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.levelgen.RandomState;

/**
 * Drops the level seed, keeping only the random state.
 */
public class ChunkGeneratorStructureState {
    private final RandomState randomState;

    public ChunkGeneratorStructureState(RandomState randomState, long levelSeed) { this.randomState = randomState; }
    public RandomState m_255046_() { return randomState; }
}
