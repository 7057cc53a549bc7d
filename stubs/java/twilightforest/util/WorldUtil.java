// Stand-in for Twilight Forest twilightforest.util.WorldUtil (world height helpers).
package twilightforest.util;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

public final class WorldUtil {
    private WorldUtil() {}

    /** Height of the first solid block that is not a tree (leaves or logs) below the heightmap top, plus one. */
    public static int getBaseHeight(LevelAccessor level, int x, int z, Heightmap.Types type) {
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
        for (int y = level.m_6924_(type, x, z) - 1; y >= level.m_141937_(); y--) {
            BlockState state = level.m_8055_(p.m_122178_(x, y, z));
            if (state.m_280296_() && !state.m_204336_(BlockTags.f_13035_) && !state.m_204336_(BlockTags.f_13106_)) return y + 1;
        }
        return level.m_141937_();
    }
}
