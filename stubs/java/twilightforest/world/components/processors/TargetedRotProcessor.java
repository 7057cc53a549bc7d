// Stand-in for Twilight Forest twilightforest.world.components.processors.TargetedRotProcessor (drops a share of chosen blocks when placing).
package twilightforest.world.components.processors;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessor;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;

/** Blocks of the target set survive with probability integrity (decided from their position); other blocks are untouched. */
public final class TargetedRotProcessor extends StructureProcessor {
    private final Set<Block> targets;
    private final float integrity;

    public TargetedRotProcessor(Set<Block> targets, float integrity) {
        this.targets = targets;
        this.integrity = integrity;
    }

    @Override
    public StructureTemplate.StructureBlockInfo m_7382_(LevelReader level, BlockPos origin, BlockPos pivot, StructureTemplate.StructureBlockInfo original,
                                                       StructureTemplate.StructureBlockInfo placed, StructurePlaceSettings settings) {
        return this.targets.contains(placed.f_74676_().m_60734_()) && roll(placed.f_74675_(), 0x0D0CL) >= this.integrity ? null : placed;
    }

    /** A number in [0, 1) fixed by the position and salt. */
    static float roll(BlockPos pos, long salt) {
        long h = (pos.m_121878_() ^ salt) * 0x9E3779B97F4A7C15L;
        h ^= h >>> 29;
        h *= 0xBF58476D1CE4E5B9L;
        return (float) ((h >>> 40) / (double) (1L << 24));
    }
}
