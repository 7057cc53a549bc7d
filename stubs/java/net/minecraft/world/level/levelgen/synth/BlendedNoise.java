// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.levelgen.synth.BlendedNoise (3D terrain noise; only its scale settings are kept).
package net.minecraft.world.level.levelgen.synth;

import net.minecraft.util.RandomSource;

public class BlendedNoise {
    protected final double xzScale, yScale, xzFactor, yFactor, smearScaleMultiplier;

    public BlendedNoise(RandomSource random, double xzScale, double yScale, double xzFactor, double yFactor, double smearScaleMultiplier) {
        this.xzScale = xzScale; this.yScale = yScale; this.xzFactor = xzFactor; this.yFactor = yFactor; this.smearScaleMultiplier = smearScaleMultiplier;
    }
}
