/*
 * Holds the lake parameters that LakePlanner reads and decodes them with a codec. When absent,
 * max_cut falls back to 40, bank_step to 2 and bank_blend to 0.60; every other field must be
 * present.
 */
package dev.ellaren.world.descent;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;

/** The parameters of the profile's lake basins. */
public record LakeSpec(String biome, TerrainRecipe terrain, List<String> themes,
                       int spacing, int radiusMin, int radiusMax, int chance,
                       int maxRelief, int seal, long salt, int maxCut,
                       int bankStep, double bankBlend) {
    /**
     * Keys use snake case where the components use camel case, for example radius_min for
     * radiusMin. Spacing, radii and chance are read as plain ints with no range check here.
     */
    public static final Codec<LakeSpec> CODEC = RecordCodecBuilder.create(i -> i.group(
        Codec.STRING.fieldOf("biome").forGetter(LakeSpec::biome),
        TerrainRecipe.CODEC.fieldOf("terrain").forGetter(LakeSpec::terrain),
        Codec.STRING.listOf().fieldOf("themes").forGetter(LakeSpec::themes),
        Codec.INT.fieldOf("spacing").forGetter(LakeSpec::spacing),
        Codec.INT.fieldOf("radius_min").forGetter(LakeSpec::radiusMin),
        Codec.INT.fieldOf("radius_max").forGetter(LakeSpec::radiusMax),
        Codec.INT.fieldOf("chance").forGetter(LakeSpec::chance),
        Codec.INT.fieldOf("max_relief").forGetter(LakeSpec::maxRelief),
        Codec.INT.fieldOf("seal").forGetter(LakeSpec::seal),
        Codec.LONG.fieldOf("salt").forGetter(LakeSpec::salt),
        Codec.INT.optionalFieldOf("max_cut", 40).forGetter(LakeSpec::maxCut),
        Codec.INT.optionalFieldOf("bank_step", 2).forGetter(LakeSpec::bankStep),
        Codec.DOUBLE.optionalFieldOf("bank_blend", 0.60).forGetter(LakeSpec::bankBlend))
        .apply(i, LakeSpec::new));
}
