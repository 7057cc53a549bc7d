/*
 * Builds the generation profile either by decoding it through CODEC or by assembling it in
 * current() from bundled JSON resources and system properties. current() reads the conversion
 * manifest name from the build manifest and starts the theme list with dark_forest over the
 * terrain recipe. It then appends one decoded theme per enabled flag in the fixed order woodland,
 * mushroom, enchanted, swamp, snow, highlands, and decodes the optional stream and lake documents.
 * The same flags then choose the format number and the components label, so both follow which
 * documents were loaded. Code that reads themes should call effectiveThemes, which supplies a
 * default when a decoded profile carries none.
 */
package dev.ellaren.world.descent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/** Selected host terrain, component themes and recipe versions used by generation. */
public record DescentProfile(int format, String components, String conversionManifest, int spawnRadius,
                             int minimumTop, TerrainRecipe terrain, List<ThemeSpec> themes,
                             Optional<StreamSpec> stream, Optional<LakeSpec> lake) {
    /**
     * Keys are the snake_case names in the JSON form. A missing themes key decodes to an empty
     * list, and missing stream or lake keys decode to Optional.empty().
     */
    public static final Codec<DescentProfile> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.INT.fieldOf("format").forGetter(DescentProfile::format),
            Codec.STRING.fieldOf("components").forGetter(DescentProfile::components),
            Codec.STRING.fieldOf("conversion_manifest").forGetter(DescentProfile::conversionManifest),
            Codec.INT.fieldOf("spawn_radius").forGetter(DescentProfile::spawnRadius),
            Codec.INT.fieldOf("minimum_top").forGetter(DescentProfile::minimumTop),
            TerrainRecipe.CODEC.fieldOf("terrain").forGetter(DescentProfile::terrain),
            ThemeSpec.CODEC.listOf().optionalFieldOf("themes", List.of()).forGetter(DescentProfile::themes),
            StreamSpec.CODEC.optionalFieldOf("stream").forGetter(DescentProfile::stream),
            LakeSpec.CODEC.optionalFieldOf("lake").forGetter(DescentProfile::lake)).apply(i, DescentProfile::new));

    /**
     * Returns the stored themes unless the list is empty, in which case it builds a single
     * dark_forest theme over this profile's terrain. A profile from current() never reaches the
     * fallback because dark_forest is always added first, but one decoded without a themes key
     * does.
     */
    public List<ThemeSpec> effectiveThemes() {
        return themes.isEmpty() ? List.of(new ThemeSpec("dark_forest", terrain)) : themes;
    }

    /** Loads the build manifest and every theme document enabled by system properties. */
    public static DescentProfile current() {
        // The whole body sits in one try, so a missing resource, malformed JSON, a failed codec
        // parse or a missing conversion_manifest key all surface as the single
        // IllegalStateException below, with the cause attached.
        try (InputStream header = DescentProfile.class.getResourceAsStream("/ellaren-descent-build.json")) {
            JsonObject pinned = JsonParser.parseReader(new InputStreamReader(header, StandardCharsets.UTF_8))
                    .getAsJsonObject();
            // The terrain recipe is fetched once and shared by the dark_forest theme and the
            // returned profile.
            TerrainRecipe terrain = TerrainRecipe.current();
            ArrayList<ThemeSpec> themes = new ArrayList<>();
            // dark_forest is added unconditionally and first, so the theme order is dark_forest
            // followed by each enabled theme in the order of the blocks below.
            themes.add(new ThemeSpec("dark_forest", terrain));
            // Each flag defaults to true when the property is unset. Boolean.parseBoolean treats
            // any value other than a case-insensitive "true" as false, so setting the property to
            // "no" disables the theme.
            boolean forest = Boolean.parseBoolean(System.getProperty(
                    "ellaren.descent.forestEnabled", "true"));
            if (forest) {
                try (InputStream theme = DescentProfile.class.getResourceAsStream(
                        "/ellaren-descent-woodland.json")) {
                    // Each theme document is parsed into a JSON tree and decoded with
                    // ThemeSpec.CODEC. getOrThrow turns a decode error message into an
                    // IllegalStateException, which the outer catch wraps again.
                    themes.add(ThemeSpec.CODEC.parse(JsonOps.INSTANCE, JsonParser.parseReader(new InputStreamReader(theme,
                            StandardCharsets.UTF_8)).getAsJsonObject()).getOrThrow(false, message -> {
                        throw new IllegalStateException(message);
                    }));
                }
            }
            boolean mushroom = Boolean.parseBoolean(System.getProperty(
                    "ellaren.descent.mushroomEnabled", "true"));
            if (mushroom) {
                try (InputStream theme = DescentProfile.class.getResourceAsStream(
                        "/ellaren-descent-mushroom.json")) {
                    themes.add(ThemeSpec.CODEC.parse(JsonOps.INSTANCE, JsonParser.parseReader(new InputStreamReader(theme,
                            StandardCharsets.UTF_8))).getOrThrow(false, message -> {
                        throw new IllegalStateException(message);
                    }));
                }
            }
            boolean enchanted = Boolean.parseBoolean(System.getProperty(
                    "ellaren.descent.enchantedEnabled", "true"));
            if (enchanted) {
                try (InputStream theme = DescentProfile.class.getResourceAsStream(
                        "/ellaren-descent-enchanted.json")) {
                    themes.add(ThemeSpec.CODEC.parse(JsonOps.INSTANCE, JsonParser.parseReader(new InputStreamReader(theme,
                            StandardCharsets.UTF_8))).getOrThrow(false, message -> {
                        throw new IllegalStateException(message);
                    }));
                }
            }
            boolean swamp = Boolean.parseBoolean(System.getProperty(
                    "ellaren.descent.swampEnabled", "true"));
            if (swamp) {
                try (InputStream theme = DescentProfile.class.getResourceAsStream(
                        "/ellaren-descent-swamp.json")) {
                    themes.add(ThemeSpec.CODEC.parse(JsonOps.INSTANCE, JsonParser.parseReader(new InputStreamReader(theme,
                            StandardCharsets.UTF_8))).getOrThrow(false, message -> {
                        throw new IllegalStateException(message);
                    }));
                }
            }
            boolean snow = Boolean.parseBoolean(System.getProperty(
                    "ellaren.descent.snowEnabled", "true"));
            if (snow) {
                try (InputStream theme = DescentProfile.class.getResourceAsStream(
                        "/ellaren-descent-snow.json")) {
                    themes.add(ThemeSpec.CODEC.parse(JsonOps.INSTANCE, JsonParser.parseReader(new InputStreamReader(theme,
                            StandardCharsets.UTF_8))).getOrThrow(false, message -> {
                        throw new IllegalStateException(message);
                    }));
                }
            }
            boolean highlands = Boolean.parseBoolean(System.getProperty(
                    "ellaren.descent.highlandsEnabled", "true"));
            if (highlands) {
                try (InputStream theme = DescentProfile.class.getResourceAsStream(
                        "/ellaren-descent-highlands.json")) {
                    themes.add(ThemeSpec.CODEC.parse(JsonOps.INSTANCE, JsonParser.parseReader(new InputStreamReader(theme,
                            StandardCharsets.UTF_8))).getOrThrow(false, message -> {
                        throw new IllegalStateException(message);
                    }));
                }
            }
            // Stream and lake stay empty unless their flag is on; when it is on, their document
            // must exist and decode or the whole load fails.
            Optional<StreamSpec> stream = Optional.empty();
            if (Boolean.parseBoolean(System.getProperty(
                    "ellaren.descent.streamEnabled", "true"))) {
                try (InputStream document = DescentProfile.class.getResourceAsStream(
                        "/ellaren-descent-stream.json")) {
                    stream = Optional.of(StreamSpec.CODEC.parse(JsonOps.INSTANCE, JsonParser.parseReader(new InputStreamReader(document,
                            StandardCharsets.UTF_8))).getOrThrow(false, message -> {
                        throw new IllegalStateException(message);
                    }));
                }
            }
            Optional<LakeSpec> lake = Optional.empty();
            if (Boolean.parseBoolean(System.getProperty(
                    "ellaren.descent.lakeEnabled", "true"))) {
                try (InputStream document = DescentProfile.class.getResourceAsStream(
                        "/ellaren-descent-lake.json")) {
                    lake = Optional.of(LakeSpec.CODEC.parse(JsonOps.INSTANCE, JsonParser.parseReader(new InputStreamReader(document,
                            StandardCharsets.UTF_8))).getOrThrow(false, message -> {
                        throw new IllegalStateException(message);
                    }));
                }
            }
            // The first match in this chain wins: a region shape version of 2 or higher gives 12
            // regardless of flags, otherwise the first enabled flag in the chain decides. Example:
            // version 1 with lake disabled and stream enabled gives 10, every flag false gives 3,
            // and all defaults give 11.
            int format = terrain.regionShapeVersion() >= 2 ? 12 : lake.isPresent() ? 11 :
                    stream.isPresent() ? 10 : highlands ? 9 : snow ? 8 : swamp ? 7 :
                    forest ? 6 : enchanted ? 5 : mushroom ? 4 : 3;
            // The components label follows the same chain without the region shape check, so the
            // defaults yield "freshwater_v1" and all flags off yields "dark_forest_v1".
            String components = lake.isPresent() ? "freshwater_v1" : stream.isPresent() ? "stream_v1" :
                    highlands ? "highlands_v1" : snow ? "snow_v1" : swamp ? "swamp_v1" :
                    forest ? "woodland_mosaic_v1" : enchanted ? "forest_mushroom_enchanted_v1" :
                    mushroom ? "dark_forest_mushroom_v1" : "dark_forest_v1";
            // Only conversion_manifest is read from the build manifest. Spawn radius 200 and
            // minimum top 416 are fixed here, and List.copyOf makes the stored theme list
            // unmodifiable.
            return new DescentProfile(format, components,
                    pinned.get("conversion_manifest").getAsString(), 200, 416,
                    terrain, List.copyOf(themes), stream, lake);
        } catch (Exception error) {
            throw new IllegalStateException("Descent build provenance unavailable", error);
        }
    }
}
