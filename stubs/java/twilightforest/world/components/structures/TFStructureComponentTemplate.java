// Stand-in for Twilight Forest 1.20.1 twilightforest.world.components.structures.TFStructureComponentTemplate (template-placed TF pieces).
package twilightforest.world.components.structures;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;

public abstract class TFStructureComponentTemplate extends TFStructureComponent {
    protected BlockPos templatePosition;
    protected BlockPos rotatedPosition;
    public Runnable LAZY_TEMPLATE_LOADER = this::loadTemplate;

    protected TFStructureComponentTemplate(StructurePieceType type, int depth, BoundingBox box) {
        super(type, depth, box);
        templatePosition = rotatedPosition = new BlockPos(box.m_162395_(), box.m_162396_(), box.m_162398_());
    }

    public TFStructureComponentTemplate(StructurePieceType type, CompoundTag tag) {
        super(type, tag);
        templatePosition = rotatedPosition = new BlockPos(tag.m_128451_("TPX"), tag.m_128451_("TPY"), tag.m_128451_("TPZ"));
    }

    @Override
    protected void m_183620_(StructurePieceSerializationContext context, CompoundTag tag) {
        super.m_183620_(context, tag);
        tag.m_128405_("TPX", templatePosition.m_123341_());
        tag.m_128405_("TPY", templatePosition.m_123342_());
        tag.m_128405_("TPZ", templatePosition.m_123343_());
    }

    /** Resolves the template's origin after turning it to the piece's facing (the corner local (0,0) maps to). */
    protected void loadTemplate() {
        // No template is read here, only rotatedPosition is recomputed; the real loader fetches
        // the piece's structure template.
        BoundingBox b = m_73547_();
        rotatedPosition = templatePosition.m_7918_(worldX(0, 0) - b.m_162395_(), 0, worldZ(0, 0) - b.m_162398_());
    }
}
