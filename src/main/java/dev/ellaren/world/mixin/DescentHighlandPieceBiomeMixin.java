package dev.ellaren.world.mixin;

import dev.ellaren.world.descent.DescentCastleFrame;
import dev.ellaren.world.descent.DescentContext;
import dev.ellaren.world.descent.DescentHighlandBiomes;

import java.util.function.Predicate;

import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraftforge.common.Tags;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import twilightforest.world.components.structures.TFStructureComponentOld;
import twilightforest.world.components.structures.finalcastle.FinalCastleDungeonRoom31Component;
import twilightforest.world.components.structures.trollcave.TrollCaveGardenComponent;

@Mixin(value = TFStructureComponentOld.class, remap = false)
public abstract class DescentHighlandPieceBiomeMixin {
    @Inject(method = "isBoundingBoxOutsideBiomes", at = @At("HEAD"), cancellable = true, remap = false)
    private void descent$biome(WorldGenLevel level, Predicate<Biome> predicate, CallbackInfoReturnable<Boolean> ci) {
        var world = DescentContext.get(level.m_6018_());
        // Outside descent levels, and for every other piece type, the native biome check runs
        // unchanged.
        if (world == null) return;
        var piece = (Object) this;
        if (piece instanceof TrollCaveGardenComponent || piece instanceof FinalCastleDungeonRoom31Component) {
            // The value is negated because this method answers "outside", while fits answers
            // whether the box fits. The boolean argument tells fits which of the two piece kinds
            // it is checking.
            ci.setReturnValue(!DescentHighlandBiomes.fits(world, ((StructurePiece) piece).m_73547_(), piece instanceof TrollCaveGardenComponent));
        }
    }

    @ModifyVariable(method = "fillWithBlocks(Lnet/minecraft/world/level/WorldGenLevel;Lnet/minecraft/world/level/levelgen/structure/BoundingBox;IIIIIILnet/minecraft/world/level/block/state/BlockState;Lnet/minecraft/world/level/block/state/BlockState;Ljava/util/function/Predicate;)V", at = @At("HEAD"), argsOnly = true, remap = false)
    private Predicate<BlockState> descent$hostRock(Predicate<BlockState> original) {
        // The && evaluates left to right, so the cast to DescentCastleFrame is only reached for
        // dungeon room pieces.
        if ((Object) this instanceof FinalCastleDungeonRoom31Component && ((DescentCastleFrame) this).descent$hasDatum()) {
            // The original predicate is still tested first, so every state it accepted stays
            // accepted; the tags only add matches.
            return state -> original.test(state) || state.m_204336_(BlockTags.f_13061_) || state.m_204336_(Tags.Blocks.ORES);
        }
        return original;
    }
}
