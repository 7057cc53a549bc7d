/*
 * Numeric terrain parameters decoded from JSON through CODEC. Instances appear as the top-level
 * recipe loaded by current, as each theme's terrain and as its optional center terrain, and
 * TerrainComposer hands them to NativeDarkTerrain and reads seaLevel as the zero point for
 * displacement.
 */
package dev.ellaren.world.descent;

import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public record TerrainRecipe(double depth, double scale, double baseFactor, double baseOffset,
        int minY, int height, int cellWidth, int cellHeight, int seaLevel,
        int spacing, int radiusMin, int radiusMax, int edgeWidth, int coastClearance,
        int regionShapeVersion) {
    /**
     * Every key is required except region_shape_version, which defaults to 1; JSON keys are
     * snake_case and region_spacing maps to the spacing component.
     */
    public static final Codec<TerrainRecipe> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.DOUBLE.fieldOf("depth").forGetter(TerrainRecipe::depth),
            Codec.DOUBLE.fieldOf("scale").forGetter(TerrainRecipe::scale),
            Codec.DOUBLE.fieldOf("base_factor").forGetter(TerrainRecipe::baseFactor),
            Codec.DOUBLE.fieldOf("base_offset").forGetter(TerrainRecipe::baseOffset),
            Codec.INT.fieldOf("min_y").forGetter(TerrainRecipe::minY),
            Codec.INT.fieldOf("height").forGetter(TerrainRecipe::height),
            Codec.INT.fieldOf("cell_width").forGetter(TerrainRecipe::cellWidth),
            Codec.INT.fieldOf("cell_height").forGetter(TerrainRecipe::cellHeight),
            Codec.INT.fieldOf("sea_level").forGetter(TerrainRecipe::seaLevel),
            Codec.INT.fieldOf("region_spacing").forGetter(TerrainRecipe::spacing),
            Codec.INT.fieldOf("radius_min").forGetter(TerrainRecipe::radiusMin),
            Codec.INT.fieldOf("radius_max").forGetter(TerrainRecipe::radiusMax),
            Codec.INT.fieldOf("edge_width").forGetter(TerrainRecipe::edgeWidth),
            Codec.INT.fieldOf("coast_clearance").forGetter(TerrainRecipe::coastClearance),
            Codec.INT.optionalFieldOf("region_shape_version", 1).forGetter(TerrainRecipe::regionShapeVersion)
    ).apply(i, TerrainRecipe::new));
    /**
     * Reads the bundled resource on every call with no caching. A missing resource makes the
     * reader throw on a null stream, and parse or codec errors also throw; all of these surface as
     * IllegalStateException with the original as cause.
     */
    public static TerrainRecipe current() {
        try (InputStream input = TerrainRecipe.class.getResourceAsStream("/ellaren-descent-terrain.json")) { return CODEC.parse(JsonOps.INSTANCE, JsonParser.parseReader(new InputStreamReader(input, StandardCharsets.UTF_8))).getOrThrow(false, s -> { throw new IllegalStateException(s); }); }
        catch (Exception e) { throw new IllegalStateException("Native terrain conversion missing", e); }
    }
}
