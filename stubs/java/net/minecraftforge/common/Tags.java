// Stand-in for Forge 1.20.1 net.minecraftforge.common.Tags (Forge's common tag keys).
package net.minecraftforge.common;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

public final class Tags {
    private Tags() {}

    public static final class Blocks {
        public static final TagKey<Block> ORES = TagKey.m_203882_(BuiltInRegistries.f_256975_.m_123023_(), new ResourceLocation("forge", "ores"));
        private Blocks() {}
    }
}
