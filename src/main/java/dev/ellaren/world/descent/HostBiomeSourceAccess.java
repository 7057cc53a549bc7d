/*
 * Getter and setter for the biome source that a wrapper delegates to.
 */
package dev.ellaren.world.descent;

import net.minecraft.world.level.biome.BiomeSource;

public interface HostBiomeSourceAccess {
	BiomeSource descent$hostSource();

	void descent$hostSource(BiomeSource hostSource);
}
