// Stand-in for TerraBlender terrablender.util.LevelUtils (compile-only: TerraBlender is never loaded by this host).
package terrablender.util;

import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.dimension.LevelStem;

public final class LevelUtils {
    private LevelUtils() {}

    /** Would add TerraBlender's registered regions to the generator's biome source; no regions exist here. */
    public static void initializeBiomes(RegistryAccess registryAccess, Holder<DimensionType> dimensionType, ResourceKey<LevelStem> levelResourceKey, ChunkGenerator chunkGenerator, long seed) {
    }
}
