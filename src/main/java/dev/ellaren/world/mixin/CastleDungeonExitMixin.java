package dev.ellaren.world.mixin;

import dev.ellaren.world.descent.NativeStructureAdapter;

import net.minecraft.world.level.levelgen.structure.StructurePiece;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArg;

import twilightforest.world.components.structures.finalcastle.FinalCastleDungeonExitComponent;

/**
 * While a descent structure is being assembled, places the dungeon exit's stairway at a fixed
 * x offset from the exit piece's box.
 */
@Mixin(value = FinalCastleDungeonExitComponent.class, remap = false)
public abstract class CastleDungeonExitMixin {

    /**
     * Index 1 is the stairway's x. During assembly it becomes the exit box's x plus 15; a box at
     * x=100 gives 115.
     */
    @ModifyArg(method = {"addChildren", "m_214092_"},
               at = @At(value = "INVOKE",
                        target = "Ltwilightforest/world/components/structures/finalcastle/FinalCastleDungeonStepsComponent;<init>(IIIILnet/minecraft/core/Direction;)V"),
               index = 1, remap = false)
    private int descent$staircaseX(int x) {
        // Outside assembly the native x passes through unchanged.
        if (!NativeStructureAdapter.assembling()) {
            return x;
        }
        var bb = ((StructurePiece)(Object) this).m_73547_();
        return bb.m_162395_() + 15;
    }
}
