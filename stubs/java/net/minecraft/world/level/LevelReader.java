// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.LevelReader (world read access: chunks, biomes, heights, registries).
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkStatus;
import net.minecraft.world.level.levelgen.Heightmap;

public interface LevelReader extends BlockGetter {
    /** The chunk at chunk coordinates, or null when it is not available. */
    ChunkAccess m_46819_(int x, int z, ChunkStatus status);
    Holder<Biome> m_204166_(BlockPos pos);
    RegistryAccess m_9598_();
    default boolean m_46859_(BlockPos pos) { return m_8055_(pos).m_60795_(); }
    /** First y above the top block of the column that counts for the heightmap type. */
    default int m_6924_(Heightmap.Types type, int x, int z) {
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
        int y = m_151558_() - 1;
        while (y >= m_141937_() && !type.m_64299_().test(m_8055_(p.m_122178_(x, y, z)))) y--;
        return y + 1;
    }
}
