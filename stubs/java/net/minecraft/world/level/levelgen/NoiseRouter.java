// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.levelgen.NoiseRouter (the named density functions of a noise generator).
package net.minecraft.world.level.levelgen;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.function.Function;

public record NoiseRouter(DensityFunction f_209378_, DensityFunction f_209379_, DensityFunction f_209380_, DensityFunction f_209381_,
        DensityFunction f_209384_, DensityFunction f_224392_, DensityFunction f_209386_, DensityFunction f_209387_,
        DensityFunction f_209388_, DensityFunction f_209389_, DensityFunction f_209390_, DensityFunction f_209391_,
        DensityFunction f_209392_, DensityFunction f_209393_, DensityFunction f_209394_) {
    private static final String[] NAMES = {"barrier", "fluid_level_floodedness", "fluid_level_spread", "lava", "temperature", "vegetation",
            "continents", "erosion", "depth", "ridges", "initial_density_without_jaggedness", "final_density", "vein_toggle", "vein_ridged", "vein_gap"};
    public static final Codec<NoiseRouter> f_224393_ = RecordCodecBuilder.create(i -> i.group(
            f(0, NoiseRouter::f_209378_), f(1, NoiseRouter::f_209379_), f(2, NoiseRouter::f_209380_), f(3, NoiseRouter::f_209381_),
            f(4, NoiseRouter::f_209384_), f(5, NoiseRouter::f_224392_), f(6, NoiseRouter::f_209386_), f(7, NoiseRouter::f_209387_),
            f(8, NoiseRouter::f_209388_), f(9, NoiseRouter::f_209389_), f(10, NoiseRouter::f_209390_), f(11, NoiseRouter::f_209391_),
            f(12, NoiseRouter::f_209392_), f(13, NoiseRouter::f_209393_), f(14, NoiseRouter::f_209394_)).apply(i, NoiseRouter::new));

    private static com.mojang.serialization.codecs.RecordCodecBuilder<NoiseRouter, DensityFunction> f(int index, Function<NoiseRouter, DensityFunction> getter) {
        // Each field here is optional and decodes as the constant 0 when absent, whereas
        // Minecraft's router codec requires all fifteen.
        return DensityFunction.f_208218_.optionalFieldOf(NAMES[index], new DensityFunctions.Constant(0)).forGetter(getter);
    }

    /** Applies a visitor to every function of the router. */
    public NoiseRouter m_224412_(DensityFunction.Visitor v) {
        return new NoiseRouter(f_209378_.m_207456_(v), f_209379_.m_207456_(v), f_209380_.m_207456_(v), f_209381_.m_207456_(v), f_209384_.m_207456_(v),
                f_224392_.m_207456_(v), f_209386_.m_207456_(v), f_209387_.m_207456_(v), f_209388_.m_207456_(v), f_209389_.m_207456_(v),
                f_209390_.m_207456_(v), f_209391_.m_207456_(v), f_209392_.m_207456_(v), f_209393_.m_207456_(v), f_209394_.m_207456_(v));
    }
}
