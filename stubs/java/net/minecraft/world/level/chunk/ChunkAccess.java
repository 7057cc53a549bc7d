// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.chunk.ChunkAccess (in-memory chunk: blocks, heightmaps, structures).
package net.minecraft.world.level.chunk;

import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.longs.LongSet;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.material.FluidState;

public abstract class ChunkAccess implements BlockGetter {
    protected final ChunkPos f_187604_;
    protected final LevelHeightAccessor f_187611_;
    private final BlockState[][] sections;
    protected final Map<Heightmap.Types, Heightmap> f_187608_ = new EnumMap<>(Heightmap.Types.class);
    private final Map<Structure, StructureStart> structureStarts = new HashMap<>();
    private final Map<Structure, LongSet> structureReferences = new HashMap<>();
    private Holder<Biome>[] biomes = new Holder[0];

    protected ChunkAccess(ChunkPos pos, LevelHeightAccessor height) {
        this.f_187604_ = pos;
        this.f_187611_ = height;
        this.sections = new BlockState[(height.m_141928_() + 15) >> 4][];
    }
    public ChunkPos m_7697_() { return f_187604_; }
    @Override public int m_141928_() { return f_187611_.m_141928_(); }
    @Override public int m_141937_() { return f_187611_.m_141937_(); }
    private int index(BlockPos pos) { return (pos.m_123341_() & 15) | (pos.m_123343_() & 15) << 4 | ((pos.m_123342_() - m_141937_()) & 15) << 8; }
    public BlockState m_8055_(BlockPos pos) {
        int s = (pos.m_123342_() - m_141937_()) >> 4;
        BlockState[] section = s < 0 || s >= sections.length ? null : sections[s];
        BlockState state = section == null ? null : section[index(pos)];
        return state == null ? Blocks.f_50016_.m_49966_() : state;
    }
    public FluidState m_6425_(BlockPos pos) { return m_8055_(pos).m_60819_(); }
    /** Sets a block and updates the heightmaps present; returns the previous state, or null outside the chunk height. */
    public BlockState m_6978_(BlockPos pos, BlockState state, boolean moved) {
        int s = (pos.m_123342_() - m_141937_()) >> 4;
        if (s < 0 || s >= sections.length) return null;
        if (sections[s] == null) sections[s] = new BlockState[4096];
        int i = index(pos);
        BlockState old = sections[s][i];
        sections[s][i] = state;
        for (Heightmap map : f_187608_.values()) map.m_64249_(pos.m_123341_() & 15, pos.m_123342_(), pos.m_123343_() & 15, state);
        return old == null ? Blocks.f_50016_.m_49966_() : old;
    }
    public boolean m_187658_(Heightmap.Types type) { return f_187608_.containsKey(type); }
    public Heightmap m_6005_(Heightmap.Types type) { return f_187608_.computeIfAbsent(type, t -> new Heightmap(this, t)); }
    public void m_6511_(Heightmap.Types type, long[] data) { m_6005_(type).m_158364_(this, type, data); }
    public StructureStart m_213652_(Structure structure) { return structureStarts.get(structure); }
    public void m_213792_(Structure structure, StructureStart start) { structureStarts.put(structure, start); }
    public void m_213843_(Structure structure, long chunk) { structureReferences.computeIfAbsent(structure, s -> new LongOpenHashSet()).add(chunk); }
    public Map<Structure, LongSet> m_62769_() { return structureReferences; }
    public Map<Structure, StructureStart> m_6633_() { return structureStarts; }
    /** Fills the biomes, one per 4x4x4 cell, from the biome source. */
    @SuppressWarnings("unchecked")
    public void m_183442_(BiomeSource source, Climate.Sampler sampler) {
        biomes = new Holder[m_141928_() >> 2 << 4];
        for (int i = 0; i < biomes.length; i++)
            biomes[i] = source.m_203407_((f_187604_.m_45604_() >> 2) + (i & 3), (m_141937_() >> 2) + (i >> 4), (f_187604_.m_45605_() >> 2) + (i >> 2 & 3), sampler);
    }
    /** The biome of a cell (quart coordinates, y clamped). */
    public Holder<Biome> m_203495_(int qx, int qy, int qz) {
        // Before the biomes are filled this gives null, where Minecraft's chunk sections start out
        // holding plains.
        return biomes.length == 0 ? null : biomes[(qx & 3) | (qz & 3) << 2 | Math.max(0, Math.min(biomes.length / 16 - 1, qy - (m_141937_() >> 2))) << 4];
    }
    public java.util.Set<Holder<Biome>> biomes() { return new java.util.HashSet<>(java.util.Arrays.asList(biomes)); }
    public abstract ChunkStatus m_6415_();
}
