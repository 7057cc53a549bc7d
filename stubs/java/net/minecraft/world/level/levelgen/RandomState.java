// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.levelgen.RandomState (per-seed noise router and climate sampler of a generator).
package net.minecraft.world.level.levelgen;

import net.minecraft.core.HolderGetter;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.levelgen.synth.NormalNoise;

public final class RandomState {
    private final long seed;
    private final NoiseRouter router;
    private final Climate.Sampler sampler;

    private RandomState(NoiseGeneratorSettings settings, long seed) {
        this.seed = seed;
        // Each random state works on its own copies of the settings' functions, the host terrain seeded with the world seed.
        this.router = settings.f_209353_().m_224412_(f -> f instanceof DensityFunctions.HostTerrain t ? t.seeded(seed) : f);
        this.sampler = new Climate.Sampler(router.f_209384_(), router.f_224392_(), router.f_209386_(), router.f_209387_(), router.f_209388_(), router.f_209389_(), settings.f_224370_());
    }

    public static RandomState m_255302_(NoiseGeneratorSettings settings, HolderGetter<NormalNoise.NoiseParameters> noises, long seed) { return new RandomState(settings, seed); }

    public NoiseRouter m_224578_() { return router; }
    public Climate.Sampler m_224579_() { return sampler; }
    public long seed() { return seed; }
}
