/*
 * Finds the descent biome source inside the generator's biome source chain and, if it is nested
 * under wrappers, lifts it out and installs it as the generator's root with the rest of the chain
 * as its host. It then walks the chain depth-first so that inner sources are set up before the
 * sources that wrap them. TerraBlender setup runs for multi-noise sources, and setup for the mod
 * with id alexscaves runs for every source in the chain, each only when that mod is loaded.
 */
package dev.ellaren.world.descent;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.biome.MultiNoiseBiomeSource;
import net.minecraft.world.level.dimension.BuiltinDimensionTypes;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator;
import net.minecraftforge.fml.ModList;

import terrablender.util.LevelUtils;

public final class HostBiomeLifecycle {
	public static void initialize(ServerLevel level, NoiseBasedChunkGenerator generator) {
		BiomeSource root = generator.m_62218_();
		DescentBiomeSource descent = DescentBiomeSource.find(root);
		// When the descent source is already the root, the chain needs no rearranging.
		if (descent != null && root != descent) {
			// Stripping must come before attachHost, so that the chain handed over as host no
			// longer contains the descent source itself.
			BiomeSource host = removeDescent(root);
			descent.attachHost(host);
			((GeneratorBiomeAccess) generator).descent$biomes(descent);
		}
		// The root is read again because the swap above may have replaced it with the descent
		// source.
		initializeSource(level, generator, generator.m_62218_());
	}

	/**
	 * Returns the source with the first descent source found replaced by that source's host.
	 * Wrappers are rewritten in place along the way, following one wrapped source per level.
	 */
	private static BiomeSource removeDescent(BiomeSource source) {
		if (source instanceof DescentBiomeSource descent)
			return descent.host();
		if (source instanceof HostBiomeSourceAccess wrapper)
			wrapper.descent$hostSource(removeDescent(wrapper.descent$hostSource()));
		return source;
	}

	private static void initializeSource(ServerLevel level, NoiseBasedChunkGenerator generator, BiomeSource source) {
		// The host is initialized before the descent source computes its possible biomes, so
		// deeper sources are always set up first.
		if (source instanceof DescentBiomeSource descent) {
			initializeSource(level, generator, descent.host());
			descent.initializePossibleBiomes();
		} else if (source instanceof HostBiomeSourceAccess wrapper) {
			initializeSource(level, generator, wrapper.descent$hostSource());
		}
		if (source instanceof MultiNoiseBiomeSource && ModList.get().isLoaded("terrablender"))
			TerraBlenderHost.initialize(level, generator, source);
		if (ModList.get().isLoaded("alexscaves"))
			AlexCavesHost.initialize(level, source);
	}

	private static final class TerraBlenderHost {
		static void initialize(ServerLevel level, NoiseBasedChunkGenerator generator, BiomeSource source) {
			// Builds a separate generator over only this source with the same settings, so
			// TerraBlender initializes this source rather than the composed chain.
			Holder.Reference<DimensionType> hostType = level.m_9598_().m_175515_(Registries.f_256787_)
				.m_246971_(BuiltinDimensionTypes.f_223538_);
			LevelUtils.initializeBiomes(level.m_9598_(), hostType, LevelStem.f_63971_,
				new NoiseBasedChunkGenerator(source, generator.m_224341_()), level.m_7328_());
		}
	}
}
