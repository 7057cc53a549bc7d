// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.block.Blocks (vanilla blocks, registered in the block registry).
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;

public final class Blocks {
    public static final Block f_50016_ = reg("air", new Block(Properties.m_284310_().m_60996_()));
    public static final Block f_50627_ = reg("cave_air", new Block(Properties.m_284310_().m_60996_()));
    public static final Block f_50069_ = reg("stone", solid());
    public static final Block f_152550_ = reg("deepslate", solid());
    public static final Block f_50752_ = reg("bedrock", solid());
    public static final Block f_50440_ = reg("grass_block", solid());
    public static final Block f_50493_ = reg("dirt", solid());
    public static final Block f_50546_ = reg("coarse_dirt", solid());
    public static final Block f_152549_ = reg("rooted_dirt", solid());
    public static final Block f_49992_ = reg("sand", solid());
    public static final Block f_49994_ = reg("gravel", solid());
    public static final Block f_50652_ = reg("cobblestone", solid());
    public static final Block f_50222_ = reg("stone_bricks", solid());
    public static final Block f_50223_ = reg("mossy_stone_bricks", solid());
    public static final Block f_50127_ = reg("snow_block", solid());
    public static final Block f_50126_ = reg("ice", solid());
    public static final Block f_50354_ = reg("packed_ice", solid());
    public static final Block f_50182_ = reg("mushroom_stem", solid());
    public static final Block f_50705_ = reg("crimson_planks", solid());
    public static final Block f_50743_ = reg("warped_planks", solid());
    public static final Block f_50155_ = reg("ladder", new LadderBlock(Properties.m_284310_()));
    /**
     * Unlike Minecraft's torch, this is a plain block with no support check or flame particles.
     */
    public static final Block f_50081_ = reg("torch", new Block(Properties.m_284310_().m_60910_().m_280170_()));
    public static final Block f_49990_ = reg("water", fluid(true));
    public static final Block f_49991_ = reg("lava", fluid(false));

    private Blocks() {}
    private static Block solid() { return new Block(Properties.m_284310_()); }
    private static Block fluid(boolean water) {
        return new Block(Properties.m_284310_().m_60910_().m_280170_()) {
            // Unlike Minecraft's liquid blocks, whose fluid state follows the block's level
            // property, these always report a source fluid.
            @Override public FluidState m_5888_(BlockState state) { return (water ? Fluids.f_76193_ : Fluids.f_76195_).m_76145_(); }
        };
    }
    private static Block reg(String id, Block block) { return Registry.m_122965_(BuiltInRegistries.f_256975_, id, block); }
}
