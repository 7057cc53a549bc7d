// Stand-in for Alex's Caves com.github.alexmodguy.alexscaves.server.level.biome.MultiNoiseBiomeSourceAccessor (compile-only; AC mixes it into MultiNoiseBiomeSource).
package com.github.alexmodguy.alexscaves.server.level.biome;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public interface MultiNoiseBiomeSourceAccessor {
    void setLastSampledSeed(long seed);

    void setLastSampledDimension(ResourceKey<Level> dimension);
}
