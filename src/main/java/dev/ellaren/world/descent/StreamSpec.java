package dev.ellaren.world.descent;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

/** The stream biome that replaces host rivers inside regions, down to a depth below the host surface. */
public record StreamSpec(String biome, double regionWeight, int undergroundDepth) {
    public static final Codec<StreamSpec> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.STRING.fieldOf("biome").forGetter(StreamSpec::biome),
            Codec.DOUBLE.fieldOf("region_weight").forGetter(StreamSpec::regionWeight),
            Codec.INT.fieldOf("underground_depth").forGetter(StreamSpec::undergroundDepth)
    ).apply(i, StreamSpec::new));
}
