// Stand-in for Minecraft 1.20.1 net.minecraft.tags.BlockTags (block tag keys).
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public final class BlockTags {
    public static final TagKey<Block> f_13061_ = tag("base_stone_overworld");
    public static final TagKey<Block> f_144274_ = tag("dirt");
    public static final TagKey<Block> f_13029_ = tag("sand");
    public static final TagKey<Block> f_13035_ = tag("leaves");
    public static final TagKey<Block> f_13106_ = tag("logs");

    private BlockTags() {}
    private static TagKey<Block> tag(String name) { return TagKey.m_203882_(Registries.BLOCK, new ResourceLocation(name)); }
}
