package dev.ellaren.world.mixin;

import dev.ellaren.world.descent.DescentContext;
import dev.ellaren.world.descent.NativeStructureAdapter;

import java.util.Optional;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.levelgen.structure.Structure;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import twilightforest.world.components.structures.util.LandmarkStructure;

/** Landmark generation points under the descent. The structure's registry path is looked up in the descent's
 *  landmarks at the chunk being generated; a hit yields a stub at the landmark's locate position whose pieces
 *  come from {@link NativeStructureAdapter.Snapshot#restore}, and a miss yields no structure. Outside the descent
 *  TF's own search runs. */
@Mixin(value = LandmarkStructure.class, remap = false)
public abstract class LandmarkStructureMixin {

    @Inject(method = { "findGenerationPoint", "m_214086_" }, at = @At("HEAD"), cancellable = true, remap = false)
    private void ellaren$start(Structure.GenerationContext context,
            CallbackInfoReturnable<Optional<Structure.GenerationStub>> cir) {
        DescentContext descent = DescentContext.get(context.f_226624_());
        // Without a descent context, returns before cancelling, so TF's own search runs.
        if (descent == null) return; // no descent: TF's search

        ResourceLocation key = context.f_226621_().m_175515_(Registries.f_256944_)
                .m_7981_((Structure) (Object) this);
        // A miss returns an empty Optional, which cancels TF's search rather than falling back to
        // it.
        NativeStructureAdapter.Snapshot site = descent.landmarks().at(key.m_135815_(), context.f_226628_());
        // restore runs only when the stub's pieces are built, not here. Every piece it yields is
        // added to the builder.
        cir.setReturnValue(site == null ? Optional.empty()
                : Optional.of(new Structure.GenerationStub(site.locatePos(),
                        b -> site.restore(descent.level()).f_192741_().forEach(b::m_142679_))));
    }
}
