// Stand-in for Alex's Caves com.github.alexmodguy.alexscaves.server.level.biome.BiomeSourceAccessor (compile-only; AC mixes it into BiomeSource).
package com.github.alexmodguy.alexscaves.server.level.biome;

import java.util.Map;
import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.biome.Biome;

public interface BiomeSourceAccessor {
    void setResourceKeyMap(Map<ResourceKey<Biome>, Holder<Biome>> map);

    void expandBiomesWith(Set<Holder<Biome>> biomes);
}
