/*
 * A cave carver built on TFCavesCarver. It raises the start height of rooms and of tunnel segments
 * with index 0 by the host terrain height minus sea level, so caves follow the terrain's shape.
 * Each block the parent asks to carve must pass extra checks: terrain weight, distance below a
 * ceiling, a margin above the chunk's m_141937_() value, landmark protection, and any fluid
 * matching FluidTags.f_13131_ next to it in the same chunk. Only then is it carved. Around each
 * carved block, the highlands variant seeds TROLLSTEINN into neighbours in a block tag. The plain
 * variant replaces a tagged block above with one of three blocks.
 */
package dev.ellaren.world.descent;

import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.CarvingMask;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.levelgen.Aquifer;
import net.minecraft.world.level.levelgen.DensityFunction;
import net.minecraft.world.level.levelgen.carver.CarverConfiguration;
import net.minecraft.world.level.levelgen.carver.CarvingContext;
import net.minecraft.world.level.levelgen.carver.CaveCarverConfiguration;

import org.apache.commons.lang3.mutable.MutableBoolean;

import twilightforest.init.TFBlocks;
import twilightforest.world.components.TFCavesCarver;

public final class DescentCaves extends TFCavesCarver {
	/**
	 * The flag is kept here and also passed to the parent constructor. It chooses the ceiling
	 * source and the decoration branch in carveBlock.
	 */
	private final boolean highlands;

	public DescentCaves() {
		this(false);
	}

	public DescentCaves(boolean highlands) {
		super(CaveCarverConfiguration.f_159154_, highlands);
		this.highlands = highlands;
	}

	protected void createRoom(CarvingContext context, CaveCarverConfiguration config, ChunkAccess chunk, Function<BlockPos, Holder<Biome>> biomes,
		Aquifer aquifer, double x, double y, double z, float radius, double yScale, CarvingMask mask, CarveSkipChecker skip) {
		DescentContext world = DescentContext.get(context.m_224851_());
		// Without a DescentContext for the level, the room is not carved at all.
		if (world == null)
			return;
		// Example: a host height of 90 with sea level 64 moves the room up by 26 blocks.
		y += world.terrain().host().sample((int) x, (int) z).height() - world.heights().seaLevel();
		super.createRoom(context, config, chunk, biomes, aquifer, x, y, z, radius, yScale, mask, skip);
	}

	protected void createTunnel(CarvingContext context, CaveCarverConfiguration config, ChunkAccess chunk, Function<BlockPos, Holder<Biome>> biomes,
		long seed, Aquifer aquifer, double x, double y, double z, double horizontal, double vertical, float thickness, float yaw,
		float pitch, int index, int count, double yScale, CarvingMask mask, CarveSkipChecker skip) {
		DescentContext world = DescentContext.get(context.m_224851_());
		if (world == null)
			return;
		// The shift is applied only when index is 0. Calls with a nonzero index keep the y they
		// are given.
		if (index == 0)
			y += world.terrain().host().sample((int) x, (int) z).height() - world.heights().seaLevel();
		super.createTunnel(context, config, chunk, biomes, seed, aquifer, x, y, z, horizontal, vertical, thickness, yaw, pitch, index, count,
			yScale, mask, skip);
	}

