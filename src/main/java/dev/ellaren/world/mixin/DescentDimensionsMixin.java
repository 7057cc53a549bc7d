package dev.ellaren.world.mixin;

import dev.ellaren.world.descent.DescentWorldBootstrap;

import net.minecraft.core.Registry;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.levelgen.WorldDimensions;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = WorldDimensions.class, remap = false)
public class DescentDimensionsMixin {
    /**
     * Runs after bake has produced the complete dimension set. The expanded set replaces it only
     * when descent is enabled for new worlds. Otherwise the baked result is returned untouched.
     */
    @Inject(method = {"bake", "m_245300_"}, at = @At("RETURN"), cancellable = true, remap = false)
    private void ellaren$descent(Registry<LevelStem> dimensions, CallbackInfoReturnable<WorldDimensions.Complete> result) {
        if (DescentWorldBootstrap.enabledForNewWorlds()) {
            result.setReturnValue(DescentWorldBootstrap.expand(result.getReturnValue()));
        }
    }
}
