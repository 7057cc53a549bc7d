// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.levelgen.Heightmap (per-column top heights of a chunk).
package net.minecraft.world.level.levelgen;

import java.util.Set;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;

public class Heightmap {
    private final ChunkAccess chunk;
    private final Types type;
    private final int[] heights = new int[256];

    public Heightmap(ChunkAccess chunk, Types type) { this.chunk = chunk; this.type = type; java.util.Arrays.fill(heights, chunk.m_141937_()); }

    /** Recomputes the given heightmaps of a chunk by scanning each column down from the top. */
    public static void m_64256_(ChunkAccess chunk, Set<Types> types) {
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        int minX = chunk.m_7697_().m_45604_(), minZ = chunk.m_7697_().m_45605_();
        for (Types type : types) {
            Heightmap map = chunk.m_6005_(type);
            for (int x = 0; x < 16; x++) for (int z = 0; z < 16; z++) {
                int y = chunk.m_151558_() - 1;
                while (y >= chunk.m_141937_() && !type.m_64299_().test(chunk.m_8055_(pos.m_122178_(minX + x, y, minZ + z)))) y--;
                map.m_64245_(x, z, y + 1);
            }
        }
    }

    /** First free y above the top matching block of a column (local x/z). */
    public int m_64242_(int x, int z) { return heights[(x & 15) + (z & 15) * 16]; }
    public void m_64245_(int x, int z, int height) { heights[(x & 15) + (z & 15) * 16] = height; }
    /** Raw column data (one height per column, x fastest) for saving. */
    public long[] m_64239_() { long[] raw = new long[256]; for (int i = 0; i < 256; i++) raw[i] = heights[i]; return raw; }
    public void m_158364_(ChunkAccess chunk, Types type, long[] raw) { for (int i = 0; i < 256 && i < raw.length; i++) heights[i] = (int) raw[i]; }
    /** Updates the column after a block change at local x/z; returns whether the height changed. */
    public boolean m_64249_(int x, int y, int z, BlockState state) {
        int top = m_64242_(x, z);
        if (y < top - 1) return false;
        if (type.m_64299_().test(state)) { if (y >= top) { m_64245_(x, z, y + 1); return true; } return false; }
        if (y != top - 1) return false;
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        int bx = chunk.m_7697_().m_45604_() + (x & 15), bz = chunk.m_7697_().m_45605_() + (z & 15);
        int yy = y - 1;
        while (yy >= chunk.m_141937_() && !type.m_64299_().test(chunk.m_8055_(pos.m_122178_(bx, yy, bz)))) yy--;
        m_64245_(x, z, yy + 1);
        return true;
    }

    public enum Types {
        WORLD_SURFACE_WG(s -> !s.m_60795_()), WORLD_SURFACE(s -> !s.m_60795_()),
        OCEAN_FLOOR_WG(s -> !s.m_60795_() && s.m_60819_().m_76178_()), OCEAN_FLOOR(s -> !s.m_60795_() && s.m_60819_().m_76178_()),
        MOTION_BLOCKING(s -> !s.m_60795_()), MOTION_BLOCKING_NO_LEAVES(s -> !s.m_60795_() && !s.m_204336_(BlockTags.f_13035_));
        private final Predicate<BlockState> opaque;
        Types(Predicate<BlockState> opaque) { this.opaque = opaque; }
        public Predicate<BlockState> m_64299_() { return opaque; }
    }
}
