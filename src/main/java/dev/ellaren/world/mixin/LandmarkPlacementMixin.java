package dev.ellaren.world.mixin;

import dev.ellaren.world.descent.DescentContext;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import twilightforest.init.TFLandmark;
import twilightforest.world.components.structures.placements.BiomeForcedLandmarkPlacement;

/** Landmark placement under the descent. TF's {@code BiomeForcedLandmarkPlacement} decides nothing there: a
 *  chunk is a placement chunk exactly when the descent's landmarks hold this landmark at that chunk. Outside the
 *  descent TF's own check runs. */
@Mixin(value = BiomeForcedLandmarkPlacement.class, remap = false)
public abstract class LandmarkPlacementMixin {

    @Inject(method = { "isPlacementChunk", "m_214090_" }, at = @At("HEAD"), cancellable = true, remap = false)
    private void ellaren$place(ChunkGeneratorStructureState state,
            int x, int z, CallbackInfoReturnable<Boolean> cir) {
        DescentContext context = DescentContext.get(state.m_255046_());
        // Without a descent context the handler returns before cancelling, so TF's own placement
        // check runs.
        if (context == null) return; // no descent: TF's placement

        // A miss cancels with false as well, so TF's check never runs under the descent.
        boolean placed = context.landmarks().at(descent$id(
                ((BiomeForcedLandmarkPlacement) (Object) this).getLandmark()), new ChunkPos(x, z)) != null;
        cir.setReturnValue(placed);
    }

    /** Descent landmark id; a few landmarks go by a different id than TF's landmark name. */
    private static String descent$id(TFLandmark landmark) {
        // Landmarks are compared by identity with TF's constants. Any other landmark uses its name
        // field as the id.
        if (landmark == TFLandmark.ICE_TOWER) {
            return "aurora_palace";
        }
        if (landmark == TFLandmark.YETI_CAVE) {
            return "yeti_cave";
        }
        if (landmark == TFLandmark.TROLL_CAVE) {
            return "troll_cave";
        }
        return landmark.name;
    }
}
