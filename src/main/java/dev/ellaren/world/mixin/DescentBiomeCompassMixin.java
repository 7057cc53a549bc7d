package dev.ellaren.world.mixin;

import dev.ellaren.world.descent.DescentContext;
import dev.ellaren.world.descent.DescentProfile;
import dev.ellaren.world.descent.ThemeSpec;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * In a descent, the compass searches biomes that belong to a theme's components, the stream or
 * the lake at a single height 4 blocks below the build limit. A biome that is a theme's
 * underground biome keeps the native search heights.
 * Forward-reference mixin: a no-op when the compass mod is absent.
 */
@Pseudo
@Mixin(targets = "com.chaosthedude.naturescompass.util.BiomeSearchWorker", remap = false)
public abstract class DescentBiomeCompassMixin {

    @Shadow(remap = false) private ServerLevel level;
    @Shadow(remap = false) private ResourceLocation biomeKey;
    @Shadow(remap = false) private int[] yValues;

    /**
     * Runs after construction, so the new yValues replace the native search heights.
     */
    @Inject(method = "<init>", at = @At("RETURN"), remap = false)
    private void descent$surfaceSearch(CallbackInfo ci) {
        DescentContext context = DescentContext.get(this.level);
        if (context == null || this.biomeKey == null) return;

        DescentProfile profile = context.source().profile();
        String target = this.biomeKey.toString();

        boolean surface = false;
        for (ThemeSpec theme : profile.effectiveThemes()) {
            // An underground match returns at once, even if an earlier theme had already marked
            // the biome as surface.
            if (theme.effectiveBiomes().underground().equals(target)) return;

            // Component keys are compared as ResourceLocations; the other checks compare strings.
            if (theme.componentKeys().stream().anyMatch(key -> key.m_135782_().equals(this.biomeKey)))
                surface = true;
        }
        // Stream and lake are checked only if no theme named the biome as underground.
        if (profile.stream().filter(stream -> stream.biome().equals(target)).isPresent() || profile.lake().filter(lake -> lake.biome().equals(target)).isPresent()) surface = true;

        // A build limit of 320 leaves a single search height of 316.
        if (surface) this.yValues = new int[]{ this.level.m_151558_() - 4 };
    }
}
