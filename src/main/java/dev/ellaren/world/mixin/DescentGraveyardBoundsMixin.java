package dev.ellaren.world.mixin;

import dev.ellaren.world.descent.DescentContext;

import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.structure.BoundingBox;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

import twilightforest.world.components.feature.templates.GraveyardFeature;

@Mixin(value = GraveyardFeature.class, remap = false)
public abstract class DescentGraveyardBoundsMixin {
    @Redirect(
            method = {"place", "m_142674_"},
            at = @At(value = "NEW", target = "net/minecraft/world/level/levelgen/structure/BoundingBox"),
            remap = false
    )
    private BoundingBox descent$bounds(int minX, int minY, int minZ, int maxX, int maxY, int maxZ, FeaturePlaceContext<?> context) {
        WorldGenLevel level = context.m_159774_();
        // Outside descent levels the box is built exactly as requested. Inside one, X and Z are
        // kept and Y runs from the minimum build height to one below the maximum; for example, a
        // level with min -64 and max 320 gets Y -64 to 319.
        return DescentContext.get(level.m_6018_()) == null ? new BoundingBox(minX, minY, minZ, maxX, maxY, maxZ) : new BoundingBox(minX, level.m_141937_(), minZ, maxX, level.m_151558_() - 1, maxZ);
    }
}
