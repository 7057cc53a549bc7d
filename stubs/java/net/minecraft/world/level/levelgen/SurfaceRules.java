// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.levelgen.SurfaceRules (surface rule sources and their codecs; rules are kept as data).
package net.minecraft.world.level.levelgen;

import com.mojang.serialization.Codec;
import java.util.List;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.state.BlockState;

public class SurfaceRules {
    /** Runs the given rule sources in order, the first that applies wins. */
    public static RuleSource m_198272_(RuleSource... rules) { return new SequenceRuleSource(List.of(rules)); }

    public interface RuleSource {
        Codec<RuleSource> f_189682_ = ResourceLocation.f_135803_.dispatch("type", RuleSource::type, SurfaceRules::ruleCodec);
        /** Id of this source's type, used when encoding. */
        default ResourceLocation type() { throw new UnsupportedOperationException("Not encodable: " + getClass().getName()); }
    }

    public interface ConditionSource {
        Codec<ConditionSource> f_189803_ = ResourceLocation.f_135803_.dispatch("type", ConditionSource::type, SurfaceRules::conditionCodec);
        ResourceLocation type();
    }

    private static Codec<? extends RuleSource> ruleCodec(ResourceLocation id) {
        return switch (id.toString()) {
            case "minecraft:sequence" -> RuleSource.f_189682_.listOf().fieldOf("sequence").xmap(SequenceRuleSource::new, SequenceRuleSource::sequence).codec();
            case "minecraft:block" -> BlockState.f_61039_.fieldOf("result_state").xmap(BlockRuleSource::new, BlockRuleSource::resultState).codec();
            case "minecraft:condition" -> com.mojang.serialization.codecs.RecordCodecBuilder.<TestRuleSource>create(i -> i.group(
                    ConditionSource.f_189803_.fieldOf("if_true").forGetter(TestRuleSource::ifTrue),
                    RuleSource.f_189682_.fieldOf("then_run").forGetter(TestRuleSource::thenRun)).apply(i, TestRuleSource::new));
            case "minecraft:bandlands" -> Codec.unit(new Bandlands());
            // An unknown type throws here, where Minecraft's registry-backed dispatch reports a
            // decode error.
            default -> throw new IllegalArgumentException("Unknown surface rule type " + id);
        };
    }

    /** not, biome and stone_depth conditions keep their parameters; others are kept by type only and hold (plain engine). */
    private static Codec<? extends ConditionSource> conditionCodec(ResourceLocation id) {
        return switch (id.toString()) {
            case "minecraft:not" -> ConditionSource.f_189803_.fieldOf("invert").xmap(NotCondition::new, NotCondition::target).codec();
            case "minecraft:biome" -> ResourceLocation.f_135803_.listOf().fieldOf("biome_is").xmap(BiomeCondition::new, BiomeCondition::biomes).codec();
            case "minecraft:stone_depth" -> com.mojang.serialization.codecs.RecordCodecBuilder.<StoneDepth>create(i -> i.group(
                    Codec.INT.fieldOf("offset").forGetter(StoneDepth::offset), Codec.BOOL.fieldOf("add_surface_depth").forGetter(StoneDepth::addSurfaceDepth),
                    Codec.INT.fieldOf("secondary_depth_range").forGetter(StoneDepth::secondary), Codec.STRING.fieldOf("surface_type").forGetter(StoneDepth::surfaceType)).apply(i, StoneDepth::new));
            // Any other condition type decodes with its parameters dropped, and test treats it as
            // always true. Minecraft's conditions, such as y_above or water, test the block's
            // context.
            default -> Codec.unit(new NamedCondition(id));
        };
    }

    /** Surface depth of the plain engine (blocks under the top one that add_surface_depth reaches). */
    public static final int DEPTH = 3;
    /** The block a rule gives at the given depth below the top of a column in the biome, or null. */
    public static BlockState apply(RuleSource rule, Holder<Biome> biome, int depth) {
        if (rule instanceof BlockRuleSource b) return b.resultState();
        if (rule instanceof TestRuleSource t) return test(t.ifTrue(), biome, depth) ? apply(t.thenRun(), biome, depth) : null;
        if (rule instanceof SequenceRuleSource s) for (RuleSource r : s.sequence()) { BlockState state = apply(r, biome, depth); if (state != null) return state; }
        // Bandlands gives null here and places nothing, where Minecraft's bandlands rule lays
        // banded terracotta.
        return null;
    }
    private static boolean test(ConditionSource c, Holder<Biome> biome, int depth) {
        if (c instanceof NotCondition n) return !test(n.target(), biome, depth);
        if (c instanceof BiomeCondition b) return biome != null && b.biomes().stream().anyMatch(biome::m_203373_);
        // secondary_depth_range and surface_type are ignored, and the fixed DEPTH is used where
        // Minecraft uses a surface depth that varies by column through noise.
        if (c instanceof StoneDepth s) return depth <= s.offset() + (s.addSurfaceDepth() ? DEPTH : 0);
        return true;
    }

    public record SequenceRuleSource(List<RuleSource> sequence) implements RuleSource { public ResourceLocation type() { return new ResourceLocation("minecraft", "sequence"); } }
    public record BlockRuleSource(BlockState resultState) implements RuleSource { public ResourceLocation type() { return new ResourceLocation("minecraft", "block"); } }
    public record TestRuleSource(ConditionSource ifTrue, RuleSource thenRun) implements RuleSource { public ResourceLocation type() { return new ResourceLocation("minecraft", "condition"); } }
    public record Bandlands() implements RuleSource { public ResourceLocation type() { return new ResourceLocation("minecraft", "bandlands"); } }
    public record NotCondition(ConditionSource target) implements ConditionSource { public ResourceLocation type() { return new ResourceLocation("minecraft", "not"); } }
    public record BiomeCondition(List<ResourceLocation> biomes) implements ConditionSource { public ResourceLocation type() { return new ResourceLocation("minecraft", "biome"); } }
    public record StoneDepth(int offset, boolean addSurfaceDepth, int secondary, String surfaceType) implements ConditionSource { public ResourceLocation type() { return new ResourceLocation("minecraft", "stone_depth"); } }
    public record NamedCondition(ResourceLocation type) implements ConditionSource {}
}
