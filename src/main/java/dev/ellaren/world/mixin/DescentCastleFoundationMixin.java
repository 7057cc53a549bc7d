package dev.ellaren.world.mixin;

import dev.ellaren.world.descent.DescentCastleFrame;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArg;

import twilightforest.world.components.structures.finalcastle.FinalCastleFoundation13Component;

/**
 * The castle foundation's ground scan starts from a native y; for a piece moved into a descent
 * that start is offset by the piece's datum.
 */
@Mixin(value = FinalCastleFoundation13Component.class, remap = false)
public abstract class DescentCastleFoundationMixin {

    /**
     * Index 2 is the y handed to findGroundLevel. A native start of 80 with datum 30 scans from
     * 110.
     */
    @ModifyArg(method = {"postProcess", "m_213694_"},
               at = @At(value = "INVOKE",
                        target = "Ltwilightforest/world/components/structures/finalcastle/FinalCastleFoundation13Component;findGroundLevel(Lnet/minecraft/world/level/WorldGenLevel;Lnet/minecraft/world/level/levelgen/structure/BoundingBox;ILjava/util/function/Predicate;)I"),
               index = 2, remap = false)
    private int descent$scan(int originY) {
        DescentCastleFrame self = (DescentCastleFrame) this;
        return self.descent$hasDatum() ? originY + self.descent$datum() : originY;
    }
}
