// Stand-in for Twilight Forest twilightforest.world.components.feature.ThornFeature (thorn vines sprawling over the ground).
package twilightforest.world.components.feature;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

import twilightforest.init.TFBlocks;
import twilightforest.util.WorldUtil;

public class ThornFeature extends Feature<NoneFeatureConfiguration> {
    public ThornFeature() {
        super(NoneFeatureConfiguration.f_67815_);
    }

    @Override
    public boolean m_142674_(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        BlockPos origin = context.m_159777_();
        return this.placeThorns(context.m_159774_(), context.m_225041_(), origin.m_123341_(), origin.m_123343_()) > 0;
    }

    /** Grows a vine from the ground at (x, z): a random walk biased upward, placing thorns into empty blocks. */
    private int placeThorns(WorldGenLevel level, RandomSource random, int x, int z) {
        int y = WorldUtil.getBaseHeight(level, x, z, Heightmap.Types.WORLD_SURFACE_WG), placed = 0;
        for (int i = 6 + random.m_188503_(10); i > 0; i--) {
            BlockPos pos = new BlockPos(x, y, z);
            if (y >= level.m_151558_() || !level.m_46859_(pos)) break;
            level.m_7731_(pos, TFBlocks.BROWN_THORNS.get().m_49966_(), 2);
            placed++;
            switch (random.m_188503_(4)) {
                case 0 -> x += random.m_188503_(2) * 2 - 1;
                case 1 -> z += random.m_188503_(2) * 2 - 1;
                default -> y++;
            }
        }
        return placed;
    }
}
