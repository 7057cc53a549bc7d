/*
 * Declares a hook that builds a native landmark's first structure piece for one chunk and position
 * from a generation context and random source.
 */
package dev.ellaren.world.descent;

import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;

/**
 * Creates the first piece of a native landmark.
 */
public interface NativeLandmarkAccess {
	StructurePiece descent$first(Structure.GenerationContext context, RandomSource rand, ChunkPos chunk, int x, int y, int z);
}
