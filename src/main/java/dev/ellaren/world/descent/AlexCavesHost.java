/*
 * Called with a level and its biome source, it gives the source a key-to-holder map of every
 * registered biome and adds to it whichever Alex's Caves biomes the registry holds. For
 * multi-noise sources it also records the level's seed and dimension.
 */
package dev.ellaren.world.descent;

import com.github.alexmodguy.alexscaves.server.level.biome.ACBiomeRegistry;
import com.github.alexmodguy.alexscaves.server.level.biome.BiomeSourceAccessor;
import com.github.alexmodguy.alexscaves.server.level.biome.MultiNoiseBiomeSourceAccessor;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.biome.MultiNoiseBiomeSource;

/** Fills Alex's Caves' biome source state for a host biome source from the level's biome registry. */
final class AlexCavesHost {
    static void initialize(ServerLevel level, BiomeSource source) {
        Registry<Biome> registry = level.m_9598_().m_175515_(Registries.f_256952_);
        Map<ResourceKey<Biome>, Holder<Biome>> holders = new HashMap<>();
        registry.m_203611_().forEach(h -> holders.put(h.m_205785_(), h));
        // This cast, and the multi-noise one below, throw ClassCastException unless the source
        // implements the accessor interface.
        BiomeSourceAccessor accessor = (BiomeSourceAccessor) source;
        accessor.setResourceKeyMap(holders);

        Set<Holder<Biome>> caves = new HashSet<>();
        // Biome keys missing from the registry are skipped instead of failing.
        ACBiomeRegistry.ALEXS_CAVES_BIOMES.forEach(key -> registry.m_203636_(key).ifPresent(caves::add));
        accessor.expandBiomesWith(caves);
        if (source instanceof MultiNoiseBiomeSource) {
            MultiNoiseBiomeSourceAccessor multi = (MultiNoiseBiomeSourceAccessor) source;
            multi.setLastSampledSeed(level.m_7328_());
            multi.setLastSampledDimension(level.m_46472_());
        }
    }
}
