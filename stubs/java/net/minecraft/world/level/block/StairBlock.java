// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.block.StairBlock (stairs with facing and half).
package net.minecraft.world.level.block;

import java.util.Map;
import java.util.function.Supplier;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.Half;

/**
 * Holds only facing and half, unlike Minecraft's stairs, which add shape and waterlogged; the base
 * state argument is unused.
 */
public class StairBlock extends Block {
    public static final DirectionProperty f_56841_ = BlockStateProperties.f_61374_;
    public static final EnumProperty<Half> f_56842_ = BlockStateProperties.f_61402_;

    public StairBlock(Supplier<BlockState> base, BlockBehaviour.Properties properties) {
        super(properties);
        m_49959_(new BlockState(this, Map.of(f_56841_, Direction.NORTH, f_56842_, Half.BOTTOM)));
    }
    public StairBlock(BlockState base, BlockBehaviour.Properties properties) { this(() -> base, properties); }
}
