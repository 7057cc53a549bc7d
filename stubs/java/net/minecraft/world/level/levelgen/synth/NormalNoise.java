// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.levelgen.synth.NormalNoise (noise; only its registry parameter type is used).
package net.minecraft.world.level.levelgen.synth;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.List;

public class NormalNoise {
    /** Octave settings of a registered noise: first octave and amplitudes. */
    public record NoiseParameters(int f_192851_, List<Double> f_192852_) {
        public static final Codec<NoiseParameters> f_192853_ = RecordCodecBuilder.create(i -> i.group(
                Codec.INT.fieldOf("firstOctave").forGetter(NoiseParameters::f_192851_),
                Codec.DOUBLE.listOf().fieldOf("amplitudes").forGetter(NoiseParameters::f_192852_)).apply(i, NoiseParameters::new));
    }
}
