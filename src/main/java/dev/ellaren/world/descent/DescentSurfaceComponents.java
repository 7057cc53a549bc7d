/*
 * Wraps a host surface rule source with a theme's converted rules, loaded from a runtime worldgen
 * document named after the theme.
 */
package dev.ellaren.world.descent;

import com.google.gson.JsonElement;
import com.mojang.serialization.JsonOps;

import net.minecraft.world.level.levelgen.SurfaceRules;

/** Prepends converted per-theme surface rules to a host rule source. */
public final class DescentSurfaceComponents {
    public static SurfaceRules.RuleSource snow(SurfaceRules.RuleSource host) {
        return add(host, "snow");
    }

    public static SurfaceRules.RuleSource highlands(SurfaceRules.RuleSource host) {
        return add(host, "highlands");
    }

    /**
     * For the name snow the document is "ellaren-descent-snow-surface.json". The component is
     * passed ahead of the host in the combining call, and any load or decode failure is rethrown
     * with the theme name in its message.
     */
    private static SurfaceRules.RuleSource add(SurfaceRules.RuleSource host, String name) {
        try {
            JsonElement surface = RuntimeWorldgenPack.document(
                    "ellaren-descent-" + name + "-surface.json");
            SurfaceRules.RuleSource component = SurfaceRules.RuleSource.f_189682_
                    .parse(JsonOps.INSTANCE, surface).getOrThrow(false, message -> {
                        throw new IllegalStateException(message);
                    });
            return SurfaceRules.m_198272_(component, host);
        } catch (Exception error) {
            throw new IllegalStateException("Converted " + name + " surface rules unavailable", error);
        }
    }
}
