package dev.ellaren.world.mixin;

import dev.ellaren.world.descent.DescentCastleFrame;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

import twilightforest.world.components.structures.finalcastle.FinalCastleDamagedTowerComponent;

/**
 * The damaged tower's destruction uses a fixed absolute y of 64; for a piece moved into a
 * descent that y is offset by the piece's datum.
 */
@Mixin(value = FinalCastleDamagedTowerComponent.class, remap = false)
public abstract class DescentCastleDamageMixin {

    /**
     * Every 64 literal in destroyTower is replaced. A datum of -40 turns 64 into 24.
     */
    @ModifyConstant(method = "destroyTower", constant = @Constant(intValue = 64), remap = false)
    private int descent$bottom(int nativeBottom) {
        DescentCastleFrame self = (DescentCastleFrame) this;
        return self.descent$hasDatum() ? nativeBottom + self.descent$datum() : nativeBottom;
    }
}
