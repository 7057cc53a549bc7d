// Stand-in for Twilight Forest 1.20.1 twilightforest.world.components.structures.courtyard.StructureMazeGenerator (maze-laid courtyard base).
package twilightforest.world.components.structures.courtyard;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;
import twilightforest.world.components.structures.TFStructureComponent;

public abstract class StructureMazeGenerator extends TFStructureComponent {
    protected BoundingBox sizeConstraints;

    protected StructureMazeGenerator(StructurePieceType type, int depth, BoundingBox box) {
        super(type, depth, box);
        sizeConstraints = new BoundingBox(box.m_162395_(), box.m_162396_(), box.m_162398_(), box.m_162399_(), box.m_162400_(), box.m_162401_());
    }

    public StructureMazeGenerator(StructurePieceType type, CompoundTag tag) {
        super(type, tag);
        int[] c = tag.m_128465_("SizeConstraints");
        sizeConstraints = new BoundingBox(c[0], c[1], c[2], c[3], c[4], c[5]);
    }

    @Override
    protected void m_183620_(StructurePieceSerializationContext context, CompoundTag tag) {
        super.m_183620_(context, tag);
        BoundingBox c = sizeConstraints;
        tag.m_128385_("SizeConstraints", new int[] {c.m_162395_(), c.m_162396_(), c.m_162398_(), c.m_162399_(), c.m_162400_(), c.m_162401_()});
    }
}
