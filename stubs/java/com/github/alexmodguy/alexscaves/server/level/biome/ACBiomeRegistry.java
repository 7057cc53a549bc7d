// Stand-in for Alex's Caves com.github.alexmodguy.alexscaves.server.level.biome.ACBiomeRegistry (compile-only: the cave biome keys).
package com.github.alexmodguy.alexscaves.server.level.biome;

import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;

public final class ACBiomeRegistry {
    public static final List<ResourceKey<Biome>> ALEXS_CAVES_BIOMES = List.of("magnetic_caves", "primordial_caves", "toxic_caves", "abyssal_chasm", "forlorn_hollows")
            .stream().map(name -> ResourceKey.m_135785_(Registries.f_256952_, new ResourceLocation("alexscaves", name))).toList();

    private ACBiomeRegistry() {}
}
