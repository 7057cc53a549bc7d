// Stand-in for Twilight Forest 1.20.1 twilightforest.world.components.structures.stronghold.StrongholdPieceWeight (weighted stronghold room kind).
package twilightforest.world.components.structures.stronghold;

import net.minecraft.core.Direction;

public class StrongholdPieceWeight {
    public final Factory<? extends StructureTFStrongholdComponent> factory;
    public final int pieceWeight;
    public final int instancesLimit;
    public final int minimumDepth;
    public int instancesSpawned;

    public <T extends StructureTFStrongholdComponent> StrongholdPieceWeight(Factory<T> factory, int pieceWeight, int instancesLimit, int minimumDepth) {
        this.factory = factory;
        this.pieceWeight = pieceWeight;
        this.instancesLimit = instancesLimit;
        this.minimumDepth = minimumDepth;
    }

    public boolean canSpawnMoreStructuresOfType(int depth) { return canSpawnMoreStructures() && depth >= minimumDepth; }

    public boolean canSpawnMoreStructures() { return instancesLimit == 0 || instancesSpawned < instancesLimit; }

    public interface Factory<T extends StructureTFStrongholdComponent> {
        T newInstance(int depth, Direction dir, int x, int y, int z);
    }
}
