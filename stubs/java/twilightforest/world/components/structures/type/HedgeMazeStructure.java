// Stand-in for Twilight Forest 1.20.1 twilightforest.world.components.structures.type.HedgeMazeStructure (hedge maze structure, laid at sea level).
package twilightforest.world.components.structures.type;

import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import twilightforest.init.TFLandmark;
import twilightforest.world.components.structures.HedgeMazeComponent;
import twilightforest.world.components.structures.util.LandmarkStructure;

public class HedgeMazeStructure extends LandmarkStructure {
    public HedgeMazeStructure(StructureSettings settings) { super(TFLandmark.HEDGE_MAZE, settings); }

    @Override
    protected StructurePiece getFirstPiece(GenerationContext context, RandomSource random, ChunkPos chunk, int x, int y, int z) {
        int sea = context.f_226622_().m_6337_();
        return new HedgeMazeComponent(0, x, sea, z);
    }
}
