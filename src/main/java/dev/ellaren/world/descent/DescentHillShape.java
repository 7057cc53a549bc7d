/*
 * Describes a hill as a structure piece that places no blocks itself. sculpt rewrites chunk
 * columns within half the diameter of the center, raising ground toward a target height. Where the
 * size profile leaves room, it hollows a cavity between the profile floor and ceiling. Center,
 * size, datum and native base Y go to NBT, and the diameter is recomputed from size on load.
 */
package dev.ellaren.world.descent;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;

public final class DescentHillShape extends StructurePiece {
	private final int size;
	private final int cx;
	private final int cz;
	private final int datum;
	private final int pieceY;
	private final int diameter;

	public DescentHillShape(BoundingBox nativeBox, int size, int datum) {
		super(DescentBootstrap.HILL_SHAPE.get(), 0, envelope(nativeBox, size, datum));
		this.size = size;
		this.datum = datum;
		this.cx = (nativeBox.m_162395_() + nativeBox.m_162399_()) / 2;
		this.cz = (nativeBox.m_162398_() + nativeBox.m_162401_()) / 2;
		this.pieceY = nativeBox.m_162396_();
		// Diameter is 2·size+1 chunks in blocks; size 1 gives 48, a radius of 24.
		this.diameter = (size * 2 + 1) * 16;
	}

	public DescentHillShape(CompoundTag nbt) {
		super(DescentBootstrap.HILL_SHAPE.get(), nbt);
		this.size = nbt.m_128451_("HillSize");
		this.cx = nbt.m_128451_("HillX");
		this.cz = nbt.m_128451_("HillZ");
		this.datum = nbt.m_128451_("HillDatum");
		this.pieceY = nbt.m_128451_("HillPieceY");
		this.diameter = (size * 2 + 1) * 16;
	}

	private static BoundingBox envelope(BoundingBox nativeBox, int size, int datum) {
		int radius = (size * 2 + 1) * 8;
		int x = (nativeBox.m_162395_() + nativeBox.m_162399_()) / 2;
		int z = (nativeBox.m_162398_() + nativeBox.m_162401_()) / 2;
		// The envelope reaches 4 below the native base and up to datum plus a third of the
		// diameter plus 16; size 1 tops out at datum + 32.
		return new BoundingBox(x - radius, nativeBox.m_162396_() - 4, z - radius, x + radius, datum + (size * 2 + 1) * 16 / 3 + 16, z + radius);
	}

	@Override
	protected void m_183620_(StructurePieceSerializationContext context, CompoundTag nbt) {
		nbt.m_128405_("HillSize", size);
		nbt.m_128405_("HillX", cx);
		nbt.m_128405_("HillZ", cz);
		nbt.m_128405_("HillDatum", datum);
		nbt.m_128405_("HillPieceY", pieceY);
	}

	public float distance(int x, int z) {
		return Mth.m_14116_((x - cx) * (x - cx) + (z - cz) * (z - cz));
	}

	public int floor(float distance) {
		// Profile values are offsets from the native base Y; the floor adds 0.25 before rounding
		// down.
		return pieceY + Mth.m_14143_(NativeHillProfile.of(size).descent$floor(distance) + 0.25F);
	}

	public int ceiling(float distance) {
		return pieceY + Mth.m_14167_(NativeHillProfile.of(size).descent$ceiling(distance));
	}

	public int top(int old, float distance) {
		// Columns at or past the radius keep their height. Inside it, the ground only rises,
		// toward the greater of datum and ceiling plus 4, blended over the outer 8 blocks; with
		// radius 24, distance 20 passes 0.5 to smooth.
		if (distance >= diameter / 2.0F) return old;

		int target = Math.max(this.datum, ceiling(distance) + 4);
		double edge = RegionPlanner.smooth((diameter / 2.0D - distance) / 8.0D);
		return old + (int) Math.round(Math.max(0, target - old) * edge);
	}

	public void sculpt(DescentContext world, ChunkAccess chunk) {
		BlockPos.MutableBlockPos at = new BlockPos.MutableBlockPos();
		BlockState stone = world.generator().m_224341_().m_203334_().f_64440_();
		for (int x = chunk.m_7697_().m_45604_(); x <= chunk.m_7697_().m_45608_(); x++)
			for (int z = chunk.m_7697_().m_45605_(); z <= chunk.m_7697_().m_45609_(); z++) {
				float d = distance(x, z);
				if (d >= diameter / 2.0F) continue;

				int old = world.landmarks().ground(x, z);
				int floor = floor(d);
				int roof = ceiling(d);
				int top = top(old, d);
				// A gap of at least three blocks between floor and ceiling makes the column
				// hollow, and the stone then reaches down to three below the floor.
				boolean hollow = roof - floor >= 3;
				int bottom = hollow ? Math.min(old, floor - 3) : old;
				for (int y = bottom; y <= top; y++)
					chunk.m_6978_(at.m_122178_(x, y, z),
							hollow && y > floor && y < roof ? Blocks.f_50627_.m_49966_() : stone,
							false);
			}
	}

	/**
	 * Post-processing does nothing; the hill changes terrain only through sculpt.
	 */
	@Override
	public void m_213694_(WorldGenLevel level, StructureManager structureManager,
			ChunkGenerator chunkGenerator, RandomSource random,
			BoundingBox box, ChunkPos chunkPos, BlockPos pos) {
	}
}
