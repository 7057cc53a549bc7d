// Stand-in for Twilight Forest twilightforest.world.components.chunkgenerators.warp.TFBlendedNoise (the terrain warp's 3D noise).
package twilightforest.world.components.chunkgenerators.warp;

import net.minecraft.util.RandomSource;
import net.minecraft.world.level.levelgen.synth.BlendedNoise;

public class TFBlendedNoise extends BlendedNoise {
    private static final int OCTAVES = 4;
    private final int[] perm = new int[512];

    public TFBlendedNoise(RandomSource random) {
        super(random, 1.0D, 1.0D, 80.0D, 160.0D, 8.0D);
        for (int i = 0; i < 256; i++) this.perm[i] = i;
        for (int i = 255; i > 0; i--) { int j = random.m_188503_(i + 1), t = this.perm[i]; this.perm[i] = this.perm[j]; this.perm[j] = t; }
        System.arraycopy(this.perm, 0, this.perm, 256, 256);
    }

    /**
     * Octave noise at cell (x, y, z): coordinates are scaled by xzScale/xzFactor and yScale/yFactor, each octave
     * doubles the frequency and halves the amplitude; the sum is clamped to [-1, 1].
     */
    public double sampleAndClampNoise(int x, int y, int z, double xzScale, double yScale, double xzFactor, double yFactor) {
        double sum = 0, amp = 1, fx = x * xzScale / xzFactor, fy = y * yScale / yFactor, fz = z * xzScale / xzFactor;
        for (int o = 0; o < OCTAVES; o++, amp *= 0.5, fx *= 2, fy *= 2, fz *= 2) sum += amp * this.value(fx, fy, fz);
        return Math.max(-1.0D, Math.min(1.0D, sum));
    }

    /** Smoothly interpolated lattice value noise in [-1, 1]. */
    private double value(double x, double y, double z) {
        int ix = (int) Math.floor(x), iy = (int) Math.floor(y), iz = (int) Math.floor(z);
        double u = fade(x - ix), v = fade(y - iy), w = fade(z - iz);
        double x00 = lerp(u, this.lattice(ix, iy, iz), this.lattice(ix + 1, iy, iz)), x10 = lerp(u, this.lattice(ix, iy + 1, iz), this.lattice(ix + 1, iy + 1, iz));
        double x01 = lerp(u, this.lattice(ix, iy, iz + 1), this.lattice(ix + 1, iy, iz + 1)), x11 = lerp(u, this.lattice(ix, iy + 1, iz + 1), this.lattice(ix + 1, iy + 1, iz + 1));
        return lerp(w, lerp(v, x00, x10), lerp(v, x01, x11));
    }

    private double lattice(int x, int y, int z) {
        return this.perm[this.perm[this.perm[x & 255] + (y & 255)] + (z & 255)] / 127.5D - 1.0D;
    }

    private static double fade(double t) { return t * t * (3 - 2 * t); }

    private static double lerp(double t, double a, double b) { return a + t * (b - a); }
}
