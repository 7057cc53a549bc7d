// Stand-in for Twilight Forest 1.20.1 twilightforest.world.components.structures.trollcave.TrollCaveGardenComponent (mushroom garden cave beside the troll cave).
package twilightforest.world.components.structures.trollcave;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructurePieceAccessor;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import twilightforest.init.TFStructurePieceTypes;

public class TrollCaveGardenComponent extends TrollCaveMainComponent {
    public TrollCaveGardenComponent(int depth, int x, int y, int z, Direction dir) {
        super(TFStructurePieceTypes.TFTCGard.get(), depth, orient(x, y, z, 23, 12, 23, dir));
    }

    public TrollCaveGardenComponent(StructurePieceSerializationContext context, CompoundTag tag) { super(TFStructurePieceTypes.TFTCGard.get(), tag); }

    @Override
    public void m_214092_(StructurePiece start, StructurePieceAccessor pieces, RandomSource random) {}

    /** Gardens only grow inside the biomes they belong to. */
    @Override
    public void m_213694_(WorldGenLevel level, StructureManager manager, ChunkGenerator generator, RandomSource random,
            BoundingBox area, ChunkPos chunk, BlockPos origin) {
        if (!isBoundingBoxOutsideBiomes(level, biome -> true)) super.m_213694_(level, manager, generator, random, area, chunk, origin);
    }
}
