package dev.ellaren.world.mixin;

import dev.ellaren.world.TwilightTemplateShift;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Shadow;

import twilightforest.world.components.structures.TwilightTemplateStructurePiece;

/**
 * Moves a template piece's original placement and original box to the height of its current
 * bounding box, so the template is placed where the piece was shifted to.
 */
@Mixin(value = TwilightTemplateStructurePiece.class, remap = false)
public abstract class AnchoredTemplatePositionMixin implements TwilightTemplateShift {

    /**
     * Mutable allows this final field to be reassigned with the moved position in
     * ellaren$shiftTemplate.
     */
    @Shadow @Final @Mutable private BlockPos originalPlacement;
    @Shadow @Final private BoundingBox originalBox;

    @Override
    public void ellaren$shiftTemplate(int dy) {
        // The shift is measured from the piece's box, not taken from dy.
        int totalShift = ((StructurePiece)(Object) this).m_73547_().m_162396_() - originalBox.m_162396_();
        originalPlacement = originalPlacement.m_7918_(0, totalShift, 0);

        // The result is not kept, so originalBox must be moved in place on the final field.
        originalBox.m_162367_(0, totalShift, 0);
    }
}
