// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator (chunk generator driven by noise settings; plain engine).
package net.minecraft.world.level.levelgen;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.core.Holder;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.NoiseColumn;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkGenerator;

public class NoiseBasedChunkGenerator extends ChunkGenerator {
    /** {"biome_source": ..., "settings": id or inline} */
    public static final Codec<NoiseBasedChunkGenerator> f_64314_ = RecordCodecBuilder.create(i -> i.group(
            BiomeSource.f_47888_.fieldOf("biome_source").forGetter(g -> g.biomeSource),
            NoiseGeneratorSettings.f_64431_.fieldOf("settings").forGetter(NoiseBasedChunkGenerator::m_224341_)).apply(i, NoiseBasedChunkGenerator::new));

    private final Holder<NoiseGeneratorSettings> settings;

    public NoiseBasedChunkGenerator(BiomeSource biomeSource, Holder<NoiseGeneratorSettings> settings) {
        super(biomeSource);
        this.settings = settings;
    }

    @Override protected Codec<? extends ChunkGenerator> m_6909_() { return f_64314_; }
    public Holder<NoiseGeneratorSettings> m_224341_() { return settings; }
    @Override public int m_6337_() { return settings.m_203334_().f_64444_(); }

    /** Top of the column by the final density (first solid block from the top, plus one), not lower than the sea for non-floor types. */
    @Override
    public int m_214096_(int x, int z, Heightmap.Types type, LevelHeightAccessor level, RandomState random) {
        NoiseSettings noise = settings.m_203334_().f_64439_();
        int bottom = Math.max(noise.f_158688_(), level.m_141937_()), top = Math.min(noise.f_158688_() + noise.f_64508_(), level.m_151558_());
        DensityFunction density = random.m_224578_().f_209391_();
        for (int y = top - 1; y >= bottom; y--)
            if (density.m_207386_(new DensityFunction.SinglePointContext(x, y, z)) > 0)
                return type == Heightmap.Types.OCEAN_FLOOR_WG || type == Heightmap.Types.OCEAN_FLOOR ? y + 1 : Math.max(y + 1, m_6337_());
        return type == Heightmap.Types.OCEAN_FLOOR_WG || type == Heightmap.Types.OCEAN_FLOOR ? bottom : Math.max(bottom, m_6337_());
    }

    /** The column's blocks by density: default block where solid, default fluid below the sea level, air above. */
    @Override
    public NoiseColumn m_214184_(int x, int z, LevelHeightAccessor level, RandomState random) {
        NoiseSettings noise = settings.m_203334_().f_64439_();
        int bottom = Math.max(noise.f_158688_(), level.m_141937_()), top = Math.min(noise.f_158688_() + noise.f_64508_(), level.m_151558_());
        BlockState[] states = new BlockState[Math.max(0, top - bottom)];
        DensityFunction density = random.m_224578_().f_209391_();
        for (int y = bottom; y < top; y++)
            states[y - bottom] = density.m_207386_(new DensityFunction.SinglePointContext(x, y, z)) > 0 ? settings.m_203334_().f_64440_()
                    : y < m_6337_() ? settings.m_203334_().f_64441_() : Blocks.f_50016_.m_49966_();
        return new NoiseColumn(bottom, states);
    }

    /** Surface rules are applied by the full engine; the plain host leaves the noise blocks as they are. */
    @Override
    public void m_214194_(WorldGenRegion region, StructureManager structures, RandomState random, ChunkAccess chunk) {
    }
}
