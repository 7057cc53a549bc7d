/*
 * Structure piece for a cloud layer that keeps a centre, a datum height and a seed, saved under
 * the Cloud keys, and derives every block from those values. cell computes a column's cloud shape
 * from the seed and coordinates alone. sculpt writes those shapes across a whole chunk and leaves
 * its heightmaps as they were. The regular post-processing hook places nothing.
 */
package dev.ellaren.world.descent;

import java.util.EnumMap;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;

import twilightforest.init.TFBlocks;

/** Seeded cloud layer spread around a centre point. */
public final class DescentTrollClouds extends StructurePiece {
    private final int cx;
    private final int cz;
    private final int datum;
    private final long seed;

    public DescentTrollClouds(int x, int z, int y, long seed) {
        // The box reaches 80 blocks each way horizontally and from datum - 6 to datum + 1, which
        // covers every column, since columns span at most datum + 1 down to datum - 5.
        super(DescentBootstrap.TROLL_CLOUDS.get(), 0,
                new BoundingBox(x - 80, y - 6, z - 80, x + 80, y + 1, z + 80));
        cx = x;
        cz = z;
        datum = y;
        this.seed = seed;
    }

    public DescentTrollClouds(CompoundTag tag) {
        super(DescentBootstrap.TROLL_CLOUDS.get(), tag);
        cx = tag.m_128451_("CloudX");
        cz = tag.m_128451_("CloudZ");
        datum = tag.m_128451_("CloudY");
        seed = tag.m_128454_("CloudSeed");
    }

    @Override
    protected void m_183620_(StructurePieceSerializationContext ctx, CompoundTag tag) {
        tag.m_128405_("CloudX", cx);
        tag.m_128405_("CloudZ", cz);
        tag.m_128405_("CloudY", datum);
        tag.m_128356_("CloudSeed", seed);
    }

    public record Cell(int top, int depth, boolean full, boolean fringe) {}

    /** Overlapping seeded ellipses sampled on a four-block grid. */
    public Cell cell(int x, int z) {
        int gx = Math.floorDiv(x, 4) * 4;
        int gz = Math.floorDiv(z, 4) * 4;
        // A fresh generator from the same seed on each call gives every cell the same four lobes.
        // Lobe 0 is centred on the piece, and the others are shifted 12 to 28 blocks along a
        // random angle, with radii of 28 to 38 in x and 24 to 36 in z.
        RandomSource rng = RandomSource.m_216335_(seed);
        double coverage = -1.0;
        for (int lobe = 0; lobe < 4; lobe++) {
            double angle = rng.m_188500_() * Math.PI * 2.0;
            double offset = lobe == 0 ? 0.0 : 12.0 + rng.m_188500_() * 16.0;
            double rx = 28.0 + rng.m_188500_() * 10.0;
            double rz = 24.0 + rng.m_188500_() * 12.0;
            double dx = (gx + 2 - cx - Math.cos(angle) * offset) / rx;
            double dz = (gz + 2 - cz - Math.sin(angle) * offset) / rz;
            // Coverage is measured from the middle of the four-block cell. It is positive inside
            // at least one ellipse and reaches 1 at a lobe's centre.
            coverage = Math.max(coverage, 1.0 - dx * dx - dz * dz);
        }
        // Grid x fills the high 32 bits and masked grid z the low 32 bits, so a negative z cannot
        // overwrite the bits of x. All 16 columns in a cell share the hash.
        long h = NativeStructureAdapter.mix(seed ^ ((long) gx << 32) ^ (gz & 0xffffffffL));
        // Example: a low byte of 128 gives a threshold of about 0.060, so a cell with coverage
        // 0.03 is fringe but not full. Full always implies fringe, because the threshold is never
        // negative.
        double fringeClear = ((h & 0xffL) / 255.0) * 0.12;
        // One cell in sixteen, chosen by the hash's low four bits, rises a block above the datum,
        // and bit 8 picks a depth of 4 or 5.
        return new Cell(datum + ((h & 15L) == 0 ? 1 : 0), 4 + (int) ((h >>> 8) & 1L),
                coverage > fringeClear, coverage > -0.12);
    }

    /** Writes the cloud blocks into the chunk and restores its previous heightmaps. */
    public void sculpt(ChunkAccess chunk) {
        // Each of the four heightmap types the chunk reports having is copied before writing and
        // put back afterwards, so the cloud blocks leave the stored heights unchanged.
        EnumMap<Heightmap.Types, long[]> heights = new EnumMap<>(Heightmap.Types.class);
        for (Heightmap.Types type : List.of(Heightmap.Types.WORLD_SURFACE_WG, Heightmap.Types.OCEAN_FLOOR_WG,
                Heightmap.Types.WORLD_SURFACE, Heightmap.Types.OCEAN_FLOOR))
            if (chunk.m_187658_(type)) heights.put(type, chunk.m_6005_(type).m_64239_().clone());
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
        for (int x = chunk.m_7697_().m_45604_(); x <= chunk.m_7697_().m_45608_(); x++)
            for (int z = chunk.m_7697_().m_45605_(); z <= chunk.m_7697_().m_45609_(); z++) {
                Cell c = cell(x, z);
                if (!c.full() && !c.fringe()) continue;
                for (int d = 0; d <= c.depth(); d++) {
                    // Full cells fill top down to top - depth, with wispy blocks at both ends and
                    // fluffy ones between. Fringe-only cells get just the fluffy interior, so
                    // depth 4 places top - 1 to top - 3.
                    if (!c.full() && (d <= 0 || d >= c.depth())) continue;
                    chunk.m_6978_(p.m_122178_(x, c.top() - d, z),
                            (d == 0 || d == c.depth() ? TFBlocks.WISPY_CLOUD : TFBlocks.FLUFFY_CLOUD).get().m_49966_(), false);
                }
            }
        heights.forEach(chunk::m_6511_);
    }

    @Override
    public void m_213694_(WorldGenLevel level, StructureManager manager, ChunkGenerator generator, RandomSource random,
                            BoundingBox bounds, ChunkPos chunk, BlockPos origin) {}
}
