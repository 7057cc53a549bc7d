// Stand-in for Minecraft 1.20.1 net.minecraft.server.level.ServerChunkCache (a server level's generator, random state, saved data and chunks).
package net.minecraft.server.level;

import com.mojang.datafixers.DataFixer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.progress.ChunkProgressListener;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;
import net.minecraft.world.level.chunk.ProtoChunk;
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
        // For a generator that is not noise-based, the random state stays null here and m_7587_
        // only looks chunks up; Minecraft builds one from dummy noise settings instead.
        this.randomState = generator instanceof NoiseBasedChunkGenerator noise
                ? RandomState.m_255302_(noise.m_224341_().m_203334_(), level.m_9598_().m_255025_(Registries.f_256865_), level.m_7328_()) : null;
        this.dataStorage = data.get();
    }
    public ChunkGenerator m_8481_() { return generator; }
    public RandomState m_214994_() { return randomState; }
    public DimensionDataStorage m_8895_() { return dataStorage; }
    private static final List<ChunkStatus> STEPS = List.of(ChunkStatus.f_62314_, ChunkStatus.f_62315_, ChunkStatus.f_62316_, ChunkStatus.f_62317_,
            ChunkStatus.f_62318_, ChunkStatus.f_62319_, ChunkStatus.f_62320_, ChunkStatus.f_62321_, ChunkStatus.f_62322_, ChunkStatus.f_62326_);
    private ChunkGeneratorStructureState structureState;

    /** The chunk at the position; with load, a missing or unfinished one is generated up to the status (null: full) and kept. */
    public ChunkAccess m_7587_(int x, int z, ChunkStatus status, boolean load) {
        ChunkAccess chunk = chunks.get(ChunkPos.m_45589_(x, z));
        // Without load, or without a random state, only chunks already held are returned. Held
        // chunks are never unloaded or saved, unlike in Minecraft.
        if (!load || randomState == null) return chunk;
        if (chunk == null) chunks.put(ChunkPos.m_45589_(x, z), chunk = new ProtoChunk(new ChunkPos(x, z), f_8329_));
        int target = STEPS.indexOf(status == null ? ChunkStatus.f_62326_ : status);
        for (int at = STEPS.indexOf(chunk.m_6415_()); chunk instanceof ProtoChunk proto && at >= 0 && at < target; at++) step(proto, STEPS.get(at + 1));
        return chunk;
    }

    /** One step; the status is set first, so a chunk asked for while it runs is not generated twice. */
    private void step(ProtoChunk chunk, ChunkStatus status) {
        chunk.m_7150_(status);
        ChunkPos pos = chunk.m_7697_();
        if (status == ChunkStatus.f_62315_) {
            if (structureState == null) structureState = new ChunkGeneratorStructureState(randomState, f_8329_.m_7328_());
            generator.createStructures(f_8329_.m_9598_(), structureState, f_8329_.m_7328_(), chunk, f_8329_.m_215082_());
        } else if (status == ChunkStatus.f_62316_) {
            for (int dx = -8; dx <= 8; dx++) for (int dz = -8; dz <= 8; dz++) {
                long from = ChunkPos.m_45589_(pos.f_45578_ + dx, pos.f_45579_ + dz);
                m_7587_(pos.f_45578_ + dx, pos.f_45579_ + dz, ChunkStatus.f_62315_, true).m_6633_().forEach((structure, start) -> {
                    if (start.m_73547_().m_71019_(pos.m_45604_(), pos.m_45605_(), pos.m_45608_(), pos.m_45609_())) chunk.m_213843_(structure, from);
                });
            }
        } else if (status == ChunkStatus.f_62317_) chunk.m_183442_(generator.m_62218_(), randomState.m_224579_());
        else if (status == ChunkStatus.f_62318_ && generator instanceof NoiseBasedChunkGenerator noise) noise.fillFromNoise(randomState, f_8329_.m_215010_(), chunk);
        else if (status == ChunkStatus.f_62319_) generator.m_214194_(region(chunk, 0), f_8329_.m_215010_(), randomState, chunk);
        else if (status == ChunkStatus.f_62320_) generator.applyCarvers(region(chunk, 0), f_8329_.m_7328_(), randomState, chunk);
        else if (status == ChunkStatus.f_62322_) generator.applyBiomeDecoration(region(chunk, 1), chunk, f_8329_.m_215010_());
    }

    /** The chunk and its neighbours within r (at least carved), writable within r. */
    private WorldGenRegion region(ChunkAccess chunk, int r) {
        List<ChunkAccess> list = new ArrayList<>(List.of(chunk));
        for (int dx = -r; dx <= r; dx++) for (int dz = -r; dz <= r; dz++)
            if (dx != 0 || dz != 0) list.add(m_7587_(chunk.m_7697_().f_45578_ + dx, chunk.m_7697_().f_45579_ + dz, ChunkStatus.f_62321_, true));
        return new WorldGenRegion(f_8329_, list, r);
    }
}
