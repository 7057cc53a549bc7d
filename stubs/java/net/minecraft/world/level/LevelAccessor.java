// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.LevelAccessor (read/write world access).
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.block.state.BlockState;

public interface LevelAccessor extends LevelReader {
    boolean m_6933_(BlockPos pos, BlockState state, int flags, int recursion);
    default boolean m_7731_(BlockPos pos, BlockState state, int flags) { return m_6933_(pos, state, flags, 512); }
    MinecraftServer m_7654_();
}
