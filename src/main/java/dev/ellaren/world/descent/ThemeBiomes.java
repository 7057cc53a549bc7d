/*
 * Names a theme's surface, center, edge and underground biome ids plus an underground depth,
 * decoded from JSON or supplied by legacy for two built-in theme ids. keys turns the ids into
 * biome registry keys, which ThemeSpec.componentKeys merges with mosaic and highland keys.
 */
package dev.ellaren.world.descent;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;

public record ThemeBiomes(String surface, String center, String edge, String underground, int undergroundDepth) {
    public static final Codec<ThemeBiomes> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.STRING.fieldOf("surface").forGetter(ThemeBiomes::surface),
            Codec.STRING.fieldOf("center").forGetter(ThemeBiomes::center),
            Codec.STRING.fieldOf("edge").forGetter(ThemeBiomes::edge),
            Codec.STRING.fieldOf("underground").forGetter(ThemeBiomes::underground),
            Codec.INT.fieldOf("underground_depth").forGetter(ThemeBiomes::undergroundDepth)
    ).apply(i, ThemeBiomes::new));

    /**
     * Builds a biome registry key; a malformed id string makes the ResourceLocation constructor
     * throw.
     */
    public static ResourceKey<Biome> key(String id) {
        return ResourceKey.m_135785_(Registries.f_256952_, new ResourceLocation(id));
    }

    /**
     * Order is surface, center, edge, underground with repeats removed, so the forest defaults
     * yield three keys because surface and center share an id.
     */
    public List<ResourceKey<Biome>> keys() {
        return List.of(surface, center, edge, underground).stream()
                .map(ThemeBiomes::key)
                .distinct()
                .toList();
    }

    /** Built-in biome components for themes that declare none of their own. */
    public static ThemeBiomes legacy(String id) {
        // Any other id throws, so a theme without a biomes block must use one of these two ids.
        return switch (id) {
            case "forest" -> new ThemeBiomes(
                    "ellaren:descent/v1/forest",
                    "ellaren:descent/v1/forest",
                    "ellaren:descent/v1/forest_edge",
                    "ellaren:descent/v1/forest_underground",
                    16
            );
            case "dark_forest" -> new ThemeBiomes(
                    "ellaren:descent/v1/dark_forest",
                    "ellaren:descent/v1/dark_forest_center",
                    "ellaren:descent/v1/dark_forest_edge",
                    "ellaren:descent/v1/dark_forest_underground",
                    8
            );
            default -> throw new IllegalArgumentException("Missing biome components for theme " + id);
        };
    }
}
