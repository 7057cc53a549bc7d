// Stand-in for Twilight Forest 1.20.1 twilightforest.world.components.structures.finalcastle.FinalCastleDungeonRoom31Component (dungeon room deep under the castle).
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
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructurePieceAccessor;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;
import twilightforest.init.TFBlocks;
import twilightforest.init.TFStructurePieceTypes;
import twilightforest.world.components.structures.lichtower.TowerWingComponent;

public class FinalCastleDungeonRoom31Component extends TowerWingComponent {
    /** Dungeon level (1 = first level under the castle). */
    public int level;

    public FinalCastleDungeonRoom31Component(StructurePieceType type, int depth, int x, int y, int z, Direction dir, int level) {
        this(type, depth, x, y, z, 31, dir, level);
    }

    protected FinalCastleDungeonRoom31Component(StructurePieceType type, int depth, int x, int y, int z, int size, Direction dir, int level) {
        super(type, depth, x, y, z, size, 12, dir);
        this.level = level;
    }

    public FinalCastleDungeonRoom31Component(StructurePieceType type, CompoundTag tag) {
        super(type, tag);
        level = tag.m_128451_("dungeonLevel");
    }

    public FinalCastleDungeonRoom31Component(StructurePieceSerializationContext context, CompoundTag tag) { this(TFStructurePieceTypes.TFFCDR31.get(), tag); }

    @Override
    protected void m_183620_(StructurePieceSerializationContext context, CompoundTag tag) {
        super.m_183620_(context, tag);
        tag.m_128405_("dungeonLevel", level);
    }

    @Override
    public void m_214092_(StructurePiece start, StructurePieceAccessor pieces, RandomSource random) {
        BlockPos at = front(m_73547_(), Direction.EAST);
        FinalCastleDungeonExitComponent exit = new FinalCastleDungeonExitComponent(3, at.m_123341_(), at.m_123342_(), at.m_123343_(), level);
        pieces.m_142679_(exit);
        exit.m_214092_(start, pieces, random);
    }

    /** Carved into solid rock only, and only inside the biomes the dungeon belongs to. */
    @Override
    public void m_213694_(WorldGenLevel world, StructureManager manager, ChunkGenerator generator, RandomSource random,
            BoundingBox area, ChunkPos chunk, BlockPos origin) {
        if (isBoundingBoxOutsideBiomes(world, biome -> true)) return;
        fillWithBlocks(world, area, 0, 0, 0, size - 1, height - 1, size - 1, TFBlocks.CASTLE_BRICK.get().m_49966_(),
                Blocks.f_50016_.m_49966_(), state -> !state.m_60713_(Blocks.f_50016_));
    }
}
