// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.levelgen.SurfaceRules (surface rule sources and their codecs; rules are kept as data).
package net.minecraft.world.level.levelgen;

import com.mojang.serialization.Codec;
import java.util.List;
import net.minecraft.resources.ResourceLocation;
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
            default -> throw new IllegalArgumentException("Unknown surface rule type " + id);
        };
    }

    /** Conditions are kept by type only; their parameters are read by the (later) surface engine. */
    private static Codec<? extends ConditionSource> conditionCodec(ResourceLocation id) {
        if (id.toString().equals("minecraft:not")) return ConditionSource.f_189803_.fieldOf("invert").xmap(NotCondition::new, NotCondition::target).codec();
        return Codec.unit(new NamedCondition(id));
    }

    public record SequenceRuleSource(List<RuleSource> sequence) implements RuleSource { public ResourceLocation type() { return new ResourceLocation("minecraft", "sequence"); } }
    public record BlockRuleSource(BlockState resultState) implements RuleSource { public ResourceLocation type() { return new ResourceLocation("minecraft", "block"); } }
    public record TestRuleSource(ConditionSource ifTrue, RuleSource thenRun) implements RuleSource { public ResourceLocation type() { return new ResourceLocation("minecraft", "condition"); } }
    public record Bandlands() implements RuleSource { public ResourceLocation type() { return new ResourceLocation("minecraft", "bandlands"); } }
    public record NotCondition(ConditionSource target) implements ConditionSource { public ResourceLocation type() { return new ResourceLocation("minecraft", "not"); } }
    public record NamedCondition(ResourceLocation type) implements ConditionSource {}
}
