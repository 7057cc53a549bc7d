// Stand-in for Minecraft 1.20.1 net.minecraft.server.level.WorldGenRegion (the chunks around one chunk being generated).
package net.minecraft.server.level;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkStatus;
import net.minecraft.world.level.material.FluidState;

public class WorldGenRegion implements WorldGenLevel {
    private final ServerLevel level;
    private final ChunkPos center;
    private final int writeRadius;
    private final Map<Long, ChunkAccess> chunks = new HashMap<>();

    /** A region over the given chunks; blocks may be written within writeRadius chunks of the first (centre) chunk. */
    public WorldGenRegion(ServerLevel level, List<ChunkAccess> chunks, int writeRadius) {
        this.level = level; this.writeRadius = writeRadius; this.center = chunks.get(0).m_7697_();
        for (ChunkAccess c : chunks) this.chunks.put(c.m_7697_().m_45588_(), c);
    }
    private ChunkAccess chunk(BlockPos pos) { return m_46819_(pos.m_123341_() >> 4, pos.m_123343_() >> 4, null); }
    public boolean m_180807_(BlockPos pos) {
        return Math.abs((pos.m_123341_() >> 4) - center.f_45578_) <= writeRadius && Math.abs((pos.m_123343_() >> 4) - center.f_45579_) <= writeRadius
                && chunk(pos) != null && pos.m_123342_() >= m_141937_() && pos.m_123342_() < m_151558_();
    }
    /**
     * Outside the held chunks this reads air, where Minecraft's region throws for a chunk out of
     * its bounds.
     */
    public BlockState m_8055_(BlockPos pos) { ChunkAccess c = chunk(pos); return c == null ? Blocks.f_50016_.m_49966_() : c.m_8055_(pos); }
    public FluidState m_6425_(BlockPos pos) { return m_8055_(pos).m_60819_(); }
    /**
     * Flags and recursion are ignored and the state goes straight to the chunk; Minecraft's region
     * also handles block entities and post-processing marks.
     */
    public boolean m_6933_(BlockPos pos, BlockState state, int flags, int recursion) {
        if (!m_180807_(pos)) return false;
        chunk(pos).m_6978_(pos, state, false);
        return true;
    }
    public ChunkAccess m_46819_(int x, int z, ChunkStatus status) { return chunks.get(ChunkPos.m_45589_(x, z)); }
    public Holder<Biome> m_204166_(BlockPos pos) { return level.m_204166_(pos); }
    public long m_7328_() { return level.m_7328_(); }
    public ServerLevel m_6018_() { return level; }
    public RegistryAccess m_9598_() { return level.m_9598_(); }
    public MinecraftServer m_7654_() { return level.m_7654_(); }
    public int m_141937_() { return level.m_141937_(); }
    public int m_141928_() { return level.m_141928_(); }
    public int m_151558_() { return level.m_151558_(); }
}
