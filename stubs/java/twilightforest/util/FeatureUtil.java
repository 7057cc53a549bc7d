// Stand-in for Twilight Forest twilightforest.util.FeatureUtil (feature placement helpers).
package twilightforest.util;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.WorldGenLevel;

public final class FeatureUtil {
    private FeatureUtil() {}

    /** True when every block of the width x height x depth box starting at pos is empty. */
    public static boolean isAreaSuitable(WorldGenLevel level, BlockPos pos, int width, int height, int depth) {
        for (int x = 0; x < width; x++)
            for (int y = 0; y < height; y++)
                for (int z = 0; z < depth; z++)
                    if (!level.m_46859_(pos.m_7918_(x, y, z))) return false;
        return true;
    }
}
