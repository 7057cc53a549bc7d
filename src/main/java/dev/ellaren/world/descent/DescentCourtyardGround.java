/*
 * Structure piece that reshapes terrain around a courtyard: each column within blend blocks of the
 * stored rectangle is pulled toward the surface height, with a weight that tapers with distance
 * and a change capped at maxEdit. It reads ground height and sea level from the level's Descent
 * context, so it does nothing where no context is bound. Its rectangle, surface and tuning values
 * round-trip through the tag keys written and read here.
 */
package dev.ellaren.world.descent;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;

/**
 * Blends the ground around a courtyard toward its surface height, moving each column
 * by at most maxEdit blocks and fading out over the blend distance.
 */
public final class DescentCourtyardGround extends StructurePiece {
    private final int minX, minZ, maxX, maxZ, surface, blend, maxEdit;

    /**
     * Uses 32 for blend and 8 for maxEdit, the same defaults the tag constructor falls back to.
     */
    public DescentCourtyardGround(BoundingBox nativeBounds, int surface) {
        this(nativeBounds, surface, 32, 8);
    }

    public DescentCourtyardGround(BoundingBox nativeBounds, int surface, int blend, int maxEdit) {
        // The piece box is the rectangle widened by blend on each horizontal side, spanning
        // surface minus and plus maxEdit plus 8; surface 80 with the defaults covers y 64 to 96.
        super(DescentBootstrap.COURTYARD_GROUND.get(), 0,
                new BoundingBox(nativeBounds.m_162395_() - blend, surface - maxEdit - 8,
                        nativeBounds.m_162398_() - blend, nativeBounds.m_162399_() + blend,
                        surface + maxEdit + 8, nativeBounds.m_162401_() + blend));
        minX = nativeBounds.m_162395_(); minZ = nativeBounds.m_162398_();
        maxX = nativeBounds.m_162399_(); maxZ = nativeBounds.m_162401_();
        this.surface = surface; this.blend = blend; this.maxEdit = maxEdit;
    }

    public DescentCourtyardGround(CompoundTag nbt) {
        super(DescentBootstrap.COURTYARD_GROUND.get(), nbt);
        minX = nbt.m_128451_("GroundMinX"); minZ = nbt.m_128451_("GroundMinZ");
        maxX = nbt.m_128451_("GroundMaxX"); maxZ = nbt.m_128451_("GroundMaxZ");
        surface = nbt.m_128451_("GroundY");
        blend = nbt.m_128441_("GroundBlend") ? nbt.m_128451_("GroundBlend") : 32;
        maxEdit = nbt.m_128441_("GroundMaxEdit") ? nbt.m_128451_("GroundMaxEdit") : 8;
    }

    @Override
    protected void m_183620_(StructurePieceSerializationContext context, CompoundTag nbt) {
        nbt.m_128405_("GroundMinX", minX); nbt.m_128405_("GroundMinZ", minZ);
        nbt.m_128405_("GroundMaxX", maxX); nbt.m_128405_("GroundMaxZ", maxZ);
        nbt.m_128405_("GroundY", surface); nbt.m_128405_("GroundBlend", blend);
        nbt.m_128405_("GroundMaxEdit", maxEdit);
    }

    @Override
    public void m_213694_(WorldGenLevel level, StructureManager manager, ChunkGenerator generator,
                          RandomSource random, BoundingBox clipping, ChunkPos chunk, BlockPos origin) {
        DescentContext context = DescentContext.get(level.m_6018_());
        if (context == null) return;
        for (int x = chunk.m_45604_(); x <= chunk.m_45608_(); x++) {
            // Distance outside the rectangle on this axis, zero inside; maxX 100 and x 108 give 8.
            int xd = Math.max(Math.max(minX - x, x - maxX), 0);
            for (int z = chunk.m_45605_(); z <= chunk.m_45609_(); z++) {
                int zd = Math.max(Math.max(minZ - z, z - maxZ), 0);
                // Taper from the original bounds outward.
                double weight = RegionPlanner.smooth(1.0 - Math.hypot(xd, zd) / blend);
                // Columns at or past blend distance are left alone; xd 8 and zd 0 with blend 32
                // feed 1 - 8/32 = 0.75 into smooth.
                if (weight <= 0) continue;
                int old = context.landmarks().ground(x, z);
                // Ground at most one block above sea level is never edited.
                if (old <= context.heights().seaLevel() + 1) continue;
                // The gap is clamped to plus or minus maxEdit before weighting: old 70, surface
                // 80, maxEdit 8 gives 8, and weight 0.5 rounds to target 74.
                int target = old + (int)Math.round(Math.max(-maxEdit, Math.min(maxEdit, surface - old)) * weight);
                BlockState top = level.m_8055_(new BlockPos(x, old, z));
                // The block at the old height is kept as the new top only if it passes both
                // checks; otherwise a fixed block's default state is used.
                if (!top.m_280296_() || !top.m_60819_().m_76178_()) top = Blocks.f_50440_.m_49966_();
                // Starts three below the lower height so fill lies under the new top; raising 70
                // to 74 rewrites y 67 to 74, lowering 80 to 74 rewrites 71 to 80 and gives 75 to
                // 80 the above-target state.
                for (int y = Math.min(old, target) - 3; y <= Math.max(old, target); y++) {
                    BlockPos position = new BlockPos(x, y, z);
                    // Only positions inside the given clipping box are written.
                    if (!clipping.m_71051_(position)) continue;
                    level.m_7731_(position, y > target ? Blocks.f_50016_.m_49966_()
                            : y == target ? top : Blocks.f_50493_.m_49966_(), 2);
                }
            }
        }
    }
}
