// Stand-in for Twilight Forest 1.20.1 twilightforest.world.components.structures.HollowHillComponent (hollow hill of size 1-3 with a domed cave).
package twilightforest.world.components.structures;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;
import twilightforest.init.TFStructurePieceTypes;

public class HollowHillComponent extends TFStructureComponentOld {
    private final int hillSize, radius, hdiam;

    /** A hill of the given size (1-3) centred on (x, z), its cave floor at y. */
    public HollowHillComponent(StructurePieceType type, int depth, int size, int x, int y, int z) {
        super(type, depth, centred(x, y - radius(size) / 6, z, radius(size) * 2 + 1, radius(size) * 5 / 6, radius(size) * 2 + 1));
        hillSize = size;
        radius = radius(size);
        hdiam = radius * 2 + 1;
    }

    public HollowHillComponent(StructurePieceSerializationContext context, CompoundTag tag) {
        super(TFStructurePieceTypes.TFHill.get(), tag);
        hillSize = tag.m_128451_("hillSize");
        radius = radius(hillSize);
        hdiam = radius * 2 + 1;
    }

    private static int radius(int size) { return (size * 2 + 1) * 8 - 1; }

    @Override
    protected void m_183620_(StructurePieceSerializationContext context, CompoundTag tag) {
        super.m_183620_(context, tag);
        tag.m_128405_("hillSize", hillSize);
    }

    /** Height of the cave floor above the piece's base at this distance from the centre (a shallow bowl). */
    private float getFloorHeight(float dist) {
        float f = Math.min(1F, dist / radius);
        return radius / 6F * f * f;
    }

    /** Height of the cave roof above the piece's base at this distance from the centre (a dome meeting the floor at the rim). */
    private float getCeilingHeight(float dist) {
        float f = Math.min(1F, dist / radius);
        return Math.max(getFloorHeight(dist), radius * 2 / 3F * (1 - f * f));
    }

    /** Lines the cave floor with stone and marks the treasure spot at the centre. */
    @Override
    public void m_213694_(WorldGenLevel level, StructureManager manager, ChunkGenerator generator, RandomSource random,
            BoundingBox area, ChunkPos chunk, BlockPos origin) {
        for (int x = 0; x < hdiam; x++)
            for (int z = 0; z < hdiam; z++) {
                float dist = (float) Math.hypot(x - radius, z - radius);
                if (dist < radius) place(level, Blocks.f_50652_.m_49966_(), x, (int) getFloorHeight(dist), z, area);
            }
        place(level, Blocks.f_50081_.m_49966_(), radius, 1, radius, area);
    }
}
