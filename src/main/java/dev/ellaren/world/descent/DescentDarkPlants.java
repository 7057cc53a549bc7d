/*
 * Feature that searches downward from its origin for a replaceable block resting on soil of one
 * tag, then hands that spot to the inherited patch placement with the given configuration. It
 * fails without placing anything when the scan meets fluid, reaches soil of either stop tag first,
 * or runs out of range.
 */
package dev.ellaren.world.descent;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.RandomPatchConfiguration;

/** Scans down from the origin for replaceable space above dirt and places a random patch there.*/
public final class DescentDarkPlants extends Feature<RandomPatchConfiguration> {
    public DescentDarkPlants() { super(RandomPatchConfiguration.f_67902_); }

    @Override
    public boolean m_142674_(FeaturePlaceContext<RandomPatchConfiguration> context) {
        WorldGenLevel level = context.m_159774_();
        RandomSource random = context.m_225041_();
        RandomPatchConfiguration configuration = context.m_159778_();
        BlockPos ground = null;
        // Scans at most 65 positions, from the origin down to 64 below it but never lower than one
        // above the level bottom; an origin at -40 with bottom -64 stops at -63.
        for (int y = context.m_159777_().m_123342_();
                y >= Math.max(level.m_141937_() + 1, context.m_159777_().m_123342_() - 64); y--) {
            BlockPos pos = new BlockPos(context.m_159777_().m_123341_(), y, context.m_159777_().m_123343_());
            BlockState soil = level.m_8055_(pos.m_7495_());
            if (!level.m_6425_(pos).m_76178_()) return false;
            if (soil.m_204336_(BlockTags.f_144274_) && level.m_8055_(pos).m_247087_()) { ground = pos; break; }
            if (soil.m_204336_(BlockTags.f_13061_) || soil.m_204336_(BlockTags.f_13029_)) break;
        }
        if (ground == null) return false;
        return f_65763_.m_225028_(configuration, level, context.m_159775_(), random, ground);
    }
}
