// Stand-in for Twilight Forest twilightforest.world.components.chunkgenerators.ChunkGeneratorTwilight (TF's chunk generator; only its spawn lookup is used).
package twilightforest.world.components.chunkgenerators;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.biome.MobSpawnSettings;

public final class ChunkGeneratorTwilight {
    private ChunkGeneratorTwilight() {}

    /** Landmark-specific spawns at pos, or null to keep the biome's own list; this host has no landmark spawn tables. */
    public static List<MobSpawnSettings.SpawnerData> gatherPotentialSpawns(ChunkGeneratorTwilight generator, StructureManager structures, MobCategory category, BlockPos pos) {
        return null;
    }
}
