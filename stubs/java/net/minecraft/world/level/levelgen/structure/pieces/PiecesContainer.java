// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.levelgen.structure.pieces.PiecesContainer (immutable piece list with NBT form).
package net.minecraft.world.level.levelgen.structure.pieces;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;

public record PiecesContainer(List<StructurePiece> f_192741_) {
    public PiecesContainer(List<StructurePiece> f_192741_) { this.f_192741_ = List.copyOf(f_192741_); }
    public boolean m_192751_() { return f_192741_.isEmpty(); }
    public BoundingBox m_192756_() {
        return BoundingBox.m_162388_(f_192741_.stream().map(StructurePiece::m_73547_)::iterator)
                .orElseThrow(() -> new IllegalStateException("Unable to calculate boundingbox without pieces"));
    }
    public Tag m_192749_(StructurePieceSerializationContext context) {
        ListTag list = new ListTag();
        for (StructurePiece p : f_192741_) list.add(p.m_192644_(context));
        return list;
    }
    public static PiecesContainer m_192753_(ListTag tags, StructurePieceSerializationContext context) {
        List<StructurePiece> list = new ArrayList<>();
        for (int i = 0; i < tags.size(); i++) {
            CompoundTag tag = tags.m_128728_(i);
            // The id is looked up exactly as stored, without the lowercasing and the renaming of
            // legacy piece ids that Minecraft does first.
            StructurePieceType type = BuiltInRegistries.f_257014_.m_7745_(new ResourceLocation(tag.m_128461_("id")));
            if (type == null) throw new IllegalStateException("Unknown structure piece id: " + tag.m_128461_("id"));
            list.add(type.load(context, tag));
        }
        return new PiecesContainer(list);
    }
}
