package dev.ellaren.world.mixin;

import dev.ellaren.world.descent.DescentContext;
import dev.ellaren.world.descent.LakePlanner;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.level.block.BushBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = WorldGenRegion.class, remap = false)
public abstract class DescentLakePlantMixin {
    @Inject(
            method = {"setBlock(Lnet/minecraft/core/BlockPos;Lnet/minecraft/world/level/block/state/BlockState;II)Z", "m_6933_"},
            at = @At("HEAD"),
            cancellable = true,
            remap = false
    )
    private void descent$keepWater(BlockPos pos, BlockState state, int flags, int recursion, CallbackInfoReturnable<Boolean> cir) {
        if (!(state.m_60734_() instanceof BushBlock) || state.m_60819_().m_205070_(FluidTags.f_13131_)) return;
        var region = (WorldGenRegion) (Object) this;
        var world = DescentContext.get(region.m_6018_());
        if (world == null || !world.lakes().enabled()) return;
        // If the region's own check on this position fails, the placement is refused without
        // consulting the lake plan.
        if (!region.m_180807_(pos)) {
            cir.setReturnValue(false);
            return;
        }
        var replacesWater = region.m_6425_(pos).m_205070_(FluidTags.f_13131_);
        // A plant counts as unsupported when water lies directly below it and its state cannot
        // survive at this position.
        var unsupported = !replacesWater && region.m_6425_(pos.m_7495_()).m_205070_(FluidTags.f_13131_) && !state.m_60710_(region, pos);
        if (!replacesWater && !unsupported) return;
        LakePlanner.Column column = world.lakes().column(pos.m_123341_(), pos.m_123343_());
        // The column must be wet and the position above its floor and no higher than the water
        // level, plus one for unsupported plants. With water at 62, a plant replacing water is
        // refused up to Y 62, and a floating one up to Y 63.
        if (column != null && column.wet() && pos.m_123342_() > column.floor() && pos.m_123342_() <= column.water() + (unsupported ? 1 : 0)) cir.setReturnValue(false);
    }
}
