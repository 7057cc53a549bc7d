// Stand-in for Twilight Forest twilightforest.FoliageColorHandler (client foliage colour per biome).
package twilightforest;

import net.minecraft.world.level.biome.Biome;

public final class FoliageColorHandler {
    private FoliageColorHandler() {}

    /** Foliage colour at a position; this host registers no per-biome colour handlers, so the original colour stands. */
    public static int get(int original, Biome biome, double x, double z) {
        return original;
    }
}
