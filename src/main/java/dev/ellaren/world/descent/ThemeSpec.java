/*
 * Describes one theme: its id, required terrain recipe, and optional biomes, center terrain,
 * structures, mosaic, wetland, snow and highland settings, all decoded by CODEC. effectiveBiomes
 * and effectiveStructures fall back to built-in defaults chosen by id when the optional is empty.
 * componentKeys gathers every biome key the theme can place, while TerrainComposer and
 * WetlandPlanner read the terrain, center, highland and wetland parts.
 */
package dev.ellaren.world.descent;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.biome.Biome;

public record ThemeSpec(
        String id,
        TerrainRecipe terrain,
        Optional<ThemeBiomes> biomes,
        Optional<TerrainRecipe> centerTerrain,
        Optional<List<String>> structures,
        Optional<MosaicSpec> mosaic,
        Optional<WetlandSpec> wetland,
        Optional<SnowSpec> snow,
        Optional<HighlandSpec> highland
) {
    /**
     * Leaves every optional empty, so effectiveBiomes succeeds only for the ids ThemeBiomes.legacy
     * knows.
     */
    public ThemeSpec(String id, TerrainRecipe terrain) {
        this(id, terrain, Optional.empty(), Optional.empty(), Optional.empty(), Optional.empty(), Optional.empty(), Optional.empty(), Optional.empty());
    }

    /**
     * Leaves wetland, snow and highland empty.
     */
    public ThemeSpec(String id, TerrainRecipe terrain, Optional<ThemeBiomes> biomes,
                     Optional<TerrainRecipe> centerTerrain, Optional<List<String>> structures,
                     Optional<MosaicSpec> mosaic) {
        this(id, terrain, biomes, centerTerrain, structures, mosaic, Optional.empty(), Optional.empty(), Optional.empty());
    }

    public ThemeBiomes effectiveBiomes() {
        // orElseGet defers the legacy lookup, and its exception for unknown ids, to themes that
        // have no biomes block.
        return biomes.orElseGet(() -> ThemeBiomes.legacy(id));
    }

    /**
     * Concatenates base biome keys, then mosaic keys, then the highland border biome, and removes
     * duplicates across all three sources.
     */
    public List<ResourceKey<Biome>> componentKeys() {
        return Stream.concat(effectiveBiomes().keys().stream(),
                        Stream.concat(mosaic.stream().flatMap(spec -> spec.keys().stream()),
                        highland.stream().map(spec -> ThemeBiomes.key(spec.borderBiome()))))
                .distinct().toList();
    }

    public List<String> effectiveStructures() {
        // An explicit structures list, even an empty one, is used as is; the defaults apply only
        // when the key is absent, and unknown ids get no structures.
        return structures.orElseGet(() -> switch (id) {
            case "forest" -> List.of(
                    "naga_courtyard",
                    "lich_tower",
                    "hedge_maze",
                    "small_hollow_hill",
                    "medium_hollow_hill",
                    "large_hollow_hill"
            );
            case "dark_forest" -> List.of("dark_tower", "knight_stronghold");
            default -> List.of();
        });
    }

    public static final Codec<ThemeSpec> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.STRING.fieldOf("id").forGetter(ThemeSpec::id),
            TerrainRecipe.CODEC.fieldOf("terrain").forGetter(ThemeSpec::terrain),
            ThemeBiomes.CODEC.optionalFieldOf("biomes").forGetter(ThemeSpec::biomes),
            TerrainRecipe.CODEC.optionalFieldOf("center_terrain").forGetter(ThemeSpec::centerTerrain),
            Codec.STRING.listOf().optionalFieldOf("structures").forGetter(ThemeSpec::structures),
            MosaicSpec.CODEC.optionalFieldOf("mosaic").forGetter(ThemeSpec::mosaic),
            WetlandSpec.CODEC.optionalFieldOf("wetland").forGetter(ThemeSpec::wetland),
            SnowSpec.CODEC.optionalFieldOf("snow").forGetter(ThemeSpec::snow),
            HighlandSpec.CODEC.optionalFieldOf("highland").forGetter(ThemeSpec::highland)
    ).apply(i, ThemeSpec::new));
}
