/*
 * Structure piece that stores a ladder shaft's column and its bottom, roof and surface heights,
 * saves and restores them through a tag, and places the shaft blocks chunk by chunk during
 * post-processing. The save method and the tag constructor use the same five keys, so renaming a
 * key on one side breaks loading of pieces that are already saved.
 */
package dev.ellaren.world.descent;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LadderBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;

/** Ladder shaft up to the surface, cased in brick from the roof upwards. */
public final class DescentStrongholdEntry extends StructurePiece {
    private final int x;
    private final int z;
    private final int bottom;
    private final int roof;
    private final int surface;

    public DescentStrongholdEntry(int x, int z, int bottom, int roof, int surface) {
        // The box spans the 3x3 columns centred on x,z, from bottom up to one block above the
        // surface, which covers every position the placement method writes.
        super(DescentBootstrap.ENTRY.get(), 0, new BoundingBox(x - 1, bottom, z - 1, x + 1, surface + 1, z + 1));
        this.x = x;
        this.z = z;
        this.bottom = bottom;
        this.roof = roof;
        this.surface = surface;
    }

    public DescentStrongholdEntry(CompoundTag tag) {
        super(DescentBootstrap.ENTRY.get(), tag);
        x = tag.m_128451_("EntryX");
        z = tag.m_128451_("EntryZ");
        bottom = tag.m_128451_("Bottom");
        roof = tag.m_128451_("Roof");
        surface = tag.m_128451_("Surface");
    }

    @Override
    protected void m_183620_(StructurePieceSerializationContext context, CompoundTag tag) {
        tag.m_128405_("EntryX", x);
        tag.m_128405_("EntryZ", z);
        tag.m_128405_("Bottom", bottom);
        tag.m_128405_("Roof", roof);
        tag.m_128405_("Surface", surface);
    }

    @Override
    public void m_213694_(WorldGenLevel level, StructureManager manager, ChunkGenerator generator, RandomSource random,
                            BoundingBox bounds, ChunkPos chunk, BlockPos origin) {
        BlockState vestibule = Blocks.f_50223_.m_49966_();
        // Each layer gets a north-facing ladder at x,z with a casing block at z+1 written at every
        // height, and from roof upwards the eight surrounding columns are filled as well. Example:
        // bottom 20, roof 40 and surface 64 give ladders from 20 to 64, only the z+1 block from 20
        // to 39, and a full ring from 40 to 64. After the loop, layer 65 gets one state over the
        // shaft and another in the column west of it.
        for (int y = bottom; y <= surface; y++) {
            if (y >= roof) {
                for (int dx = -1; dx <= 1; dx++)
                    for (int dz = -1; dz <= 1; dz++)
                        if (dx != 0 || dz != 0)
                            set(level, bounds, new BlockPos(x + dx, y, z + dz), vestibule);
            }
            set(level, bounds, new BlockPos(x, y, z + 1), vestibule);
            set(level, bounds, new BlockPos(x, y, z), Blocks.f_50155_.m_49966_()
                    .m_61124_(LadderBlock.f_54337_, Direction.NORTH));
        }
        set(level, bounds, new BlockPos(x, surface + 1, z), Blocks.f_50016_.m_49966_());
        set(level, bounds, new BlockPos(x - 1, surface + 1, z), Blocks.f_50081_.m_49966_());
    }

    private static void set(WorldGenLevel level, BoundingBox bounds, BlockPos pos, BlockState state) {
        // Writes outside the bounds handed to post-processing are skipped, so each chunk the box
        // overlaps places only its own part. The flag value 2 is passed through to the level's
        // block-setting call.
        if (bounds.m_71051_(pos)) level.m_7731_(pos, state, 2);
    }
}
