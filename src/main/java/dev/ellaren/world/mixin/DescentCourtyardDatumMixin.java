package dev.ellaren.world.mixin;

import dev.ellaren.world.descent.NativeStructureAdapter;

import net.minecraft.world.level.chunk.ChunkGenerator;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Group;
import org.spongepowered.asm.mixin.injection.Redirect;

import twilightforest.world.components.structures.type.HedgeMazeStructure;
import twilightforest.world.components.structures.type.NagaCourtyardStructure;
import twilightforest.world.components.structures.type.QuestGroveStructure;

@Mixin(value = {NagaCourtyardStructure.class,
        HedgeMazeStructure.class,
        QuestGroveStructure.class}, remap = false)
public abstract class DescentCourtyardDatumMixin {
    // require = 0 lets either redirect miss on its own, while the group's min and max of 1 make it
    // fail if neither applies or if both apply.
    @Group(name = "descentCourtyardSea", min = 1, max = 1)
    @Redirect(
            method = "getFirstPiece",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/world/level/chunk/ChunkGenerator;getSeaLevel()I"),
            require = 0,
            remap = false
    )
    private int descent$mapped(ChunkGenerator generator) {
        return NativeStructureAdapter.assembling() ? 0 : generator.m_6337_();
    }

    @Group(name = "descentCourtyardSea", min = 1, max = 1)
    @Redirect(
            method = "getFirstPiece",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/world/level/chunk/ChunkGenerator;m_6337_()I"),
            require = 0,
            remap = false
    )
    private int descent$srg(ChunkGenerator generator) {
        return NativeStructureAdapter.assembling() ? 0 : generator.m_6337_();
    }
}
