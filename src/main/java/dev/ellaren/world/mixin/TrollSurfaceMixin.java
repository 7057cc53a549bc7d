/*
 * Replaces the troll cave's surface feature placement when a descent is bound to the level. The
 * column is taken from the piece's own offset, the height comes from the descent's landmark
 * ground, and the configured feature is placed there. Without a descent the native method runs
 * unchanged.
 */
package dev.ellaren.world.mixin;

import dev.ellaren.world.descent.DescentContext;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.structure.BoundingBox;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import twilightforest.world.components.structures.TFStructureComponentOld;
import twilightforest.world.components.structures.trollcave.TrollCaveMainComponent;

/**
 * Under the descent, place the troll cave's surface features at the descent's ground.
 */
@Mixin(value = TrollCaveMainComponent.class, remap = false)
public abstract class TrollSurfaceMixin {

    @Inject(method = "generateAtSurface", at = @At("HEAD"), cancellable = true, remap = false)
    private void ellaren$surface(WorldGenLevel world, ChunkGenerator generator, ResourceKey<ConfiguredFeature<?, ?>> feature, RandomSource random, int x, int z, BoundingBox writeBounds, CallbackInfo ci) {

        // No descent context means the callback is not cancelled, so the original surface
        // placement proceeds.
        DescentContext descent = DescentContext.get(world.m_6018_());
        if (descent == null)
            return;

        TFStructureComponentOld nativePiece = (TFStructureComponentOld) (Object) this;
        // Converts the piece-relative x and z through the piece's offset into world coordinates.
        BlockPos local = nativePiece.getBlockPosWithOffset(x, 0, z);
        // Only the height is replaced: y comes from the descent's ground at that world column,
        // ignoring the surface the native method would use.
        BlockPos p = new BlockPos(local.m_123341_(), descent.landmarks().ground(local.m_123341_(), local.m_123343_()), local.m_123343_());

        // The feature is placed only when writeBounds contains the position, keeping writes inside
        // the region being generated.
        if (writeBounds.m_71051_(p)) {
            world.m_9598_()
                    .m_175515_(Registries.f_256911_)
                    .m_123013_(feature)
                    .m_224953_(world, generator, random, p);
        }

        // Cancels whenever a descent exists, even if nothing was placed, so the native placement
        // never also runs at its own height.
        ci.cancel();
    }
}
