// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.block.BushBlock (a plant that needs soil below).
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class BushBlock extends Block {
    public BushBlock(BlockBehaviour.Properties properties) { super(properties.m_60910_().m_280170_()); }
    protected boolean m_6266_(BlockState soil, LevelReader level, BlockPos pos) {
        // Unlike Minecraft, which accepts farmland and the whole dirt tag, only these four blocks
        // count as soil here.
        return soil.m_60713_(Blocks.f_50440_) || soil.m_60713_(Blocks.f_50493_) || soil.m_60713_(Blocks.f_50546_) || soil.m_60713_(Blocks.f_152549_);
    }
    @Override public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
        BlockPos below = pos.m_7495_();
        return m_6266_(level.m_8055_(below), level, below);
    }
}
