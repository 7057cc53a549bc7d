// Stand-in for Twilight Forest twilightforest.world.components.chunkgenerators.ChunkGeneratorTwilight (TF's chunk generator; only its spawn lookup is used).
package twilightforest.world.components.chunkgenerators;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.biome.MobSpawnSettings;

public final class ChunkGeneratorTwilight {
    private ChunkGeneratorTwilight() {}

    /** Spawns at pos: this host has no landmark spawn tables, so the list of the biome at pos (plain). */
    public static List<MobSpawnSettings.SpawnerData> gatherPotentialSpawns(ChunkGeneratorTwilight generator, StructureManager structures, MobCategory category, BlockPos pos) {
        return structures.level().m_204166_(pos).m_203334_().m_47518_().m_151798_(category).m_146338_();
    }
}
