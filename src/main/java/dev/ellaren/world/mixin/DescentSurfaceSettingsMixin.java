package dev.ellaren.world.mixin;

import dev.ellaren.world.descent.DescentDensity;

import java.util.List;

import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.DensityFunction;
import net.minecraft.world.level.levelgen.DensityFunctions;
import net.minecraft.world.level.levelgen.NoiseGeneratorSettings;
import net.minecraft.world.level.levelgen.NoiseRouter;
import net.minecraft.world.level.levelgen.NoiseSettings;
import net.minecraft.world.level.levelgen.SurfaceRules;
import net.minecraftforge.fml.ModList;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

import terrablender.worldgen.surface.NamespacedSurfaceRuleSource;

/** Restores the base {@link SurfaceRules.RuleSource} beneath the namespaced sources TerraBlender wraps around it.
 *  This applies only when the noise router's final density, followed through holder bindings, is a
 *  {@link DescentDensity} and TerraBlender is loaded; every other settings instance keeps its rule source. */
@Mixin(value = NoiseGeneratorSettings.class, remap = false)
public abstract class DescentSurfaceSettingsMixin {

    /**
     * Static because it runs at HEAD of the constructor, before the instance exists. The returned
     * rule is the one the settings are built with.
     */
    @ModifyVariable(method = "<init>", at = @At("HEAD"), argsOnly = true, remap = false)
    private static SurfaceRules.RuleSource descent$restoreBase(SurfaceRules.RuleSource surfaceRule,
            NoiseSettings noiseSettings, BlockState defaultBlock, BlockState defaultFluid,
            NoiseRouter noiseRouter, SurfaceRules.RuleSource preliminarySurfaceRule,
            List<Climate.ParameterPoint> spawnTarget, int seaLevel, boolean disableMobGeneration,
            boolean aquifersEnabled, boolean oreVeinsEnabled, boolean legacyRandomSource) {
        // Follow holder bindings down to the final density function itself.
        DensityFunction terminal = noiseRouter.f_209391_();
        while (terminal instanceof DensityFunctions.HolderHolder held) terminal = held.f_208636_().m_203334_();
        // Any other terminal density leaves the rule untouched, and the TerraBlender check never
        // runs.
        if (!(terminal instanceof DescentDensity)) return surfaceRule;

        // The mod check must come first. Only this branch reaches TerraBlenderBase, so its
        // TerraBlender types are resolved only when the mod is present.
        return ModList.get().isLoaded("terrablender")
                ? TerraBlenderBase.unwrap(surfaceRule) : surfaceRule;
    }

    /** Holds the TerraBlender type references, reached only once TerraBlender is known to be loaded. Strips
     *  nested namespaced rule sources down to their base. */
    public static final class TerraBlenderBase {

        public static SurfaceRules.RuleSource unwrap(SurfaceRules.RuleSource surfaceRule) {
            SurfaceRules.RuleSource resolved = surfaceRule;
            // Loops because namespaced sources can nest. A source that is not namespaced,
            // including the first one or null, is returned as is.
            while (resolved instanceof NamespacedSurfaceRuleSource namespaced) {
                resolved = namespaced.base();
            }
            return resolved;
        }
    }
}
