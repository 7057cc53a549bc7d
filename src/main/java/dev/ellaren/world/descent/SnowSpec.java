package dev.ellaren.world.descent;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

/** Glacier thickness of a snow theme: a ramp over the region interior, limited to an edge slope. */
public record SnowSpec(double start, double full, double maxThickness, double edgeSlope) {
    public static final Codec<SnowSpec> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.DOUBLE.fieldOf("start").forGetter(SnowSpec::start),
            Codec.DOUBLE.fieldOf("full").forGetter(SnowSpec::full),
            Codec.DOUBLE.fieldOf("max_thickness").forGetter(SnowSpec::maxThickness),
            Codec.DOUBLE.fieldOf("edge_slope").forGetter(SnowSpec::edgeSlope)
    ).apply(i, SnowSpec::new));

    /** Ice thickness in blocks at the given interior depth; 0 means no ice. */
    public double thickness(double interior) {
        return maxThickness * RegionPlanner.smooth((interior - start) / (full - start));
    }
}
