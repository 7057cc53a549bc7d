// Stand-in for Twilight Forest 1.20.1 landmark structures without their own class here (towers, hills, lairs, maze, castle).
package twilightforest.world.components.structures.type;

import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import twilightforest.init.TFLandmark;
import twilightforest.init.TFStructurePieceTypes;
import twilightforest.world.components.structures.HollowHillComponent;
import twilightforest.world.components.structures.HydraLairComponent;
import twilightforest.world.components.structures.YetiCaveComponent;
import twilightforest.world.components.structures.darktower.DarkTowerMainComponent;
import twilightforest.world.components.structures.finalcastle.FinalCastleMainComponent;
import twilightforest.world.components.structures.icetower.IceTowerMainComponent;
import twilightforest.world.components.structures.lichtower.TowerMainComponent;
import twilightforest.world.components.structures.minotaurmaze.MazeMoundComponent;
import twilightforest.world.components.structures.mushroomtower.MushroomTowerMainComponent;
import twilightforest.world.components.structures.stronghold.StrongholdEntranceComponent;
import twilightforest.world.components.structures.trollcave.TrollCaveMainComponent;
import twilightforest.world.components.structures.util.LandmarkStructure;

public class SimpleLandmarkStructure extends LandmarkStructure {
    public SimpleLandmarkStructure(TFLandmark landmark, StructureSettings settings) { super(landmark, settings); }

    @Override
    protected StructurePiece getFirstPiece(GenerationContext context, RandomSource random, ChunkPos chunk, int x, int y, int z) {
        return switch (landmark) {
            case SMALL_HILL -> new HollowHillComponent(TFStructurePieceTypes.TFHill.get(), 0, 1, x, y, z);
            case MEDIUM_HILL -> new HollowHillComponent(TFStructurePieceTypes.TFHill.get(), 0, 2, x, y, z);
            case LARGE_HILL -> new HollowHillComponent(TFStructurePieceTypes.TFHill.get(), 0, 3, x, y, z);
            case MUSHROOM_TOWER -> new MushroomTowerMainComponent(random, 0, x, y, z);
            case LICH_TOWER -> new TowerMainComponent(random, 0, x, y, z);
            case DARK_TOWER -> new DarkTowerMainComponent(random, 0, x, y, z, Direction.SOUTH);
            case KNIGHT_STRONGHOLD -> new StrongholdEntranceComponent(0, x, y, z);
            case LABYRINTH -> new MazeMoundComponent(0, x, y, z);
            case HYDRA_LAIR -> new HydraLairComponent(0, x, y, z);
            case YETI_CAVE -> new YetiCaveComponent(0, x, y, z);
            case ICE_TOWER -> new IceTowerMainComponent(random, 0, x, y, z);
            case TROLL_CAVE -> new TrollCaveMainComponent(0, x, y, z);
            case FINAL_CASTLE -> new FinalCastleMainComponent(0, x, y, z);
            default -> null;
        };
    }
}
