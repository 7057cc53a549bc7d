/*
 * Gives twilight template components a way, through the TwilightTemplateShift interface, to move
 * their stored template placement vertically. The two shadowed positions are shifted in one call.
 */
package dev.ellaren.world.mixin;

import dev.ellaren.world.TwilightTemplateShift;

import net.minecraft.core.BlockPos;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

import twilightforest.world.components.structures.TFStructureComponentTemplate;

@Mixin(value = TFStructureComponentTemplate.class, remap = false)
public abstract class TemplatePositionMixin implements TwilightTemplateShift {

    @Shadow protected BlockPos templatePosition;

    @Shadow protected BlockPos rotatedPosition;

    /**
     * Both positions get the same y offset so they stay consistent with each other. A dy of 0
     * changes nothing and a negative dy moves the template down.
     */
    @Override
    public void ellaren$shiftTemplate(int dy) {
        this.templatePosition = this.templatePosition.m_7918_(0, dy, 0);
        this.rotatedPosition = this.rotatedPosition.m_7918_(0, dy, 0);
    }
}
