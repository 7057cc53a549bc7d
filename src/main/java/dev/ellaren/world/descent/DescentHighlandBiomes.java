/*
 * Tests whether every biome sampled over a bounding box, near the top of the build range, is an
 * allowed descent biome: highlands for gardens, thornlands or final_plateau otherwise.
 */
package dev.ellaren.world.descent;

import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.structure.BoundingBox;

public final class DescentHighlandBiomes {
	public static boolean fits(DescentContext world, BoundingBox box, boolean garden) {
		Set<String> allowed = garden ? Set.of("highlands") : Set.of("thornlands", "final_plateau");
		// Quart coordinates cover the box widened by one block; minX 0 and maxX 15 scan qx from -1
		// to 4.
		for (int qx = (box.m_162395_() - 1) >> 2; qx <= (box.m_162399_() + 1) >> 2; qx++)
			for (int qz = (box.m_162398_() - 1) >> 2; qz <= (box.m_162401_() + 1) >> 2; qz++) {
				Holder<Biome> biome = world.source().m_203407_(qx, (world.level().m_151558_() - 16) >> 2, qz,
						world.random().m_224579_());
				ResourceLocation key = biome.m_203543_().orElseThrow().m_135782_();
				if (!key.m_135827_().equals("ellaren") || !allowed.contains(key.m_135815_().replace("descent/v1/", "")))
					return false;
			}
		return true;
	}
}
