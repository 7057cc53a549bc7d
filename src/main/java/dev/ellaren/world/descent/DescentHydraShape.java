/*
 * Shapes a domed mound of radius 40 around a stored center and datum height, with a cavity under
 * the dome and an entrance on one diagonal side. column() computes floor, roof and top for one
 * column, blending into the existing ground over the outer 8 blocks. sculpt() writes those columns
 * into a chunk, while post-processing places nothing.
 */
package dev.ellaren.world.descent;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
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

public final class DescentHydraShape extends StructurePiece {
	private final int cx;
	private final int cz;
	private final int datum;

	public DescentHydraShape(BoundingBox nativeBox, int datum) {
		super(DescentBootstrap.HYDRA_SHAPE.get(), 0, envelope(nativeBox, datum));
		this.cx = (nativeBox.m_162395_() + nativeBox.m_162399_()) / 2;
		this.cz = (nativeBox.m_162398_() + nativeBox.m_162401_()) / 2;
		this.datum = datum;
	}

	public DescentHydraShape(CompoundTag tag) {
		super(DescentBootstrap.HYDRA_SHAPE.get(), tag);
		this.cx = tag.m_128451_("HydraX");
		this.cz = tag.m_128451_("HydraZ");
		this.datum = tag.m_128451_("HydraDatum");
	}

	private static BoundingBox envelope(BoundingBox box, int y) {
		int x = (box.m_162395_() + box.m_162399_()) / 2;
		int z = (box.m_162398_() + box.m_162401_()) / 2;
		// The envelope spans 40 blocks each way, from 7 below the datum to 54 above.
		return new BoundingBox(x - 40, y - 7, z - 40, x + 40, y + 54, z + 40);
	}

	@Override
	protected void m_183620_(StructurePieceSerializationContext context, CompoundTag tag) {
		tag.m_128405_("HydraX", cx);
		tag.m_128405_("HydraZ", cz);
		tag.m_128405_("HydraDatum", datum);
	}

	public record Column(int floor, int roof, int top) {}

	public Column column(int x, int z, int old) {
		int dx = x - this.cx;
		int dz = z - this.cz;
		double distance = Math.hypot(dx, dz);
		if (distance >= 40) return new Column(old, old, old);

		// Dome height falls from 26 at the center to 0 at radius 40; at distance 20 it is 26 ×
		// 0.75 = 19.5, giving a hollow of round(14.5) = 15.
		double dome = 26 * Math.max(0, 1 - distance * distance / (40 * 40));
		double corridor = (dx + dz) / Math.sqrt(2);
		double cross = (dx - dz) / Math.sqrt(2);
		// Corridor and cross are coordinates rotated 45 degrees. The entrance is where dx + dz is
		// negative and the column lies within 20 blocks of that diagonal, and there the hollow
		// reaches at least 28.
		boolean entrance = corridor < 0 && Math.abs(cross) < 20;
		int hollow = (int) Math.round(Math.max(0, dome - 5));
		if (entrance) hollow = Math.max(hollow, 28);
		double weight = RegionPlanner.smooth((40 - distance) / 8.0);
		// Floor moves from the old ground at the rim toward the datum inside, while top only rises
		// toward datum plus dome.
		int floor = this.datum + (int) Math.round((old - this.datum) * (1 - weight));
		int top = old + (int) Math.round(Math.max(0, this.datum + dome - old) * weight);
		return new Column(floor, this.datum + hollow, top);
	}

	public void sculpt(DescentContext world, ChunkAccess chunk) {
		BlockPos.MutableBlockPos at = new BlockPos.MutableBlockPos();
		BlockState stone = world.generator().m_224341_().m_203334_().f_64440_();
		for (int x = chunk.m_7697_().m_45604_(); x <= chunk.m_7697_().m_45608_(); x++)
			for (int z = chunk.m_7697_().m_45605_(); z <= chunk.m_7697_().m_45609_(); z++) {
				// Squared distance 1600 is radius 40, matching the early return in column().
				if ((x - this.cx) * (x - this.cx) + (z - this.cz) * (z - this.cz) >= 1600) continue;
				int old = world.landmarks().ground(x, z);
				Column c = column(x, z, old);
				// Cells strictly between floor and roof get the cavity block, and cells up to the
				// higher of floor and top become stone. Cells above both are left as they were.
				for (int y = Math.min(old, c.floor() - 3); y <= Math.max(Math.max(old, c.top()), c.roof() - 1); y++)
					if (y > c.floor() && y < c.roof()) chunk.m_6978_(at.m_122178_(x, y, z), Blocks.f_50627_.m_49966_(), false);
					else if (y <= Math.max(c.floor(), c.top())) chunk.m_6978_(at.m_122178_(x, y, z), stone, false);
			}
	}

	@Override
	public void m_213694_(WorldGenLevel level, StructureManager structureManager,
			ChunkGenerator chunkGenerator, RandomSource random,
			BoundingBox box, ChunkPos chunkPos, BlockPos pos) {
	}
}
