// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.levelgen.placement.PlacementContext (level access while placing a feature).
package net.minecraft.world.level.levelgen.placement;

import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;

public class PlacementContext {
    private final WorldGenLevel level;
    private final ChunkGenerator generator;
    private final Optional<PlacedFeature> topFeature;

    public PlacementContext(WorldGenLevel level, ChunkGenerator generator, Optional<PlacedFeature> topFeature) {
        this.level = level; this.generator = generator; this.topFeature = topFeature;
    }

    public WorldGenLevel m_191831_() { return level; }
    public ChunkGenerator m_191833_() { return generator; }
    /** The placed feature being placed (empty for inline features). */
    public Optional<PlacedFeature> m_191832_() { return topFeature; }
    /**
     * Vanilla uses the larger of the level's and the generator's minimum y here; this stub uses
     * only the level's.
     */
    public int m_191830_() { return level.m_141937_(); }
    /** Height of the level's build range. */
    public int m_142208_() { return level.m_151558_() - level.m_141937_(); }
    public int m_191824_(Heightmap.Types type, int x, int z) { return level.m_6924_(type, x, z); }
    public BlockState m_191828_(BlockPos pos) { return level.m_8055_(pos); }
}
