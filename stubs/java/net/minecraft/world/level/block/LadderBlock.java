// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.block.LadderBlock (a ladder facing a horizontal direction).
package net.minecraft.world.level.block;

import java.util.Map;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;

/**
 * Default state has only facing, north; Minecraft's ladder also has a waterlogged property.
 */
public class LadderBlock extends Block {
    public static final DirectionProperty f_54337_ = BlockStateProperties.f_61374_;

    public LadderBlock(BlockBehaviour.Properties properties) {
        super(properties.m_60910_());
        m_49959_(new BlockState(this, Map.of(f_54337_, Direction.NORTH)));
    }
}
