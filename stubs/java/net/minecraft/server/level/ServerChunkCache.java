// Stand-in for Minecraft 1.20.1 net.minecraft.server.level.ServerChunkCache (a server level's generator, random state, saved data and chunks).
package net.minecraft.server.level;

import com.mojang.datafixers.DataFixer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.progress.ChunkProgressListener;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.ChunkStatus;
import net.minecraft.world.level.entity.ChunkStatusUpdateListener;
import net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.level.storage.LevelStorageSource;

public class ServerChunkCache {
    public final ServerLevel f_8329_;
    private final ChunkGenerator generator;
    private final RandomState randomState;
    private final DimensionDataStorage dataStorage;
    private final Map<Long, ChunkAccess> chunks = new ConcurrentHashMap<>();

    public ServerChunkCache(ServerLevel level, LevelStorageSource.LevelStorageAccess storage, DataFixer fixer, StructureTemplateManager templates,
                            Executor executor, ChunkGenerator generator, int viewDistance, int simulationDistance, boolean sync,
                            ChunkProgressListener progress, ChunkStatusUpdateListener updates, Supplier<DimensionDataStorage> data) {
        this.f_8329_ = level;
        this.generator = generator;
        this.randomState = generator instanceof NoiseBasedChunkGenerator noise
                ? RandomState.m_255302_(noise.m_224341_().m_203334_(), level.m_9598_().m_255025_(Registries.f_256865_), level.m_7328_()) : null;
        this.dataStorage = data.get();
    }
    public ChunkGenerator m_8481_() { return generator; }
    public RandomState m_214994_() { return randomState; }
    public DimensionDataStorage m_8895_() { return dataStorage; }
    /** The chunk held at the position, or null: generating missing chunks is the generation engine's job. */
    public ChunkAccess m_7587_(int x, int z, ChunkStatus status, boolean load) { return chunks.get(key(x, z)); }
    /** Stores a generated chunk under its own position. */
    public void store(ChunkAccess chunk) { chunks.put(key(chunk.m_7697_().f_45578_, chunk.m_7697_().f_45579_), chunk); }
    private static long key(int x, int z) { return (long) x << 32 | z & 0xFFFFFFFFL; }
}
