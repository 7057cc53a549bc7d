// Stand-in for TerraBlender terrablender.worldgen.surface.NamespacedSurfaceRuleSource (compile-only: a base surface rule plus per-namespace rules).
package terrablender.worldgen.surface;

import java.util.Map;

import net.minecraft.world.level.levelgen.SurfaceRules;

public record NamespacedSurfaceRuleSource(SurfaceRules.RuleSource base, Map<String, SurfaceRules.RuleSource> sources) implements SurfaceRules.RuleSource {
}
