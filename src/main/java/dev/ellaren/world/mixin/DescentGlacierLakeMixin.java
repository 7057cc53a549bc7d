/*
 * Lets the mod's glacier and lake builders change each chunk once the host generator's surface
 * step has finished, using the Descent context tied to that chunk's random state.
 */
package dev.ellaren.world.mixin;

import dev.ellaren.world.descent.DescentContext;
import dev.ellaren.world.descent.DescentGlacier;
import dev.ellaren.world.descent.DescentLake;

import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator;
import net.minecraft.world.level.levelgen.RandomState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Builds the planned glaciers and lakes of each chunk at the surface step, before the carvers run (they mark the carving masks). */
@Mixin(value = NoiseBasedChunkGenerator.class, remap = false)
public abstract class DescentGlacierLakeMixin {
    /**
     * Both method names are listed so that the injection matches whichever one the runtime uses;
     * TAIL runs after the host surface rules.
     */
    @Inject(method = {"buildSurface", "m_214194_"}, at = @At("TAIL"), remap = false)
    private void descent$glaciersAndLakes(WorldGenRegion region, StructureManager structures, RandomState random, ChunkAccess chunk, CallbackInfo ci) {
        DescentContext world = DescentContext.get(random);
        // When there is no Descent context for this random state, the chunk keeps the host surface
        // unchanged.
        if (world == null) return;
        DescentGlacier.build(world, chunk);
        DescentLake.build(world, chunk);
    }
}
