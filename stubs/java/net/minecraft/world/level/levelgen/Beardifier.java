// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.levelgen.Beardifier (terrain adaptation around structure starts; plain: no added density).
package net.minecraft.world.level.levelgen;

import java.util.List;
import net.minecraft.util.KeyDispatchDataCodec;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.levelgen.structure.StructureStart;

public class Beardifier implements DensityFunction.SimpleFunction {
    private final List<StructureStart> starts;

    private Beardifier(List<StructureStart> starts) { this.starts = List.copyOf(starts); }

    /** Collects the structure starts that reach into the chunk. */
    public static Beardifier m_223937_(StructureManager structures, ChunkPos pos) {
        return new Beardifier(structures.m_220477_(pos, structure -> true));
    }

    /** The plain host adds no beard or bury density around the starts. */
    @Override public double m_207386_(FunctionContext context) { return 0.0; }
    @Override public double m_207402_() { return 0.0; }
    @Override public double m_207401_() { return 0.0; }
    @Override public KeyDispatchDataCodec<? extends DensityFunction> m_214023_() { throw new UnsupportedOperationException("Beardifier is not serialized"); }
}
