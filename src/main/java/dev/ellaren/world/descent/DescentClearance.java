/*
 * A placement modifier that keeps or drops a single candidate position. It asks the DescentContext
 * landmarks whether a decoration fits there under the modifier's policy. The policy is serialized
 * as a "value" object with three fields.
 */
package dev.ellaren.world.descent;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.levelgen.placement.PlacementContext;
import net.minecraft.world.level.levelgen.placement.PlacementModifier;
import net.minecraft.world.level.levelgen.placement.PlacementModifierType;

public final class DescentClearance extends PlacementModifier {
	/**
	 * The JSON names are occupies_surface, occupies_underground and additional_clearance. The
	 * codec requires all three.
	 */
	public record Policy(boolean surface, boolean underground, int additional) {
		static final Codec<Policy> CODEC = RecordCodecBuilder.create(i -> i
			.group(Codec.BOOL.fieldOf("occupies_surface").forGetter(Policy::surface),
				Codec.BOOL.fieldOf("occupies_underground").forGetter(Policy::underground),
				Codec.INT.fieldOf("additional_clearance").forGetter(Policy::additional)).apply(i, Policy::new));
	}

	/**
	 * fieldOf("value").codec() wraps the policy in an object under the key "value". xmap converts
	 * between that policy and the modifier in both directions.
	 */
	public static final Codec<DescentClearance> CODEC = Policy.CODEC.fieldOf("value")
		.xmap(DescentClearance::new, c -> c.policy).codec();

	private final Policy policy;

	public DescentClearance(Policy policy) {
		this.policy = policy;
	}

	public Stream<BlockPos> m_213676_(PlacementContext context, RandomSource random, BlockPos pos) {
		DescentContext world = DescentContext.get(context.m_191831_().m_6018_());
		// When the level has no DescentContext, the position passes through unchanged. Otherwise
		// it is kept only if landmarks.decoration accepts it, and dropped if not.
		return world == null || world.landmarks().decoration(pos, policy.surface(), this.policy.underground(), this.policy.additional())
			? Stream.of(pos)
			: Stream.empty();
	}

	public PlacementModifierType<?> m_183327_() {
		return DescentBootstrap.CLEARANCE.get();
	}
}
