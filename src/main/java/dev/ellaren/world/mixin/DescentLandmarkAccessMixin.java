package dev.ellaren.world.mixin;

import dev.ellaren.world.descent.NativeLandmarkAccess;

import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

import twilightforest.world.components.structures.util.LandmarkStructure;

@Mixin(value = LandmarkStructure.class, remap = false)
public interface DescentLandmarkAccessMixin extends NativeLandmarkAccess {
    /**
     * The signature must match getFirstPiece on LandmarkStructure exactly. The name is used
     * unmapped because remap is off.
     */
    @Override
    @Invoker("getFirstPiece")
    StructurePiece descent$first(Structure.GenerationContext context, RandomSource random, ChunkPos chunkPos,
                                 int x, int y, int z);
}
