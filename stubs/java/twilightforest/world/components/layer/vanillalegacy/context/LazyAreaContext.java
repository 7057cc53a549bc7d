// Stand-in for Twilight Forest twilightforest.world.components.layer.vanillalegacy.context.LazyAreaContext (per-layer seeded cell random).
package twilightforest.world.components.layer.vanillalegacy.context;

import twilightforest.world.components.layer.vanillalegacy.area.LazyArea;

public final class LazyAreaContext {
    private final int maxCache;
    private final long seed;
    private long state;

    public LazyAreaContext(int maxCache, long seed) {
        this.maxCache = maxCache;
        this.seed = mix(seed + 0x9E3779B97F4A7C15L);
    }

    /** Seeds the cell random from this context's seed and the cell position. */
    public void initRandom(long x, long z) {
        this.state = mix(this.seed ^ mix(x * 0x632BE59BD9B4E019L ^ z * 0x85157AF5L));
    }

    public int nextRandom(int bound) {
        // Draws here use a 64-bit mix function, unlike the real context's linear congruential
        // step, so picked biomes differ.
        this.state = mix(this.state + 0x9E3779B97F4A7C15L);
        return (int) Math.floorMod(this.state >>> 16, (long) bound);
    }

    public LazyArea createResult(LazyArea.Transformer transformer) {
        return new LazyArea(transformer, this.maxCache);
    }

    private static long mix(long z) {
        z = (z ^ (z >>> 30)) * 0xBF58476D1CE4E5B9L;
        z = (z ^ (z >>> 27)) * 0x94D049BB133111EBL;
        return z ^ (z >>> 31);
    }
}
