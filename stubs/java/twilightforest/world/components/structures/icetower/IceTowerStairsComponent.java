// Stand-in for Twilight Forest 1.20.1 twilightforest.world.components.structures.icetower.IceTowerStairsComponent (stairs from the palace floor down to the ice).
package twilightforest.world.components.structures.icetower;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import twilightforest.init.TFStructurePieceTypes;
import twilightforest.world.components.structures.TFStructureComponentOld;

public class IceTowerStairsComponent extends TFStructureComponentOld {
    /** Stairs whose top step leaves the floor at (x, y, z) and run 11 blocks east, 8 down. */
    public IceTowerStairsComponent(int depth, int x, int y, int z) {
        super(TFStructurePieceTypes.TFITSt.get(), depth, new BoundingBox(x, y, z - 5, x + 11, y + 4, z + 5));
    }

    public IceTowerStairsComponent(StructurePieceSerializationContext context, CompoundTag tag) { super(TFStructurePieceTypes.TFITSt.get(), tag); }

    /** One step down per block outward; the last step is the landing on the ice (it reaches below the box). */
    @Override
    public void m_213694_(WorldGenLevel level, StructureManager manager, ChunkGenerator generator, RandomSource random,
            BoundingBox area, ChunkPos chunk, BlockPos origin) {
        for (int x = 0; x <= 11; x++)
            for (int z = 3; z <= 7; z++) place(level, Blocks.f_50354_.m_49966_(), x, -Math.min(x, 9), z, area);
    }
}
