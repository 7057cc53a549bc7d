// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.levelgen.carver.WorldCarver (a cave/canyon carver type).
package net.minecraft.world.level.levelgen.carver;

import com.mojang.serialization.Codec;
import java.util.function.Function;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.CarvingMask;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.levelgen.Aquifer;
import org.apache.commons.lang3.mutable.MutableBoolean;

public abstract class WorldCarver<C extends CarverConfiguration> {
    protected static final BlockState f_64980_ = Blocks.f_50016_.m_49966_();
    private final Codec<ConfiguredWorldCarver<C>> configuredCodec;

    public WorldCarver(Codec<C> codec) {
        this.configuredCodec = codec.fieldOf("config").xmap(config -> new ConfiguredWorldCarver<>(this, config), ConfiguredWorldCarver::f_64850_).codec();
    }

    /** Codec of a configured carver of this type ({"config": ...}). */
    public Codec<ConfiguredWorldCarver<C>> m_65072_() { return configuredCodec; }

    /** Carves from the chunk at {@code start} into {@code chunk}; the plain host carves nothing. */
    public boolean m_224884_(CarvingContext context, C config, ChunkAccess chunk, Function<BlockPos, Holder<Biome>> biomes, RandomSource random, Aquifer aquifer, ChunkPos start, CarvingMask mask) { return false; }

    /** Decides per block (relative ellipsoid position and y) whether carving skips it. */
    public interface CarveSkipChecker { boolean m_159425_(CarvingContext context, double relX, double relY, double relZ, int y); }

    /** Carves one block: air (or the aquifer's fluid) replaces it. */
    protected boolean m_183633_(CarvingContext context, C config, ChunkAccess chunk, Function<BlockPos, Holder<Biome>> biomes, CarvingMask mask,
            BlockPos.MutableBlockPos pos, BlockPos.MutableBlockPos posUp, Aquifer aquifer, MutableBoolean surface) {
        BlockState fill = aquifer.m_207104_(new net.minecraft.world.level.levelgen.DensityFunction.SinglePointContext(pos.m_123341_(), pos.m_123342_(), pos.m_123343_()), 0);
        if (fill == null) return false;
        chunk.m_6978_(pos, fill.m_60795_() ? f_64980_ : fill, false);
        return true;
    }
}
