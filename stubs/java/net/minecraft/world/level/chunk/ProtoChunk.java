// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.chunk.ProtoChunk (chunk under generation, with status and carving masks).
package net.minecraft.world.level.chunk;

import java.util.EnumMap;
import java.util.Map;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.levelgen.GenerationStep;

public class ProtoChunk extends ChunkAccess {
    private volatile ChunkStatus status = ChunkStatus.f_62314_;
    private final Map<GenerationStep.Carving, CarvingMask> carvingMasks = new EnumMap<>(GenerationStep.Carving.class);

    /**
     * Unlike vanilla, which also takes upgrade data, a biome registry and blending data.
     */
    public ProtoChunk(ChunkPos pos, LevelHeightAccessor height) { super(pos, height); }
    @Override public ChunkStatus m_6415_() { return status; }
    public void m_7150_(ChunkStatus status) { this.status = status; }
    public CarvingMask m_183613_(GenerationStep.Carving step) { return carvingMasks.computeIfAbsent(step, s -> new CarvingMask(m_141928_(), m_141937_())); }
}
