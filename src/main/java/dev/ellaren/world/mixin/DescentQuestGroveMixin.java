/*
 * Lets a quest grove piece flagged through descent$retainNativeDecay keep MOSSY_BRICK_DECAY in its
 * processor list after a reload. The flag lives in a unique field. Saving writes it to the piece's
 * NBT under ellaren_descent_decay, and the end of the NBT constructor reads it back and reinserts
 * the processor. The flag has to be set before the piece is saved for it to persist; a piece that
 * is never flagged saves and loads with TF's own processor list.
 */
package dev.ellaren.world.mixin;

import dev.ellaren.world.descent.DescentQuestGroveAccess;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import twilightforest.world.components.processors.StoneBricksVariants;
import twilightforest.world.components.processors.TargetedRotProcessor;
import twilightforest.world.components.structures.QuestGrove;
import twilightforest.world.components.structures.TwilightTemplateStructurePiece;

/** Quest grove pieces marked as structure-owned keep TF's mossy-brick decay processor across save and load. */
@Mixin(value = QuestGrove.class, remap = false)
public abstract class DescentQuestGroveMixin extends TwilightTemplateStructurePiece implements DescentQuestGroveAccess {

    /**
     * Static, so this is the one processor instance shared by every grove piece; the load path
     * inserts this same object rather than building a new one.
     */
    @Shadow @Final private static TargetedRotProcessor MOSSY_BRICK_DECAY;

    /**
     * Drives both halves: it decides whether the save writes the marker and whether a load
     * reinserts the processor.
     */
    @Unique
    private boolean descent$nativeDecay;

    protected DescentQuestGroveMixin(StructurePieceType type, CompoundTag tag,
            StructurePieceSerializationContext context, StructurePlaceSettings settings) {
        super(type, tag, context, settings);
    }

    /** Structure-owned processor; see {@link DescentQuestGroveAccess}. */
    @Override
    public void descent$retainNativeDecay() {
        // Only ever set to true; nothing here clears it, so the choice holds for the life of the
        // piece and reaches disk on the next save.
        descent$nativeDecay = true;
    }

    /** On load of a marked piece, inserts the decay processor just ahead of the stone-brick variants processor. */
    @Inject(method = "<init>(Lnet/minecraft/world/level/levelgen/structure/pieces/StructurePieceSerializationContext;"
            + "Lnet/minecraft/nbt/CompoundTag;)V", at = @At("RETURN"), remap = false)
    private void descent$restore(StructurePieceSerializationContext context, CompoundTag tag, CallbackInfo ci) {
        // Runs at RETURN, so the superclass constructor has already built the processor list that
        // the insertion below edits.
        this.descent$nativeDecay = tag.m_128471_("ellaren_descent_decay");
        if (this.descent$nativeDecay) {
            // Adding at StoneBricksVariants' index pushes it and everything after it back one
            // slot, so decay is applied before the brick variants: [A, StoneBricksVariants, B]
            // becomes [A, MOSSY_BRICK_DECAY, StoneBricksVariants, B].
            this.f_73657_.m_74411_().add(
                    this.f_73657_.m_74411_().indexOf(StoneBricksVariants.INSTANCE), MOSSY_BRICK_DECAY);
        }
    }

    /** Writes the structure-owned processor marker (see {@link #descent$nativeDecay}). */
    @Override
    protected void m_183620_(StructurePieceSerializationContext context, CompoundTag tag) {
        // The super call comes first so TF's own data stays in the tag; the marker is only ever
        // written as true, so an unflagged piece's tag matches TF's.
        super.m_183620_(context, tag);
        if (this.descent$nativeDecay) tag.m_128379_("ellaren_descent_decay", true);
    }
}
