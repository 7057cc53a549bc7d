// Stand-in for Twilight Forest 1.20.1 twilightforest.world.components.structures.courtyard.NagaCourtyardHedgeComponent (template-placed hedge block).
package twilightforest.world.components.structures.courtyard;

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
import twilightforest.world.components.structures.TFStructureComponentTemplate;

public class NagaCourtyardHedgeComponent extends TFStructureComponentTemplate {
    public NagaCourtyardHedgeComponent(int depth, int x, int y, int z) {
        super(TFStructurePieceTypes.TFNCHg.get(), depth, new BoundingBox(x - 1, y, z - 1, x + 1, y + 3, z + 1));
    }

    public NagaCourtyardHedgeComponent(StructurePieceSerializationContext context, CompoundTag tag) {
        super(TFStructurePieceTypes.TFNCHg.get(), tag);
    }

    @Override
    public void m_213694_(WorldGenLevel level, StructureManager manager, ChunkGenerator generator, RandomSource random,
            BoundingBox area, ChunkPos chunk, BlockPos origin) {
        for (int dx = 0; dx < 3; dx++)
            for (int dy = 0; dy < 4; dy++)
                for (int dz = 0; dz < 3; dz++) {
                    BlockPos p = rotatedPosition.m_7918_(dx, dy, dz);
                    if (area.m_71051_(p)) level.m_7731_(p, Blocks.f_50705_.m_49966_(), 2);
                }
    }
}