	protected boolean carveBlock(CarvingContext context, CaveCarverConfiguration config, ChunkAccess chunk, Function<BlockPos, Holder<Biome>> biomes,
		CarvingMask mask, BlockPos.MutableBlockPos pos, BlockPos.MutableBlockPos posUp, Aquifer aquifer, MutableBoolean surface) {
		DescentContext world = DescentContext.get(context.m_224851_());
		if (world == null)
			return false;
		var sample = world.terrain().sample(pos.m_123341_(), pos.m_123343_());
		double ceiling = this.highlands ? world.terrain().groundAboveSea(pos.m_123341_(), pos.m_123343_()) : sample.hostHeight();
		// Carving is refused in several cases. It is refused where the terrain sample weight is
		// below 0.15, or within 4 blocks of the ceiling. It is also refused less than 6 above the
		// chunk's m_141937_() value, or where landmarks block carvers.
		if (sample.weight() < 0.15 || pos.m_123342_() > ceiling - 4 || pos.m_123342_() < chunk.m_141937_() + 6 ||
			world.landmarks().blocksCarver(pos))
			return false;
		BlockState state = chunk.m_8055_(pos);
		if(!canReplaceBlock(config, state)) return false;
		// The aquifer is asked for the state at this point with density 0. Carving goes ahead only
		// for a non-null result whose fluid state passes m_76178_().
		BlockState replacement = aquifer.m_207104_(new DensityFunction.SinglePointContext(pos.m_123341_(), pos.m_123342_(), pos.m_123343_()), 0);
		if (replacement != null && replacement.m_60819_().m_76178_()) {
			for (Direction direction : Direction.values()) {
				BlockPos neighbor = pos.m_121945_(direction);
				// The >> 4 comparisons keep the check to neighbours inside this chunk. Any
				// in-chunk neighbour whose fluid matches FluidTags.f_13131_ stops the carve, and
				// neighbours in other chunks are not read.
				if ((neighbor.m_123341_() >> 4) == chunk.m_7697_().f_45578_ && (neighbor.m_123343_() >> 4) == chunk.m_7697_().f_45579_ &&
					chunk.m_6425_(neighbor).m_205070_(FluidTags.f_13131_))
					return false;
			}

			// The carved position is set to the inherited f_64980_ state.
			chunk.m_6978_(pos, f_64980_, false);
			if (this.highlands) {
				for (Direction direction : Direction.values()) {
					BlockPos neighbor = pos.m_121945_(direction);
					if ((neighbor.m_123341_() >> 4) != chunk.m_7697_().f_45578_ || (neighbor.m_123343_() >> 4) != chunk.m_7697_().f_45579_ ||
						!chunk.m_8055_(neighbor).m_204336_(BlockTags.f_13061_))
						continue;
					// deterministic choice from position, direction and world seed
					long value = world.level().m_7328_() ^ pos.m_121878_() * -7046029254386353131L ^
						direction.ordinal() * -4417276706812531889L;
					// The mix of world seed, packed position and direction ordinal makes the
					// choice repeatable for the same seed. floorMod keeps the result in 0..9 even
					// for a negative hash, so about one in ten tagged neighbours becomes
					// TROLLSTEINN.
					if (Math.floorMod(Long.hashCode(value), 10) == 0)
						chunk.m_6978_(neighbor, TFBlocks.TROLLSTEINN.get().m_49966_(), false);
				}
			} else if (chunk.m_8055_(pos.m_7494_()).m_204336_(BlockTags.f_13061_)) {
				// replace the block above with one of three, chosen from position and world seed
				int material = Math.floorMod(Long.hashCode(world.level().m_7328_() ^ pos.m_121878_() * -7046029254386353131L), 5);
				// Values 0 to 2 choose f_50493_ (3 in 5). Value 3 chooses f_152549_ and value 4
				// chooses f_50546_ (1 in 5 each).
				chunk.m_6978_(pos.m_7494_(), (material < 3 ? Blocks.f_50493_ : (material == 3 ? Blocks.f_152549_ : Blocks.f_50546_)).m_49966_(), false);
			}

			return true;
		}
		return false;
	}

	/**
	 * This raw-typed override casts the config and sends every block check through the carveBlock
	 * logic above.
	 */
	protected boolean m_183633_(CarvingContext context, CarverConfiguration config, ChunkAccess chunk, Function biomes,
		CarvingMask mask, BlockPos.MutableBlockPos pos, BlockPos.MutableBlockPos posUp, Aquifer aquifer, MutableBoolean surface) {
		return carveBlock(context, (CaveCarverConfiguration) config, chunk, biomes, mask, pos, posUp, aquifer, surface);
	}
}
