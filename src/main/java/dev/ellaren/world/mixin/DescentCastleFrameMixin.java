package dev.ellaren.world.mixin;

import dev.ellaren.world.descent.DescentCastleFrame;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import twilightforest.world.components.structures.TFStructureComponent;
import twilightforest.world.components.structures.finalcastle.FinalCastleDungeonRoom31Component;

/**
 * Records whether a castle piece was shifted into a descent layout, and by how much.
 *
 * Both values are saved with the piece only once it has been shifted; a dungeon room also saves
 * its level alongside them.
 */
@Mixin(value = TFStructureComponent.class, remap = false)
public abstract class DescentCastleFrameMixin implements DescentCastleFrame {

    /**
     * Set on any shift, even if later shifts bring the datum back to 0. The datum is then still
     * saved and applied.
     */
    @Unique private boolean descent$castle;
    @Unique private int descent$datum;

    @Override
    public boolean descent$hasDatum() {
        return this.descent$castle;
    }

    @Override
    public int descent$datum() {
        return this.descent$datum;
    }

    @Override
    public void descent$shiftDatum(int dy) {
        this.descent$castle = true;
        // Shifts accumulate: 10 then -4 leave a datum of 6.
        this.descent$datum += dy;
    }

    /** Restores the datum, and a dungeon room's level, when the piece is loaded from NBT. */
    @Inject(method = "<init>(Lnet/minecraft/world/level/levelgen/structure/pieces/StructurePieceType;Lnet/minecraft/nbt/CompoundTag;)V", at = @At("TAIL"), remap = false)
    private void descent$load(StructurePieceType type, CompoundTag tag, CallbackInfo ci) {
        // Whether the piece counts as shifted is read from the datum key, which save writes only
        // for shifted pieces. Without the key the datum reads as 0.
        this.descent$castle = tag.m_128441_("ellaren_descent_castle_datum");
        this.descent$datum = tag.m_128451_("ellaren_descent_castle_datum");

        // A room's level is read only under the same condition that save uses to write it.
        if (this.descent$castle && (Object) this instanceof FinalCastleDungeonRoom31Component room) {
            room.level = tag.m_128451_("ellaren_descent_dungeon_level");
        }
    }

    /**
     * Unshifted pieces write no extra keys, so their saved form matches the native one.
     */
    @Inject(method = {"addAdditionalSaveData", "m_183620_"}, at = @At("TAIL"), remap = false)
    private void descent$save(StructurePieceSerializationContext context, CompoundTag tag, CallbackInfo ci) {
        if (this.descent$castle) {
            tag.m_128405_("ellaren_descent_castle_datum", this.descent$datum);

            if ((Object) this instanceof FinalCastleDungeonRoom31Component room) {
                tag.m_128405_("ellaren_descent_dungeon_level", room.level);
            }
        }
    }
}
