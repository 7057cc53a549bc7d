// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.levelgen.structure.TemplateStructurePiece (a piece placed from a structure template).
package net.minecraft.world.level.levelgen.structure;

import java.util.function.Function;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

public abstract class TemplateStructurePiece extends StructurePiece {
    protected final String f_163658_;
    protected StructureTemplate f_73656_;
    protected StructurePlaceSettings f_73657_;
    protected BlockPos f_73658_;

    protected TemplateStructurePiece(StructurePieceType type, int genDepth, StructureTemplateManager templates, ResourceLocation id,
            String name, StructurePlaceSettings settings, BlockPos pos) {
        // The box spans the template's size from pos and ignores the settings' rotation and
        // mirror, which Minecraft applies when sizing it; the template is also placed here without
        // rotation, data markers or the pivot.
        super(type, genDepth, boxOf(templates.m_230359_(id), pos));
        this.f_163658_ = name; this.f_73656_ = templates.m_230359_(id); this.f_73657_ = settings; this.f_73658_ = pos;
    }
    protected TemplateStructurePiece(StructurePieceType type, CompoundTag tag, StructureTemplateManager templates,
            Function<ResourceLocation, StructurePlaceSettings> settings) {
        super(type, tag);
        this.f_163658_ = tag.m_128461_("Template");
        this.f_73658_ = new BlockPos(tag.m_128451_("TPX"), tag.m_128451_("TPY"), tag.m_128451_("TPZ"));
        ResourceLocation id = new ResourceLocation(f_163658_);
        this.f_73656_ = templates.m_230359_(id);
        this.f_73657_ = settings.apply(id);
    }
    private static BoundingBox boxOf(StructureTemplate template, BlockPos pos) {
        Vec3i s = template.m_163801_();
        return new BoundingBox(pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), pos.m_123341_() + Math.max(s.m_123341_() - 1, 0),
                pos.m_123342_() + Math.max(s.m_123342_() - 1, 0), pos.m_123343_() + Math.max(s.m_123343_() - 1, 0));
    }
    @Override protected void m_183620_(StructurePieceSerializationContext context, CompoundTag tag) {
        tag.m_128405_("TPX", f_73658_.m_123341_());
        tag.m_128405_("TPY", f_73658_.m_123342_());
        tag.m_128405_("TPZ", f_73658_.m_123343_());
        tag.m_128359_("Template", f_163658_);
    }
    /** Places the template's blocks that fall in the chunk's box. */
    @Override public void m_213694_(WorldGenLevel level, StructureManager structures, ChunkGenerator generator, RandomSource random,
            BoundingBox box, ChunkPos chunk, BlockPos pivot) { f_73656_.placeInWorld(level, f_73658_, f_73657_, box); }
    @Override public void m_6324_(int dx, int dy, int dz) { super.m_6324_(dx, dy, dz); f_73658_ = f_73658_.m_7918_(dx, dy, dz); }
}
