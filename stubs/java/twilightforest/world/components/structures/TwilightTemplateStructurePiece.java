// Stand-in for Twilight Forest 1.20.1 twilightforest.world.components.structures.TwilightTemplateStructurePiece (template piece remembering where it was first placed).
package twilightforest.world.components.structures;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.TemplateStructurePiece;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

public abstract class TwilightTemplateStructurePiece extends TemplateStructurePiece {
    private final BlockPos originalPlacement;
    private final BoundingBox originalBox;

    protected TwilightTemplateStructurePiece(StructurePieceType type, int depth, StructureTemplateManager templates, ResourceLocation template,
            StructurePlaceSettings settings, BlockPos placement) {
        super(type, depth, templates, template, template.toString(), settings, placement);
        originalPlacement = placement;
        BoundingBox b = m_73547_();
        originalBox = new BoundingBox(b.m_162395_(), b.m_162396_(), b.m_162398_(), b.m_162399_(), b.m_162400_(), b.m_162401_());
    }

    public TwilightTemplateStructurePiece(StructurePieceType type, CompoundTag tag, StructurePieceSerializationContext context, StructurePlaceSettings settings) {
        super(type, tag, context.f_192763_(), template -> settings);
        originalPlacement = new BlockPos(tag.m_128451_("OPX"), tag.m_128451_("OPY"), tag.m_128451_("OPZ"));
        int[] b = tag.m_128465_("OBB");
        originalBox = new BoundingBox(b[0], b[1], b[2], b[3], b[4], b[5]);
    }

    @Override
    protected void m_183620_(StructurePieceSerializationContext context, CompoundTag tag) {
        super.m_183620_(context, tag);
        tag.m_128405_("OPX", originalPlacement.m_123341_());
        tag.m_128405_("OPY", originalPlacement.m_123342_());
        tag.m_128405_("OPZ", originalPlacement.m_123343_());
        BoundingBox b = originalBox;
        tag.m_128385_("OBB", new int[] {b.m_162395_(), b.m_162396_(), b.m_162398_(), b.m_162399_(), b.m_162400_(), b.m_162401_()});
    }
}
