// Stand-in for Twilight Forest 1.20.1 twilightforest.world.components.structures.finalcastle.FinalCastleDamagedTowerComponent (castle tower with a ruined top).
package twilightforest.world.components.structures.finalcastle;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import twilightforest.init.TFStructurePieceTypes;

public class FinalCastleDamagedTowerComponent extends FinalCastleMazeTower13Component {
    public FinalCastleDamagedTowerComponent(int depth, int x, int y, int z) { super(TFStructurePieceTypes.TFFCDTo.get(), depth, x, y, z, 40, Direction.NORTH); }

    public FinalCastleDamagedTowerComponent(StructurePieceSerializationContext context, CompoundTag tag) { super(TFStructurePieceTypes.TFFCDTo.get(), tag); }

    @Override
    public void m_213694_(WorldGenLevel level, StructureManager manager, ChunkGenerator generator, RandomSource random,
            BoundingBox area, ChunkPos chunk, BlockPos origin) {
        super.m_213694_(level, manager, generator, random, area, chunk, origin);
        destroyTower(level, RandomSource.m_216335_(m_73547_().m_162395_() * 31L + m_73547_().m_162398_()), area);
    }

    /** Knocks holes into the tower; nothing below the fixed y 64 is destroyed. */
    public void destroyTower(WorldGenLevel level, RandomSource random, BoundingBox area) {
        BoundingBox b = m_73547_();
        int bottom = Math.max(64, b.m_162396_() + 1);
        for (int hole = 0; hole < 12 && bottom <= b.m_162400_(); hole++) {
            int cx = b.m_162395_() + random.m_188503_(b.m_71056_()), cz = b.m_162398_() + random.m_188503_(b.m_71058_());
            int cy = bottom + random.m_188503_(b.m_162400_() - bottom + 1);
            for (int dx = -2; dx <= 2; dx++)
                for (int dy = -2; dy <= 2; dy++)
                    for (int dz = -2; dz <= 2; dz++) {
                        BlockPos pos = new BlockPos(cx + dx, cy + dy, cz + dz);
                        if (area.m_71051_(pos) && b.m_71051_(pos) && pos.m_123342_() >= bottom) level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 2);
                    }
        }
    }
}
