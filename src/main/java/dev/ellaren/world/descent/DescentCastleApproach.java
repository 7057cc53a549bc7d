/*
 * Defines a structure piece that builds a straight five-wide ramp of castle brick, LENGTH steps
 * long, along a unit step (dx, dz) from a start position. The floor height eases from the start y
 * to endY. The piece also runs 11 steps back behind the start, where it climbs one block per step.
 * Its six ints are written to and read back from the piece's tag under matching keys. fits()
 * checks the planned floor against DescentContext landmark ground heights before the piece is
 * used. The block-placing method then writes only the blocks inside the clip box it is given.
 */
package dev.ellaren.world.descent;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;

import twilightforest.init.TFBlocks;

public final class DescentCastleApproach extends StructurePiece {
	private final int x;
	private final int z;
	private final int y;
	private final int dx;
	private final int dz;
	private final int endY;
	/**
	 * This is the number of steps from the start to the far end. floor(LENGTH) is the point where
	 * the ramp reaches endY.
	 */
	public static final int LENGTH = 32;

	/**
	 * dx and dz are expected to be a unit horizontal step, because Direction.m_122378_ is later
	 * built from them.
	 */
	public DescentCastleApproach(BlockPos start, int dx, int dz, int endY) {
		super(DescentBootstrap.CASTLE_APPROACH.get(), 0, bounds(start, dx, dz, endY));
		this.x = start.m_123341_();
		this.z = start.m_123343_();
		this.y = start.m_123342_();
		this.dx = dx;
		this.dz = dz;
		this.endY = endY;
	}

	public DescentCastleApproach(CompoundTag tag) {
		super(DescentBootstrap.CASTLE_APPROACH.get(), tag);
		this.x = tag.m_128451_("ApproachX");
		this.z = tag.m_128451_("ApproachZ");
		this.y = tag.m_128451_("ApproachY");
		this.dx = tag.m_128451_("ApproachDX");
		this.dz = tag.m_128451_("ApproachDZ");
		this.endY = tag.m_128451_("ApproachEndY");
	}

	/**
	 * The box spans from 11 steps behind the start to LENGTH steps ahead, with 3 blocks of padding
	 * on each side for the five-wide floor. Example: start (0,64,0), dx=1, dz=0, end=70 gives x
	 * -14..35, z -3..3, and y 44..79. The top is max(64+11, 70)+4, because floor(-11) sits 11
	 * blocks above the start.
	 */
	private static BoundingBox bounds(BlockPos p, int dx, int dz, int end) {
		return new BoundingBox(
			Math.min(p.m_123341_() - dx * 11, p.m_123341_() + dx * LENGTH) - 3, Math.min(p.m_123342_(), end) - 20,
			Math.min(p.m_123343_() - dz * 11, p.m_123343_() + dz * LENGTH) - 3, Math.max(p.m_123341_() - dx * 11, p.m_123341_() + dx * LENGTH) + 3,
			Math.max(p.m_123342_() + 11, end) + 4, Math.max(p.m_123343_() - dz * 11, p.m_123343_() + dz * LENGTH) + 3);
	}

	protected void m_183620_(StructurePieceSerializationContext context, CompoundTag tag) {
		tag.m_128405_("ApproachX", this.x);
		tag.m_128405_("ApproachZ", this.z);
		tag.m_128405_("ApproachY", this.y);
		tag.m_128405_("ApproachDX", this.dx);
		tag.m_128405_("ApproachDZ", this.dz);
		tag.m_128405_("ApproachEndY", this.endY);
	}

	/**
	 * For a negative distance, the height rises by one per step back; distance -5 gives y+5. For
	 * distance 0 and beyond, the fraction distance/LENGTH (16 gives 0.5) goes through
	 * RegionPlanner.smooth and scales the rise from y to endY.
	 */
	public BlockPos floor(int distance) {
		return new BlockPos(this.x + this.dx * distance, distance < 0 ? this.y - distance
			: this.y + (int) Math.round((this.endY - this.y) * RegionPlanner.smooth(distance / (double) LENGTH)),
			this.z + this.dz * distance);
	}

	/**
	 * A height change above 16 is rejected at once. Then every step from 0 to LENGTH is checked in
	 * five lanes. Each lane offset (-dz*w, 0, dx*w) runs at right angles to (dx, dz). The floor
	 * must lie between 4 below and 20 above the landmark ground. The steps behind the start are
	 * not checked.
	 */
	public boolean fits(DescentContext world) {
		if (Math.abs(this.endY - this.y) > 16)
			return false;
		for (int i = 0; i <= LENGTH; i++)
			for (int w = -2; w <= 2; w++) {
				BlockPos p = this.floor(i).m_7918_(-this.dz * w, 0, this.dx * w);
				int gap = p.m_123342_() - world.landmarks().ground(p.m_123341_(), p.m_123343_());
				if (gap < -4 || gap > 20)
					return false;
			}
		return true;
	}

	public void m_213694_(WorldGenLevel level, StructureManager manager, ChunkGenerator generator, RandomSource random, BoundingBox clip,
		ChunkPos chunk, BlockPos origin) {
		DescentContext world = DescentContext.get(level.m_6018_());
		// Without a DescentContext for this level, nothing is placed.
		if (world == null)
			return;
		BlockState stone = TFBlocks.CASTLE_BRICK.get().m_49966_();
		Direction direction = Direction.m_122378_(this.dx, 0, this.dz);
		for (int i = -11; i <= LENGTH; i++) {
			// At i = -11 the width is 1, giving a three-wide tip. From i = -10 onward the width is
			// 2, giving a five-wide floor.
			int width = Math.min(2, i + 12);
			for (int w = -width; w <= width; w++) {
				BlockPos p = this.floor(i).m_7918_(-this.dz * w, 0, this.dx * w);
				// Skipping blocks outside the clip means each chunk's call writes only its own
				// part of the ramp.
				if (!clip.m_71051_(p))
					continue;
				int old = world.landmarks().ground(p.m_123341_(), p.m_123343_());
				// Brick fills each column from one below the lower of ground and floor, up to the
				// floor itself. This way a floor above the ground still rests on a solid base.
				for (int h = Math.min(old, p.m_123342_()) - 1; h <= p.m_123342_(); h++)
					level.m_7731_(new BlockPos(p.m_123341_(), h, p.m_123343_()), stone, 2);
				// The column above the floor is set to a second state, up to at least three blocks
				// above the floor or two above the old ground, whichever is higher.
				for (int h = p.m_123342_() + 1; h <= Math.max(p.m_123342_() + 3, old + 2); h++)
					level.m_7731_(new BlockPos(p.m_123341_(), h, p.m_123343_()), Blocks.f_50016_.m_49966_(), 2);
				// Where the next step is lower, the floor block becomes a stair facing opposite to
				// the travel direction. Otherwise, where the previous step is lower, it faces the
				// travel direction. Level steps stay plain brick.
				if (i < LENGTH && this.floor(i + 1).m_123342_() < p.m_123342_())
					level.m_7731_(p, TFBlocks.CASTLE_BRICK_STAIRS.get().m_49966_().m_61124_(StairBlock.f_56841_, direction.m_122424_()), 2);
				else if (i > 0 && this.floor(i - 1).m_123342_() < p.m_123342_())
					level.m_7731_(p, TFBlocks.CASTLE_BRICK_STAIRS.get().m_49966_().m_61124_(StairBlock.f_56841_, direction), 2);
			}
		}
	}
}
