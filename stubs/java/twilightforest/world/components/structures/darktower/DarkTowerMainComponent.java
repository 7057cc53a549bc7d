// Stand-in for Twilight Forest 1.20.1 twilightforest.world.components.structures.darktower.DarkTowerMainComponent (dark tower centre, capped below y 245).
package twilightforest.world.components.structures.darktower;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructurePieceAccessor;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import twilightforest.init.TFStructurePieceTypes;

public class DarkTowerMainComponent extends DarkTowerWingComponent {
    /** Its towerwood base course lies one below the floor at y. */
    public DarkTowerMainComponent(RandomSource random, int depth, int x, int y, int z, Direction dir) {
        super(TFStructurePieceTypes.TFDTMai.get(), depth, x, y - 1, z, 15, 40 + random.m_188503_(4) * 8, dir);
        int ceiling = 245;
        if (m_73547_().m_162400_() > ceiling) m_6324_(0, ceiling - m_73547_().m_162400_(), 0);
    }

    public DarkTowerMainComponent(StructurePieceSerializationContext context, CompoundTag tag) { super(TFStructurePieceTypes.TFDTMai.get(), tag); }

    @Override
    public void m_214092_(StructurePiece start, StructurePieceAccessor pieces, RandomSource random) {
        for (Direction dir : new Direction[] {Direction.EAST, Direction.WEST}) {
            BlockPos at = front(m_73547_(), dir);
            pieces.m_142679_(new DarkTowerWingComponent(TFStructurePieceTypes.TFDTWin.get(), 2, at.m_123341_(), at.m_123342_(),
                    at.m_123343_(), 9, height * 2 / 3, dir));
        }
    }

    @Override
    public void m_213694_(WorldGenLevel level, StructureManager manager, ChunkGenerator generator, RandomSource random,
            BoundingBox area, ChunkPos chunk, BlockPos origin) {
        super.m_213694_(level, manager, generator, random, area, chunk, origin);
        BoundingBox b = m_73547_();
        for (int y = b.m_162396_() + 8; y < b.m_162400_(); y += 8)
            decorateFloor(level, manager, generator, random, area, Rotation.NONE, y, y < b.m_162396_() + 16, y > b.m_162400_() - 16);
    }

    /** Lays the floor at world y floorY; floors under the datum (sea level 64) are mossy, rubble floors are broken. */
    private void decorateFloor(WorldGenLevel level, StructureManager manager, ChunkGenerator generator, RandomSource deco,
            BoundingBox area, Rotation rotation, int floorY, boolean rubble, boolean upper) {
        int datum = 64;
        BlockState floor = floorY < datum ? Blocks.f_50223_.m_49966_() : upper ? Blocks.f_50652_.m_49966_() : material();
        int y = floorY - m_73547_().m_162396_();
        for (int x = 1; x < size - 1; x++)
            for (int z = 1; z < size - 1; z++)
                if (!rubble || deco.m_188503_(4) != 0) place(level, floor, x, y, z, area);
    }
}
