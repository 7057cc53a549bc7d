package dev.ellaren.world.mixin;

import dev.ellaren.world.descent.DescentContext;
import dev.ellaren.world.descent.DescentHillShape;
import dev.ellaren.world.descent.DescentHydraShape;
import dev.ellaren.world.descent.DescentTrollClouds;
import dev.ellaren.world.descent.DescentYetiShape;
import dev.ellaren.world.descent.NativeStructureAdapter;

import java.util.EnumSet;

import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.StructurePiece;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = NoiseBasedChunkGenerator.class, remap = false)
public abstract class DescentHillSurfaceMixin {
    @Inject(
            method = {"buildSurface(Lnet/minecraft/server/level/WorldGenRegion;Lnet/minecraft/world/level/StructureManager;Lnet/minecraft/world/level/levelgen/RandomState;Lnet/minecraft/world/level/chunk/ChunkAccess;)V", "m_214194_"},
            at = @At("TAIL"),
            remap = false
    )
    private void descent$clouds(WorldGenRegion region, StructureManager structures, RandomState random, ChunkAccess chunk, CallbackInfo ci) {
        // DescentContext is looked up by the RandomState here; a generator that is not running a
        // descent world gets null, and the hook returns.
        DescentContext world = DescentContext.get(random);
        if (world == null) return;
        for (NativeStructureAdapter.Snapshot site : world.landmarks().near(chunk.m_7697_().m_151390_(), chunk.m_7697_().m_151393_())) {
            // The overlap test compares the site's bounds with the chunk's minimum and maximum
            // block X and Z, so a candidate from near() is used only if it touches this chunk's
            // columns.
            if (site.id().equals("troll_cave") && site.bounds().m_71019_(chunk.m_7697_().m_45604_(), chunk.m_7697_().m_45605_(), chunk.m_7697_().m_45608_(), chunk.m_7697_().m_45609_())) {
                // The snapshot is restored into fresh pieces on every call, once per overlapping
                // chunk, and only pieces implementing DescentTrollClouds act.
                for (StructurePiece piece : site.restore(world.level()).f_192741_()) if (piece instanceof DescentTrollClouds cloud) {
                    cloud.sculpt(chunk);
                }
            }
        }
    }

    @Inject(
            method = {"buildSurface(Lnet/minecraft/server/level/WorldGenRegion;Lnet/minecraft/world/level/StructureManager;Lnet/minecraft/world/level/levelgen/RandomState;Lnet/minecraft/world/level/chunk/ChunkAccess;)V", "m_214194_"},
            at = @At("HEAD"),
            remap = false
    )
    private void descent$hills(WorldGenRegion region, StructureManager structures, RandomState random, ChunkAccess chunk, CallbackInfo ci) {
        DescentContext world = DescentContext.get(random);
        if (world == null) return;
        var changed = false;
        for (NativeStructureAdapter.Snapshot site : world.landmarks().near(chunk.m_7697_().m_151390_(), chunk.m_7697_().m_151393_())) {
            // The suffix check accepts every id ending in "hollow_hill", while "hydra_lair" and
            // "yeti_cave" must match exactly. A site must also overlap the chunk.
            if ((!site.id().endsWith("hollow_hill") && !site.id().equals("hydra_lair") && !site.id().equals("yeti_cave")) || !site.bounds().m_71019_(chunk.m_7697_().m_45604_(), chunk.m_7697_().m_45605_(), chunk.m_7697_().m_45608_(), chunk.m_7697_().m_45609_())) continue;
            for (StructurePiece piece : site.restore(world.level()).f_192741_()) {
                // The three instanceof checks are independent, so a piece implementing more than
                // one shape sculpts once for each.
                if (piece instanceof DescentHillShape hill) {
                    hill.sculpt(world, chunk);
                    changed = true;
                }
                if (piece instanceof DescentHydraShape hydra) {
                    hydra.sculpt(world, chunk);
                    changed = true;
                }
                if (piece instanceof DescentYetiShape yeti) {
                    yeti.sculpt(world, chunk);
                    changed = true;
                }
            }
        }
        // Only the two worldgen heightmaps are recomputed, and only when some sculpt ran, so later
        // generation reads heights from the reshaped terrain.
        if (changed) Heightmap.m_64256_(chunk, EnumSet.of(Heightmap.Types.WORLD_SURFACE_WG, Heightmap.Types.OCEAN_FLOOR_WG));
    }
}
