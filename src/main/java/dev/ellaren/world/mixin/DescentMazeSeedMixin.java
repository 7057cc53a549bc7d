package dev.ellaren.world.mixin;

import dev.ellaren.world.descent.DescentMazeFrame;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import twilightforest.world.components.structures.TFMaze;
import twilightforest.world.components.structures.minotaurmaze.MinotaurMazeComponent;

@Mixin(value = MinotaurMazeComponent.class, remap = false)
public abstract class DescentMazeSeedMixin implements DescentMazeFrame {
    @Shadow @Final TFMaze maze;
    /**
     * The body never runs; the shadow binds calls to the target class's own setFixedMazeSeed.
     */
    @Shadow private void setFixedMazeSeed() {
        throw new AssertionError();
    }
    @Unique private boolean descent$fixed;
    @Unique private long descent$seed;

    @Override
    public void descent$retainNativeFrame() {
        // The guard makes the seed write-once, so later calls keep the first value even if the box
        // has moved since.
        if (descent$fixed) return;
        BoundingBox b = ((StructurePiece) (Object) this).m_73547_();
        // Multiplication binds before +, and + before ^, so this is (minX*K + minY*K) ^ minZ,
        // computed in long arithmetic. For box minimums (1, 2, 3): 90342903 + 180685806 =
        // 271028709, and XOR with 3 gives 271028710.
        descent$seed = b.m_162395_() * 90342903L + b.m_162396_() * 90342903L ^ b.m_162398_();
        descent$fixed = true;
    }

    @Redirect(method = "<init>(Lnet/minecraft/world/level/levelgen/structure/pieces/StructurePieceSerializationContext;Lnet/minecraft/nbt/CompoundTag;)V", at = @At(value = "INVOKE", target = "Ltwilightforest/world/components/structures/minotaurmaze/MinotaurMazeComponent;setFixedMazeSeed()V"), remap = false)
    private void descent$load(MinotaurMazeComponent piece, StructurePieceSerializationContext context, CompoundTag tag) {
        // getLong returns 0 when the key is absent, but the seed is applied only when the contains
        // check passed.
        descent$fixed = tag.m_128441_("ellaren_descent_maze_seed");
        descent$seed = tag.m_128454_("ellaren_descent_maze_seed");
        if (descent$fixed) maze.setSeed(descent$seed);
        else setFixedMazeSeed();
    }

    @Inject(method = {"addAdditionalSaveData", "m_183620_"}, at = @At("TAIL"), remap = false)
    private void descent$save(StructurePieceSerializationContext context, CompoundTag tag, CallbackInfo ci) {
        // Only marked pieces write the tag, so an unmarked piece saves without it and loads back
        // through setFixedMazeSeed.
        if (descent$fixed) tag.m_128356_("ellaren_descent_maze_seed", descent$seed);
    }
}
