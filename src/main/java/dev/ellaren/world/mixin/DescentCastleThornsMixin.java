package dev.ellaren.world.mixin;

import dev.ellaren.world.descent.DescentCastleFrame;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

import twilightforest.world.components.structures.finalcastle.FinalCastleFoundation13ComponentThorns;

/**
 * The thorn vines use a fixed absolute y of 90; for a piece moved into a descent that y is
 * offset by the piece's datum.
 */
@Mixin(value = FinalCastleFoundation13ComponentThorns.class, remap = false)
public abstract class DescentCastleThornsMixin {

    /**
     * Every 90 literal in makeThornVine is replaced. A datum of 12 gives 102, and unshifted pieces
     * keep 90.
     */
    @ModifyConstant(method = "makeThornVine", constant = @Constant(intValue = 90), remap = false)
    private int descent$bottom(int nativeBottom) {
        DescentCastleFrame self = (DescentCastleFrame) this;
        return self.descent$hasDatum() ? nativeBottom + self.descent$datum() : nativeBottom;
    }
}
