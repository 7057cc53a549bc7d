/*
 * Intercepts the compass mod's nearest-structure search at HEAD. For targets LandmarkLocator
 * claims, it supplies the result itself and skips the original search.
 */
package dev.ellaren.world.mixin;

import com.mojang.datafixers.util.Pair;
import com.mrbysco.structurecompass.config.StructureConfig;

import dev.ellaren.world.descent.LandmarkLocator;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.levelgen.structure.Structure;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Answer compass lookups for the targets the landmark locator handles, bounded by the
 * compass's configured range. Any other lookup falls through to the compass unchanged.
 */
@Pseudo
@Mixin(targets = "com.mrbysco.structurecompass.util.StructureUtil", remap = false)
public abstract class StructureCompassMixin {

    @Inject(
            method = "findNearestMapStructure",
            at = @At("HEAD"),
            cancellable = true,
            remap = false
    )
    private static void ellaren$compass(ServerLevel level, HolderSet<Structure> targets, BlockPos pos, int radius, boolean skip,
                                                CallbackInfoReturnable<Pair<BlockPos, Holder<Structure>>> ci) {

        // When handles is false nothing is set, so the original method runs.
        if (LandmarkLocator.handles(level, targets)) {
            int range = StructureConfig.COMMON.compassRange.get();
            // The compass's configured range is passed to the locator and also applied again below
            // to the returned position.
            Pair<BlockPos, Holder<Structure>> found = LandmarkLocator.locate(level, targets, pos, radius, skip, null, range);
            // Setting a return value on this cancellable callback cancels the original search
            // either way. With range 500, a hit at distance 600 yields null, so the compass
            // reports nothing rather than falling back to its own search.
            ci.setReturnValue(found != null && found.getFirst().m_123333_(pos) <= range ? found : null);
        }
    }
}
