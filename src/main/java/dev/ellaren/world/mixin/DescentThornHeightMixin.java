package dev.ellaren.world.mixin;

import dev.ellaren.world.descent.DescentContext;

import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.levelgen.Heightmap;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

import twilightforest.util.WorldUtil;
import twilightforest.world.components.feature.ThornFeature;

/** Thorn-growth origin in the descent. In place of TF's {@code WorldUtil.getBaseHeight}, a descent world starts
 *  the thorns one block above the descent terrain's ground height for the column; any other world keeps TF's
 *  own reading. */
@Mixin(value = ThornFeature.class, remap = false)
public class DescentThornHeightMixin {

    @Redirect(method = "placeThorns", at = @At(value = "INVOKE",
            target = "Ltwilightforest/util/WorldUtil;getBaseHeight(Lnet/minecraft/world/level/LevelAccessor;"
                    + "IILnet/minecraft/world/level/levelgen/Heightmap$Types;)I"), remap = false)
    private int descent$surface(LevelAccessor level, int x, int z, Heightmap.Types types) {
        // Only a WorldGenLevel can supply the descent context. Other LevelAccessor values fall
        // through to TF's reading.
        if (level instanceof WorldGenLevel generation) {
            DescentContext context = DescentContext.get(generation.m_6018_());
            // A ground height of 70 starts the thorns at 71. The Heightmap type TF asked for is
            // not used here.
            if (context != null) return context.terrain().groundAboveSea(x, z) + 1;
        }
        return WorldUtil.getBaseHeight(level, x, z, types);
    }
}
