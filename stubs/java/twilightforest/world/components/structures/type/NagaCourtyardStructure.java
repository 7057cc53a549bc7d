// Stand-in for Twilight Forest 1.20.1 twilightforest.world.components.structures.type.NagaCourtyardStructure (Naga courtyard structure, laid at sea level).
package twilightforest.world.components.structures.type;

import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import twilightforest.init.TFLandmark;
import twilightforest.world.components.structures.courtyard.NagaCourtyardMainComponent;
import twilightforest.world.components.structures.util.LandmarkStructure;

public class NagaCourtyardStructure extends LandmarkStructure {
    public NagaCourtyardStructure(StructureSettings settings) { super(TFLandmark.NAGA_COURTYARD, settings); }

    @Override
    protected StructurePiece getFirstPiece(GenerationContext context, RandomSource random, ChunkPos chunk, int x, int y, int z) {
        int sea = context.f_226622_().m_6337_();
        return new NagaCourtyardMainComponent(0, x, sea, z);
    }
}
