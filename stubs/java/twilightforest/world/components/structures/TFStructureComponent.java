// Stand-in for Twilight Forest 1.20.1 twilightforest.world.components.structures.TFStructureComponent (base of TF structure pieces).
package twilightforest.world.components.structures;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;

public abstract class TFStructureComponent extends StructurePiece {
    public TFStructureDecorator deco;
    /** Orientation of the local frame: local x/z map to world axes as in vanilla pieces. */
    protected Direction facing = Direction.SOUTH;

    protected TFStructureComponent(StructurePieceType type, int depth, BoundingBox box) { super(type, depth, box); }

    public TFStructureComponent(StructurePieceType type, CompoundTag tag) {
        super(type, tag);
        facing = Direction.values()[tag.m_128451_("TFFacing")];
    }

    @Override
    protected void m_183620_(StructurePieceSerializationContext context, CompoundTag tag) {
        tag.m_128405_("TFFacing", facing.ordinal());
    }

    /** Box w wide, h high, d deep whose entrance is centred on (x, y, z) and which runs d blocks towards dir. */
    public static BoundingBox orient(int x, int y, int z, int w, int h, int d, Direction dir) {
        int side = dir.m_122434_() == Direction.Axis.X ? z - w / 2 : x - w / 2;
        return switch (dir) {
            case NORTH -> new BoundingBox(side, y, z - d + 1, side + w - 1, y + h - 1, z);
            case EAST -> new BoundingBox(x, y, side, x + d - 1, y + h - 1, side + w - 1);
            case WEST -> new BoundingBox(x - d + 1, y, side, x, y + h - 1, side + w - 1);
            default -> new BoundingBox(side, y, z, side + w - 1, y + h - 1, z + d - 1);
        };
    }

    public static BoundingBox centred(int x, int y, int z, int w, int h, int d) {
        return new BoundingBox(x - w / 2, y, z - d / 2, x - w / 2 + w - 1, y + h - 1, z - d / 2 + d - 1);
    }

    /** The block just outside the middle of the box's face towards dir, at floor level. */
    public static BlockPos front(BoundingBox b, Direction dir) {
        int mx = (b.m_162395_() + b.m_162399_()) / 2, mz = (b.m_162398_() + b.m_162401_()) / 2;
        return switch (dir) {
            case NORTH -> new BlockPos(mx, b.m_162396_(), b.m_162398_() - 1);
            case EAST -> new BlockPos(b.m_162399_() + 1, b.m_162396_(), mz);
            case WEST -> new BlockPos(b.m_162395_() - 1, b.m_162396_(), mz);
            default -> new BlockPos(mx, b.m_162396_(), b.m_162401_() + 1);
        };
    }

    protected int worldX(int x, int z) {
        BoundingBox b = m_73547_();
        return switch (facing) { case WEST -> b.m_162399_() - z; case EAST -> b.m_162395_() + z; default -> b.m_162395_() + x; };
    }

    protected int worldY(int y) { return m_73547_().m_162396_() + y; }

    protected int worldZ(int x, int z) {
        BoundingBox b = m_73547_();
        return switch (facing) { case NORTH -> b.m_162401_() - z; case SOUTH -> b.m_162398_() + z; default -> b.m_162398_() + x; };
    }

    protected void place(WorldGenLevel level, BlockState state, int x, int y, int z, BoundingBox area) {
        BlockPos pos = new BlockPos(worldX(x, z), worldY(y), worldZ(x, z));
        if (area.m_71051_(pos)) level.m_7731_(pos, state, 2);
    }

    /** Walls, floor and roof of the piece's own box in the given block, air inside; clipped to area. */
    protected void shell(WorldGenLevel level, BoundingBox area, BlockState wall) {
        BoundingBox b = m_73547_();
        BlockState air = Blocks.f_50016_.m_49966_();
        for (int x = Math.max(b.m_162395_(), area.m_162395_()); x <= Math.min(b.m_162399_(), area.m_162399_()); x++)
            for (int z = Math.max(b.m_162398_(), area.m_162398_()); z <= Math.min(b.m_162401_(), area.m_162401_()); z++)
                for (int y = Math.max(b.m_162396_(), area.m_162396_()); y <= Math.min(b.m_162400_(), area.m_162400_()); y++) {
                    boolean edge = x == b.m_162395_() || x == b.m_162399_() || z == b.m_162398_() || z == b.m_162401_()
                            || y == b.m_162396_() || y == b.m_162400_();
                    level.m_7731_(new BlockPos(x, y, z), edge ? wall : air, 2);
                }
    }

    protected BlockState material() { return Blocks.f_50222_.m_49966_(); }

    @Override
    public void m_213694_(WorldGenLevel level, StructureManager manager, ChunkGenerator generator, RandomSource random,
            BoundingBox area, ChunkPos chunk, BlockPos origin) {
        shell(level, area, material());
    }
}
