package dev.ellaren.world.mixin;

import dev.ellaren.world.descent.DescentMazeFrame;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Group;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import twilightforest.world.components.structures.TFStructureComponentOld;
import twilightforest.world.components.structures.minotaurmaze.MazeEntranceShaftComponent;

/** Top of the minotaur-maze shaft (TF's {@code MazeEntranceShaftComponent}). TF measures it against the world's
 *  sea level; a shaft marked as relative uses the bottom of its own bounding box instead. The marker is kept in
 *  the piece's NBT. */
@Mixin(value = MazeEntranceShaftComponent.class, remap = false)
public abstract class DescentMazeShaftMixin extends TFStructureComponentOld implements DescentMazeFrame {

    /**
     * Set only by descent$retainNativeFrame or from the loaded tag. While false, both redirects
     * return the generator's own value.
     */
    @Unique
    private boolean descent$relative;

    /**
     * Present only so the class compiles against the superclass constructor.
     */
    protected DescentMazeShaftMixin(StructurePieceType type, CompoundTag tag) { super(type, tag); }

    /** Structure-owned placement frame; see {@link DescentMazeFrame}. */
    @Override
    public void descent$retainNativeFrame() {
        descent$relative = true;
    }

    /**
     * Runs at RETURN of the load constructor, so for a loaded piece the flag comes from the tag
     * alone.
     */
    @Inject(method = "<init>(Lnet/minecraft/world/level/levelgen/structure/pieces/StructurePieceSerializationContext;Lnet/minecraft/nbt/CompoundTag;)V",
                    at = @At("RETURN"), remap = false)
    private void descent$load(StructurePieceSerializationContext context, CompoundTag tag, CallbackInfo ci) {
        descent$relative = tag.m_128471_("ellaren_descent_shaft");
    }

    /** Writes the marker so the relative frame survives a reload. */
    @Override
    protected void m_183620_(StructurePieceSerializationContext context, CompoundTag tag) {
        // Super writes TF's data first; the marker is added alongside it.
        super.m_183620_(context, tag);
        // Written only when set, so an unmarked shaft saves exactly as TF writes it.
        if (descent$relative) tag.m_128379_("ellaren_descent_shaft", true);
    }

    // Both spellings of postProcess and of the sea-level call (mojang-mapped and SRG); exactly one redirect applies.
    // A relative shaft reads its own bounding-box bottom in place of the sea level.
    @Redirect(method = { "postProcess", "m_213694_" },
            at = @At(value = "INVOKE", target = "Lnet/minecraft/world/level/chunk/ChunkGenerator;getSeaLevel()I"),
            require = 0, remap = false)
    @Group(name = "descentMazeDatum", min = 1, max = 1)
    private int descent$mapped(ChunkGenerator generator) {
        // require = 0 lets the spelling that finds nothing pass without an error.
        return descent$relative ? m_73547_().m_162400_() : generator.m_6337_();
    }

    /**
     * Same body as descent$mapped. The group's min 1 / max 1 makes injection fail unless exactly
     * one of the two redirects matches.
     */
    @Redirect(method = { "postProcess", "m_213694_" },
            at = @At(value = "INVOKE", target = "Lnet/minecraft/world/level/chunk/ChunkGenerator;m_6337_()I"),
            require = 0, remap = false)
    @Group(name = "descentMazeDatum", min = 1, max = 1)
    private int descent$srg(ChunkGenerator generator) {
        return descent$relative ? m_73547_().m_162400_() : generator.m_6337_();
    }
}
