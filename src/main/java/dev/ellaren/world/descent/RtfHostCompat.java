package dev.ellaren.world.descent;

import java.util.function.IntBinaryOperator;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.level.levelgen.DensityFunction;
import net.minecraft.world.level.levelgen.RandomState;

/**
 * ReTerraForged host hooks, reached only when that mod is loaded. No ReTerraForged type is referenced: every hook works
 * on the densities and states it is given.
 */
final class RtfHostCompat {
    private static final int TOP = 416, BOTTOM = -64, STEP = 4;

    /** Nothing to prepare without ReTerraForged's own state. */
    static void initialize(RandomState hostRandom, RegistryAccess access, RandomState shared) {}

    /** (x, z) to the first y, scanning down, where the initial density turns solid. */
    static IntBinaryOperator ecologyHeight(DensityFunction initialDensity, RandomState shared) {
        return (x, z) -> {
            for (int y = TOP; y >= BOTTOM; y -= STEP)
                if (initialDensity.m_207386_(new DensityFunction.SinglePointContext(x, y, z)) > 0.390625) return y;
            return BOTTOM;
        };
    }

    static DensityFunction sampling(DensityFunction density, RandomState shared, boolean finalChannel) { return density; }

    static boolean structureAllowed(DescentContext world, BlockPos locatePos) { return true; }
}
