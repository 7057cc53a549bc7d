// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessor (alters template blocks on placement).
package net.minecraft.world.level.levelgen.structure.templatesystem;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelReader;

public abstract class StructureProcessor {
    /** Returns the block to place instead of placed, or null to place nothing. */
    public StructureTemplate.StructureBlockInfo m_7382_(LevelReader level, BlockPos origin, BlockPos pivot, StructureTemplate.StructureBlockInfo original,
            StructureTemplate.StructureBlockInfo placed, StructurePlaceSettings settings) {
        return placed;
    }
}
