// Stand-in for Twilight Forest 1.20.1 twilightforest.world.components.structures.type.QuestGroveStructure (quest grove structure, laid at sea level).
package twilightforest.world.components.structures.type;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import twilightforest.init.TFLandmark;
import twilightforest.world.components.structures.QuestGrove;
import twilightforest.world.components.structures.util.LandmarkStructure;

public class QuestGroveStructure extends LandmarkStructure {
    public QuestGroveStructure(StructureSettings settings) { super(TFLandmark.QUEST_GROVE, settings); }

    @Override
    protected StructurePiece getFirstPiece(GenerationContext context, RandomSource random, ChunkPos chunk, int x, int y, int z) {
        int sea = context.f_226622_().m_6337_();
        return new QuestGrove(context.f_226625_(), new BlockPos(x - 13, sea, z - 13));
    }
}
