// Stand-in for Twilight Forest 1.20.1 twilightforest.world.components.structures.placements.BiomeForcedLandmarkPlacement (landmark grid placement).
package twilightforest.world.components.structures.placements;

import com.mojang.serialization.Codec;

import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;
import net.minecraft.world.level.levelgen.structure.placement.StructurePlacement;
import net.minecraft.world.level.levelgen.structure.placement.StructurePlacementType;
import twilightforest.init.TFLandmark;

public class BiomeForcedLandmarkPlacement extends StructurePlacement {
    public static final Codec<BiomeForcedLandmarkPlacement> CODEC = TFLandmark.CODEC.fieldOf("landmark")
            .xmap(BiomeForcedLandmarkPlacement::new, BiomeForcedLandmarkPlacement::getLandmark).codec();
    public static final StructurePlacementType<BiomeForcedLandmarkPlacement> TYPE = () -> CODEC;
    /** Landmarks sit at the centre chunk of each cell of this many chunks. */
    public static final int GRID = 16;
    private final TFLandmark landmark;

    public BiomeForcedLandmarkPlacement(TFLandmark landmark) { this.landmark = landmark; }

    public TFLandmark getLandmark() { return landmark; }

    /** The centre chunk of a grid cell holds the landmark the cell picks (a hash of the cell) if that is this one. */
    @Override
    protected boolean m_214090_(ChunkGeneratorStructureState state, int x, int z) {
        if (Math.floorMod(x, GRID) != GRID / 2 || Math.floorMod(z, GRID) != GRID / 2) return false;
        long cell = Math.floorDiv(x, GRID) * 341873128712L + Math.floorDiv(z, GRID) * 132897987541L;
        TFLandmark[] all = TFLandmark.values();
        return all[(int) Math.floorMod(cell ^ cell >>> 17, (long) all.length)] == landmark;
    }

    @Override
    public StructurePlacementType<?> m_203443_() { return TYPE; }
}
