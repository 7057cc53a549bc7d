// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator (chunk generator driven by noise settings; plain engine).
package net.minecraft.world.level.levelgen;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.EnumSet;
import net.minecraft.core.BlockPos;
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
        // This samples the final density at every block, with no cell interpolation or aquifer,
        // unlike Minecraft, which builds the column through its noise chunk.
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

    /** NOISE step: final density plus beardifier, interpolated over noise cells: default block, fluid below the sea, air. */
    public void fillFromNoise(RandomState random, StructureManager structures, ChunkAccess chunk) {
        // Minecraft's fillFromNoise takes an executor and a blender and returns a future. This
        // stub fills the chunk at once and has no aquifers or ore veins, so only the default
        // fluid, below sea level, fills open space.
        NoiseGeneratorSettings s = settings.m_203334_();
        NoiseSettings noise = s.f_64439_();
        int w = noise.m_189213_(), h = noise.m_189212_(), n = 16 / w + 1, x0 = chunk.m_7697_().m_45604_(), z0 = chunk.m_7697_().m_45605_();
        int bottom = Math.max(noise.f_158688_(), chunk.m_141937_()), top = Math.min(noise.f_158688_() + noise.f_64508_(), chunk.m_151558_()), ny = (top - bottom) / h + 1;
        DensityFunction density = random.m_224578_().f_209391_();
        Beardifier beard = Beardifier.m_223937_(structures, chunk.m_7697_());
        double[] d = new double[n * n * ny];
        for (int i = 0; i < d.length; i++) {
            DensityFunction.SinglePointContext at = new DensityFunction.SinglePointContext(x0 + i / ny / n * w, bottom + i % ny * h, z0 + i / ny % n * w);
            d[i] = density.m_207386_(at) + beard.m_207386_(at);
        }
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int x = 0; x < 16; x++) for (int z = 0; z < 16; z++) for (int y = bottom; y < top; y++) {
            int i = x / w, k = z / w, j = Math.min((y - bottom) / h, ny - 2);
            double fx = x % w / (double) w, fz = z % w / (double) w, fy = (y - bottom - j * h) / (double) h, v = 0;
            for (int c = 0; c < 8; c++)
                v += d[((i + (c & 1)) * n + k + (c >> 1 & 1)) * ny + j + (c >> 2)] * ((c & 1) == 0 ? 1 - fx : fx) * ((c & 2) == 0 ? 1 - fz : fz) * ((c & 4) == 0 ? 1 - fy : fy);
            if (v > 0 || y < m_6337_()) chunk.m_6978_(pos.m_122178_(x0 + x, y, z0 + z), v > 0 ? s.f_64440_() : s.f_64441_(), false);
        }
        Heightmap.m_64256_(chunk, EnumSet.of(Heightmap.Types.WORLD_SURFACE_WG, Heightmap.Types.OCEAN_FLOOR_WG));
    }

    /** SURFACE step: the surface rule on the top default-block run of each column (depth 0 = top block). */
    @Override
    public void m_214194_(WorldGenRegion region, StructureManager structures, RandomState random, ChunkAccess chunk) {
        // Minecraft's surface system evaluates rules with full block context and noise. This stub
        // walks each column down from the WORLD_SURFACE_WG height and applies rules only by depth
        // and biome.
        NoiseGeneratorSettings s = settings.m_203334_();
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int x = chunk.m_7697_().m_45604_(); x <= chunk.m_7697_().m_45608_(); x++) for (int z = chunk.m_7697_().m_45605_(); z <= chunk.m_7697_().m_45609_(); z++)
            for (int y = chunk.m_6005_(Heightmap.Types.WORLD_SURFACE_WG).m_64242_(x, z) - 1, depth = 0; y > chunk.m_141937_() && depth <= SurfaceRules.DEPTH; y--) {
                if (!chunk.m_8055_(pos.m_122178_(x, y, z)).equals(s.f_64440_())) { if (depth > 0) break; continue; }
                BlockState top = SurfaceRules.apply(s.f_188871_(), chunk.m_203495_(x >> 2, y >> 2, z >> 2), depth++);
                if (top != null) chunk.m_6978_(pos, top, false);
            }
    }
}
