// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.Level (a dimension's world: height range, border, blocks).
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.material.FluidState;

public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(Registries.DIMENSION, new ResourceLocation("overworld"));
    public final boolean f_46443_;
    private final ResourceKey<Level> dimension;
    private final int minY, height;
    private final WorldBorder border = new WorldBorder();
    /** The entities added to the level. */
    public final java.util.List<net.minecraft.world.entity.Entity> entities = new java.util.concurrent.CopyOnWriteArrayList<>();

    protected Level(ResourceKey<Level> dimension, Holder<DimensionType> type, boolean client) {
        this.dimension = dimension; this.f_46443_ = client;
        this.minY = type.m_203334_().f_156647_(); this.height = type.m_203334_().f_156648_();
    }
    public ResourceKey<Level> m_46472_() { return dimension; }
    public boolean addFreshEntity(net.minecraft.world.entity.Entity entity) { return entities.add(entity); }
    public WorldBorder m_6857_() { return border; }
    public int m_141937_() { return minY; }
    public int m_141928_() { return height; }
    public int m_151558_() { return minY + height; }
    public BlockState m_8055_(BlockPos pos) {
        ChunkAccess c = m_46819_(pos.m_123341_() >> 4, pos.m_123343_() >> 4, null);
        return c == null ? Blocks.f_50016_.m_49966_() : c.m_8055_(pos);
    }
    public FluidState m_6425_(BlockPos pos) { return m_8055_(pos).m_60819_(); }
    /**
     * Unlike Minecraft, this stub ignores the flags and recursion limit: it only writes the state
     * into the chunk, with no neighbour, lighting or client updates, and returns true even when
     * the state is unchanged.
     */
    public boolean m_6933_(BlockPos pos, BlockState state, int flags, int recursion) {
        ChunkAccess c = m_46819_(pos.m_123341_() >> 4, pos.m_123343_() >> 4, null);
        if (c == null || pos.m_123342_() < minY || pos.m_123342_() >= minY + height) return false;
        c.m_6978_(pos, state, false); return true;
    }
}
