package dev.ellaren.world.mixin;

import dev.ellaren.world.descent.DescentWorldBootstrap;

import net.minecraft.core.Registry;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.levelgen.WorldDimensions;
import net.minecraft.world.level.storage.LevelStorageSource;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/** Bakes the dimensions of a save as it is read with new-world conversion off, so an existing world keeps the
 *  generator it was made with. */
@Mixin(value = LevelStorageSource.class, remap = false)
public class DescentSavedDimensionsMixin {
    @Redirect(method = "getLevelData", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/level/levelgen/WorldDimensions;m_245300_(Lnet/minecraft/core/Registry;)Lnet/minecraft/world/level/levelgen/WorldDimensions$Complete;"), remap = false)
    private static WorldDimensions.Complete descent$bakeSaved(WorldDimensions dimensions, Registry<LevelStem> registry) {
        return DescentWorldBootstrap.bakeSaved(dimensions, registry);
    }
}
