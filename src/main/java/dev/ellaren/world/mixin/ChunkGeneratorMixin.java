package dev.ellaren.world.mixin;

import com.mojang.datafixers.util.Pair;

import dev.ellaren.world.descent.DescentBiomeSource;
import dev.ellaren.world.descent.DescentContext;
import dev.ellaren.world.descent.LandmarkLocator;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.random.WeightedRandomList;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.MobSpawnSettings;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.Structure;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import twilightforest.world.components.chunkgenerators.ChunkGeneratorTwilight;

/**
 * Routes structure locating and mob spawn lookups through the descent when the level or the
 * biome source belongs to one.
 */
@Mixin(value = ChunkGenerator.class, remap = false)
public abstract class ChunkGeneratorMixin {

    /** Landmarks handled by {@link LandmarkLocator} are answered before the native search runs. */
    @Inject(method = {"findNearestMapStructure", "m_223037_"}, at = @At("HEAD"), cancellable = true, remap = false)
    private void ellaren$locateTwilight(ServerLevel level, HolderSet<Structure> targets, BlockPos pos, int searchRadius, boolean skipGenerated, CallbackInfoReturnable<Pair<BlockPos, Holder<Structure>>> cir) {
        // The prior result is null and the bound is infinite, so the locator alone decides.
        // setReturnValue cancels the native search.
        if (LandmarkLocator.handles(level, targets)) cir.setReturnValue(LandmarkLocator.locate(level, targets, pos, searchRadius, skipGenerated, null, Double.POSITIVE_INFINITY));
    }

    /**
     * Runs at RETURN so the native result can be handed to the locator.
     */
    @Inject(method = {"findNearestMapStructure", "m_223037_"}, at = @At("RETURN"), cancellable = true, remap = false)
    private void ellaren$locate(ServerLevel level, HolderSet<Structure> targets, BlockPos pos, int searchRadius, boolean skipGenerated, CallbackInfoReturnable<Pair<BlockPos, Holder<Structure>>> cir) {
        if (DescentContext.get(level) == null) return;                 // not a descent
        // Skipping these keeps the HEAD answer from being replaced by a second locate.
        if (LandmarkLocator.handles(level, targets)) return;           // already answered at HEAD
        // Other targets pass the native result on to the locator.
        cir.setReturnValue(LandmarkLocator.locate(level, targets, pos, searchRadius, skipGenerated, cir.getReturnValue(), Double.POSITIVE_INFINITY));
    }

    /** On a descent biome source, spawns come from Twilight Forest's spawn gathering; a null result
     *  leaves the native lookup in place. */
    @Inject(method = {"getMobsAt", "m_223133_"}, at = @At("HEAD"), cancellable = true, remap = false)
    private void ellaren$spawns(Holder<Biome> biome, StructureManager structures, MobCategory category, BlockPos pos, CallbackInfoReturnable<WeightedRandomList<MobSpawnSettings.SpawnerData>> cir) {
        // Only the generator's biome source is checked, not the level. Any source without a
        // descent keeps native spawns.
        if (DescentBiomeSource.find(((ChunkGenerator)(Object) this).m_62218_()) == null) return;
        // The gathering gets null as its first argument, and the biome holder passed in goes
        // unused.
        List<MobSpawnSettings.SpawnerData> permitted = ChunkGeneratorTwilight.gatherPotentialSpawns(null, structures, category, pos);
        // A non-null but empty list still overrides, which leaves no spawns.
        if (permitted != null) cir.setReturnValue(WeightedRandomList.m_146328_(permitted));
    }
}
