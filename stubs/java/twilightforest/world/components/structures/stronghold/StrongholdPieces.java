// Stand-in for Twilight Forest 1.20.1 twilightforest.world.components.structures.stronghold.StrongholdPieces (weighted roll of stronghold rooms).
package twilightforest.world.components.structures.stronghold;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.levelgen.structure.StructurePieceAccessor;

public class StrongholdPieces {
    private static final StrongholdPieceWeight[] pieceWeightArray = {
            new StrongholdPieceWeight(StrongholdHallComponent::new, 40, 0, 0),
            new StrongholdPieceWeight(StrongholdRoomComponent::new, 20, 4, 1)};
    private static StrongholdPieceWeight lastPieceMade;
    private static int totalWeight;
    private List<StrongholdPieceWeight> pieceList;

    public void prepareStructurePieces() {
        pieceList = new ArrayList<>();
        for (StrongholdPieceWeight weight : pieceWeightArray) {
            weight.instancesSpawned = 0;
            pieceList.add(weight);
        }
    }

    private boolean hasMoreLimitedPieces() {
        boolean more = false;
        totalWeight = 0;
        for (StrongholdPieceWeight weight : pieceList) {
            if (weight.instancesLimit > 0 && weight.instancesSpawned < weight.instancesLimit) more = true;
            totalWeight += weight.pieceWeight;
        }
        return more;
    }

    /** Rolls the next room kind by weight, never the same kind twice in a row, entered at (x, y, z) towards dir. */
    public StructureTFStrongholdComponent getNextComponent(StructurePieceAccessor pieces, RandomSource random, int depth, Direction dir, int x, int y, int z) {
        if (!hasMoreLimitedPieces()) return null;
        for (int attempt = 0; attempt < 5; attempt++) {
            int roll = random.m_188503_(totalWeight);
            for (StrongholdPieceWeight weight : pieceList) {
                roll -= weight.pieceWeight;
                if (roll >= 0) continue;
                if (!weight.canSpawnMoreStructuresOfType(depth) || weight == lastPieceMade && pieceList.size() > 1) break;
                StructureTFStrongholdComponent piece = weight.factory.newInstance(depth, dir, x, y, z);
                weight.instancesSpawned++;
                lastPieceMade = weight;
                if (!weight.canSpawnMoreStructures()) pieceList.remove(weight);
                return piece;
            }
        }
        return null;
    }
}
