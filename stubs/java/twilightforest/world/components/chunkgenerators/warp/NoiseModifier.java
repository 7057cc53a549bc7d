// Stand-in for Twilight Forest twilightforest.world.components.chunkgenerators.warp.NoiseModifier (last adjustment of a cell's density).
package twilightforest.world.components.chunkgenerators.warp;

@FunctionalInterface
public interface NoiseModifier {
    double modify(double density, int y, int z, int x);
}
