// Stand-in for Twilight Forest twilightforest.world.components.processors.StoneBricksVariants (turns some stone bricks mossy).
package twilightforest.world.components.processors;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessor;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;

public final class StoneBricksVariants extends StructureProcessor {
    public static final StoneBricksVariants INSTANCE = new StoneBricksVariants();

    private StoneBricksVariants() {}

    /** One stone brick in four, chosen from its position, becomes mossy. */
    @Override
    public StructureTemplate.StructureBlockInfo m_7382_(LevelReader level, BlockPos origin, BlockPos pivot, StructureTemplate.StructureBlockInfo original,
                                                       StructureTemplate.StructureBlockInfo placed, StructurePlaceSettings settings) {
        if (!placed.f_74676_().m_60713_(Blocks.f_50222_) || TargetedRotProcessor.roll(placed.f_74675_(), 0x5EEDL) >= 0.25F) return placed;
        return new StructureTemplate.StructureBlockInfo(placed.f_74675_(), Blocks.f_50223_.m_49966_(), placed.f_74677_());
    }
}
