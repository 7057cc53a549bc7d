// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.BlockGetter (read access to blocks and fluids).
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;

public interface BlockGetter extends LevelHeightAccessor {
    BlockState m_8055_(BlockPos pos);
    FluidState m_6425_(BlockPos pos);
}
