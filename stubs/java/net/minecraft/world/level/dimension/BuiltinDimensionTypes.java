// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.dimension.BuiltinDimensionTypes (keys of the vanilla dimension types).
package net.minecraft.world.level.dimension;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class BuiltinDimensionTypes {
    public static final ResourceKey<DimensionType> f_223538_ = ResourceKey.m_135785_(Registries.f_256787_, new ResourceLocation("minecraft", "overworld"));
}
