/*
 * Moves the courtyard maze generator's size constraint box vertically by the same amount as a
 * template shift, so it stays aligned with the shifted pieces.
 */
package dev.ellaren.world.mixin;

import dev.ellaren.world.TwilightTemplateShift;

import net.minecraft.world.level.levelgen.structure.BoundingBox;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

import twilightforest.world.components.structures.courtyard.StructureMazeGenerator;

/**
 * Moves the courtyard maze generator's size constraints vertically along with the template shift.
 */
@Mixin(value = StructureMazeGenerator.class, remap = false)
public abstract class DescentCourtyardBoundsMixin implements TwilightTemplateShift {

    @Shadow
    protected BoundingBox sizeConstraints;

    @Override
    public void ellaren$shiftTemplate(int dy) {
        // dy is applied as given, with x and z offsets of zero, rather than measured from a
        // bounding box.
        this.sizeConstraints.m_162367_(0, dy, 0);
    }
}
