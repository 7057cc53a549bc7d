// Stand-in for Twilight Forest twilightforest.world.components.chunkgenerators.warp.TFTerrainWarp (column density from biome depth/scale plus noise).
package twilightforest.world.components.chunkgenerators.warp;

import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.levelgen.NoiseSettings;
import net.minecraft.world.level.levelgen.synth.BlendedNoise;

import twilightforest.world.components.biomesources.TFBiomeProvider;

/**
 * Density of a cell column (cells are cellWidth x cellHeight blocks): a gradient that falls with height, crossing zero
 * at offset (a fraction of the column height: baseOffset + depth / 16) with steepness factor (baseFactor / (0.2 + scale)),
 * plus noise; slid toward the top and bottom slider targets at the column ends. Depth and scale are blended over the
 * 5x5 neighbouring cell columns.
 */
public class TFTerrainWarp {
    private static final double XZ_SCALE = 1.0D, Y_SCALE = 1.0D, XZ_FACTOR = 8.0D, Y_FACTOR = 4.0D;
    private final int cellCountY, minCellY;
    private final BiomeSource source;
    private final NoiseSlider topSlide, bottomSlide;
    private final BlendedNoise noise;
    private final NoiseModifier modifier;

    public TFTerrainWarp(int cellWidth, int cellHeight, int cellCountY, BiomeSource source, NoiseSlider topSlide, NoiseSlider bottomSlide,
                         NoiseSettings settings, BlendedNoise noise, NoiseModifier modifier) {
        this.cellCountY = cellCountY;
        this.minCellY = Math.floorDiv(settings.f_158688_(), cellHeight);
        this.source = source;
        this.topSlide = topSlide;
        this.bottomSlide = bottomSlide;
        this.noise = noise;
        this.modifier = modifier;
    }

    /** Fills out[0..max] with the densities of cells min..min+max of cell column (x, z). */
    public void fillNoiseColumn(double[] out, int x, int z, int min, int max) {
        double depth = 0, scale = 0, weights = 0;
        float baseOffset = 0, baseFactor = 1;
        if (this.source instanceof TFBiomeProvider tf) {
            baseOffset = tf.getBaseOffset();
            baseFactor = tf.getBaseFactor();
            for (int dx = -2; dx <= 2; dx++) for (int dz = -2; dz <= 2; dz++) {
                double weight = 10.0D / (dx * dx + dz * dz + 0.2D);
                depth += weight * tf.getBiomeDepth(x + dx, z + dz);
                scale += weight * tf.getTerrainColumn(x + dx, z + dz).map(TerrainColumn::scale).orElse(0.0F);
                weights += weight;
            }
            depth /= weights;
            scale /= weights;
        }
        double offset = baseOffset + depth / 16.0D, factor = baseFactor / (0.2D + Math.max(0.0D, scale));
        for (int i = 0; i <= max; i++) {
            int y = min + i;
            double density = this.computeInitialDensity(y, offset, factor, this.sampleNoise(x, y, z));
            out[i] = this.applySlide(this.modifier.modify(density, y, z, x), y);
        }
    }

    private double sampleNoise(int x, int y, int z) {
        return this.noise instanceof TFBlendedNoise tf ? tf.sampleAndClampNoise(x, y, z, XZ_SCALE, Y_SCALE, XZ_FACTOR, Y_FACTOR) : 0.0D;
    }

    /** Gradient at cell y (positive below the offset, four times steeper there) plus the noise density. */
    protected double computeInitialDensity(int y, double offset, double factor, double density) {
        double gradient = (offset - (double) (y - this.minCellY) / this.cellCountY) * factor;
        return density + (gradient > 0 ? gradient * 4.0D : gradient);
    }

    protected double applySlide(double density, int cellY) {
        int fromBottom = cellY - this.minCellY;
        density = this.topSlide.applySlide(density, this.cellCountY - 1 - fromBottom);
        return this.bottomSlide.applySlide(density, fromBottom);
    }
}
