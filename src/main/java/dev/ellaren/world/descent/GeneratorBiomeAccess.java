package dev.ellaren.world.descent;

import net.minecraft.world.level.biome.BiomeSource;

/** Sets the biome source of a chunk generator. */
public interface GeneratorBiomeAccess {
 /**
  * Replaces the held source in place rather than returning a new generator.
  */
 void descent$biomes(BiomeSource source);
}
