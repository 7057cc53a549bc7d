/*
 * Splits StrongholdPieces' static roll state per instance. Whether an instance is managed is fixed
 * once, when construction ends, by NativeStructureAdapter.assembling(); a managed instance gets
 * its own copy of the piece weights. The field redirects in prepareStructurePieces,
 * hasMoreLimitedPieces and getNextComponent then send each read and write of the weights, running
 * total and last piece either to the instance fields or to TF's statics. As a result, a managed
 * instance's rolls neither see nor change the static state.
 */
package dev.ellaren.world.mixin;

import dev.ellaren.world.descent.NativeStructureAdapter;

import java.util.Arrays;

import org.objectweb.asm.Opcodes;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import twilightforest.world.components.structures.stronghold.StrongholdPieceWeight;
import twilightforest.world.components.structures.stronghold.StrongholdPieces;

/** Instance-local stronghold roll state. An instance created while the descent is assembling gets its own copy
 *  of the piece weights and its own running total and last piece in place of TF's static fields; any other
 *  instance keeps using the static state. */
@Mixin(value = StrongholdPieces.class, remap = false)
public abstract class DescentStrongholdStateMixin {

    @Shadow @Final private static StrongholdPieceWeight[] pieceWeightArray;
    @Shadow private static StrongholdPieceWeight lastPieceMade;
    @Shadow private static int totalWeight;

    /**
     * Never changes after construction, so every redirect below takes the same branch for the life
     * of the instance.
     */
    @Unique
    private boolean descent$managed;
    /**
     * Null for an unmanaged instance, which never reads it.
     */
    @Unique
    private StrongholdPieceWeight[] descent$weights;
    /**
     * Null until getNextComponent first stores a piece on a managed instance.
     */
    @Unique
    private StrongholdPieceWeight descent$last;
    /**
     * Starts at 0 until hasMoreLimitedPieces stores a total.
     */
    @Unique
    private int descent$total;

    @Inject(method = "<init>", at = @At("RETURN"))
    private void descent$init(CallbackInfo ci) {
        // Read only here, so assembly must already be under way when the instance is created; an
        // instance built earlier stays on the static state for good.
        this.descent$managed = NativeStructureAdapter.assembling();
        if (this.descent$managed) {
            // Each entry gets a fresh StrongholdPieceWeight built from factory, weight, limit and
            // depth, so changes made through the copies leave the static entries untouched. The
            // copy reflects the static array as it stands at construction.
            this.descent$weights = Arrays.stream(pieceWeightArray)
                    .map(p -> new StrongholdPieceWeight(p.factory, p.pieceWeight, p.instancesLimit, p.minimumDepth))
                    .toArray(StrongholdPieceWeight[]::new);
        }
    }

    @Redirect(method = "prepareStructurePieces", at = @At(value = "FIELD",
            target = "Ltwilightforest/world/components/structures/stronghold/StrongholdPieces;pieceWeightArray:"
                    + "[Ltwilightforest/world/components/structures/stronghold/StrongholdPieceWeight;",
            opcode = Opcodes.GETSTATIC))
    private StrongholdPieceWeight[] descent$weights() {
        return this.descent$managed ? this.descent$weights : pieceWeightArray;
    }

    /**
     * Reads are redirected in both methods but writes only in hasMoreLimitedPieces, so
     * getNextComponent on a managed instance sees the total its own hasMoreLimitedPieces last
     * stored, or 0 before that.
     */
    @Redirect(method = { "hasMoreLimitedPieces", "getNextComponent" },
            at = @At(value = "FIELD",
                    target = "Ltwilightforest/world/components/structures/stronghold/StrongholdPieces;"
                            + "totalWeight:I", opcode = Opcodes.GETSTATIC))
    private int descent$getTotal() {
        return this.descent$managed ? this.descent$total : totalWeight;
    }

    @Redirect(method = "hasMoreLimitedPieces",
            at = @At(value = "FIELD",
                    target = "Ltwilightforest/world/components/structures/stronghold/StrongholdPieces;"
                            + "totalWeight:I", opcode = Opcodes.PUTSTATIC))
    private void descent$setTotal(int value) {
        // Each write lands on exactly one side; a managed instance never touches the static total.
        if (this.descent$managed) this.descent$total = value;
        else totalWeight = value;
    }

    @Redirect(method = "getNextComponent",
            at = @At(value = "FIELD",
                    target = "Ltwilightforest/world/components/structures/stronghold/StrongholdPieces;"
                            + "lastPieceMade:Ltwilightforest/world/components/structures/stronghold/StrongholdPieceWeight;",
                    opcode = Opcodes.GETSTATIC))
    private StrongholdPieceWeight descent$getLast() {
        return this.descent$managed ? this.descent$last : lastPieceMade;
    }

    @Redirect(method = "getNextComponent",
            at = @At(value = "FIELD",
                    target = "Ltwilightforest/world/components/structures/stronghold/StrongholdPieces;"
                            + "lastPieceMade:Ltwilightforest/world/components/structures/stronghold/StrongholdPieceWeight;",
                    opcode = Opcodes.PUTSTATIC))
    private void descent$setLast(StrongholdPieceWeight value) {
        // Paired with the read above, so a managed instance's last piece stays between its own
        // getNextComponent calls.
        if (this.descent$managed) this.descent$last = value;
        else lastPieceMade = value;
    }
}
