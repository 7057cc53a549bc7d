// Stand-in for Twilight Forest 1.20.1 twilightforest.world.components.structures.finalcastle.FinalCastleEntranceStairsComponent (grand stairs down from the castle entrance).
package twilightforest.world.components.structures.finalcastle;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import twilightforest.init.TFBlocks;
import twilightforest.init.TFStructurePieceTypes;
import twilightforest.world.components.structures.TFStructureComponentOld;

public class FinalCastleEntranceStairsComponent extends TFStructureComponentOld {
    /** Stairs leaving the door at (x, y, z) eastward, one step down per block, 11 wide. */
    public FinalCastleEntranceStairsComponent(int depth, int x, int y, int z) {
        super(TFStructurePieceTypes.TFFCESt.get(), depth, new BoundingBox(x, y, z - 5, x + 12, y + 3, z + 5));
    }

    public FinalCastleEntranceStairsComponent(StructurePieceSerializationContext context, CompoundTag tag) { super(TFStructurePieceTypes.TFFCESt.get(), tag); }

    /** Steps reach below the box: local step sx stands at y 1 - sx (the box only holds the top). */
    @Override
    public void m_213694_(WorldGenLevel level, StructureManager manager, ChunkGenerator generator, RandomSource random,
            BoundingBox area, ChunkPos chunk, BlockPos origin) {
        for (int x = 0; x <= 12; x++)
            for (int z = 0; z <= 10; z++)
                for (int y = -11; y <= -x; y++) place(level, TFBlocks.CASTLE_BRICK.get().m_49966_(), x, y, z, area);
    }
}
