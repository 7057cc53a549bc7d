// Stand-in for Twilight Forest twilightforest.world.components.feature.templates.GraveyardFeature (a small field of graves).
package twilightforest.world.components.feature.templates;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraft.world.level.levelgen.structure.BoundingBox;

public class GraveyardFeature extends Feature<NoneFeatureConfiguration> {
    public GraveyardFeature() {
        super(NoneFeatureConfiguration.f_67815_);
    }

    /** Sets headstones on the ground inside a box around the origin; the ground is searched only within the box. */
    @Override
    public boolean m_142674_(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.m_159774_();
        RandomSource random = context.m_225041_();
        BlockPos o = context.m_159777_();
        BoundingBox box = new BoundingBox(o.m_123341_() - 6, o.m_123342_() - 4, o.m_123343_() - 6, o.m_123341_() + 6, o.m_123342_() + 8, o.m_123343_() + 6);
        int graves = 0;
        for (int i = 3 + random.m_188503_(4); i > 0; i--) {
            int x = box.m_162395_() + random.m_188503_(box.m_162399_() - box.m_162395_() + 1);
            int z = box.m_162398_() + random.m_188503_(box.m_162401_() - box.m_162398_() + 1);
            for (int y = box.m_162400_() - 1; y >= box.m_162396_(); y--) {
                BlockPos ground = new BlockPos(x, y, z);
                if (!level.m_8055_(ground).m_280296_()) continue;
                if (!level.m_46859_(ground.m_7494_())) break;
                level.m_7731_(ground, Blocks.f_50652_.m_49966_(), 2);
                level.m_7731_(ground.m_7494_(), (random.m_188503_(3) == 0 ? Blocks.f_50223_ : Blocks.f_50222_).m_49966_(), 2);
                graves++;
                break;
            }
        }
        return graves > 0;
    }
}
