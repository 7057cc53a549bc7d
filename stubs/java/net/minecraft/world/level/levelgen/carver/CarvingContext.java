// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.levelgen.carver.CarvingContext (generator state while carving a chunk).
package net.minecraft.world.level.levelgen.carver;

import net.minecraft.world.level.levelgen.RandomState;

public class CarvingContext {
    private final RandomState randomState;

    public CarvingContext(RandomState randomState) { this.randomState = randomState; }

    /** The random state of the generator carving the chunk. */
    public RandomState m_224851_() { return randomState; }
}
