// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.levelgen.structure.StructurePiece (one part of a structure, with box and orientation).
package net.minecraft.world.level.levelgen.structure;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;

public abstract class StructurePiece {
    private final StructurePieceType type;
    protected BoundingBox f_73383_;
    protected int f_73384_;

    protected StructurePiece(StructurePieceType type, int genDepth, BoundingBox box) { this.type = type; this.f_73384_ = genDepth; this.f_73383_ = box; }
    /**
     * No orientation is read from the tag, unlike Minecraft, which restores it from "O".
     */
    protected StructurePiece(StructurePieceType type, CompoundTag tag) {
        this(type, tag.m_128451_("GD"), boxOf(tag.m_128465_("BB")));
    }
    private static BoundingBox boxOf(int[] b) { return new BoundingBox(b[0], b[1], b[2], b[3], b[4], b[5]); }

    /**
     * No "O" orientation entry is written, unlike Minecraft, which saves it (-1 when there is
     * none) next to id, BB and GD.
     */
    public final CompoundTag m_192644_(StructurePieceSerializationContext context) {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("id", BuiltInRegistries.f_257014_.m_7981_(type).toString());
        BoundingBox b = f_73383_;
        tag.m_128385_("BB", new int[] {b.m_162395_(), b.m_162396_(), b.m_162398_(), b.m_162399_(), b.m_162400_(), b.m_162401_()});
        tag.m_128405_("GD", f_73384_);
        m_183620_(context, tag);
        return tag;
    }
    protected abstract void m_183620_(StructurePieceSerializationContext context, CompoundTag tag);
    public void m_214092_(StructurePiece start, StructurePieceAccessor pieces, RandomSource random) {}
    public abstract void m_213694_(WorldGenLevel level, StructureManager structures, ChunkGenerator generator, RandomSource random,
            BoundingBox box, ChunkPos chunk, BlockPos pivot);

    public BoundingBox m_73547_() { return f_73383_; }
    public void m_6324_(int dx, int dy, int dz) { f_73383_.m_162367_(dx, dy, dz); }
    public static StructurePiece m_192648_(List<StructurePiece> pieces, BoundingBox box) {
        for (StructurePiece p : pieces) if (p.m_73547_().m_71049_(box)) return p;
        return null;
    }
}
