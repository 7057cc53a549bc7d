// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.levelgen.GenerationStep (decoration and carving steps).
package net.minecraft.world.level.levelgen;

public class GenerationStep {
    /**
     * Vanilla's enums also carry a codec.
     */
    public enum Decoration { RAW_GENERATION, LAKES, LOCAL_MODIFICATIONS, UNDERGROUND_STRUCTURES, SURFACE_STRUCTURES, STRONGHOLDS, UNDERGROUND_ORES, UNDERGROUND_DECORATION, FLUID_SPRINGS, VEGETAL_DECORATION, TOP_LAYER_MODIFICATION }
    public enum Carving { AIR, LIQUID }
}
