/*
 * Tuning values for WetlandPlanner, all required in JSON. spacing is the cell size, radiusMin and
 * radiusMax bound the basin radius, maxRelief caps the ground spread, depth caps the carve below
 * water, seal is copied into each Column, and salt varies the seed between themes.
 */
package dev.ellaren.world.descent;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

public record WetlandSpec(int spacing, int radiusMin, int radiusMax, int maxRelief, int depth, int seal, long salt) {
    public static final Codec<WetlandSpec> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.INT.fieldOf("spacing").forGetter(WetlandSpec::spacing),
            Codec.INT.fieldOf("radius_min").forGetter(WetlandSpec::radiusMin),
            Codec.INT.fieldOf("radius_max").forGetter(WetlandSpec::radiusMax),
            Codec.INT.fieldOf("max_relief").forGetter(WetlandSpec::maxRelief),
            Codec.INT.fieldOf("depth").forGetter(WetlandSpec::depth),
            Codec.INT.fieldOf("seal").forGetter(WetlandSpec::seal),
            Codec.LONG.fieldOf("salt").forGetter(WetlandSpec::salt)
    ).apply(i, WetlandSpec::new));
}
