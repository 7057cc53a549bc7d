// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.levelgen.carver.ConfiguredWorldCarver (a carver with its configuration).
package net.minecraft.world.level.levelgen.carver;

import com.mojang.serialization.Codec;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.RegistryDataLoader;
import net.minecraft.resources.ResourceLocation;

public record ConfiguredWorldCarver<WC extends CarverConfiguration>(WorldCarver<WC> f_64849_, WC f_64850_) {
    /** {"type": carver id, "config": {...}}; carver types come from the carver registry. */
    public static final Codec<ConfiguredWorldCarver<?>> f_64847_ = ResourceLocation.f_135803_.dispatch("type", c -> carverId(c.f_64849_()), id -> carver(id).m_65072_());

    /**
     * An unknown or unregistered carver throws here, whereas Minecraft's registry name codec
     * reports a decode error instead.
     */
    private static WorldCarver<?> carver(ResourceLocation id) {
        Registry<WorldCarver<?>> carvers = RegistryDataLoader.builtIn(Registries.f_256812_);
        WorldCarver<?> carver = carvers == null ? null : carvers.m_7745_(id);
        if (carver == null) throw new IllegalArgumentException("Unknown carver " + id);
        return carver;
    }
    private static ResourceLocation carverId(WorldCarver<?> carver) {
        Registry<WorldCarver<?>> carvers = RegistryDataLoader.builtIn(Registries.f_256812_);
        ResourceLocation id = carvers == null ? null : carvers.m_7981_(carver);
        if (id == null) throw new IllegalArgumentException("Unregistered carver " + carver);
        return id;
    }
}
