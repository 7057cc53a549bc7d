// Stand-in for Minecraft 1.20.1 net.minecraft.server.level.ServerLevel (a server dimension: seed, chunk source, level data, saved data).
package net.minecraft.server.level;

import java.util.concurrent.Executor;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.progress.ChunkProgressListener;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkStatus;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.level.storage.LevelStorageSource;
import net.minecraft.world.level.storage.ServerLevelData;

public class ServerLevel extends Level implements WorldGenLevel {
    private final MinecraftServer server;
    private final ServerLevelData levelData;
    private final long seed;
    private final ServerChunkCache chunkSource;
    private final StructureManager structureManager;

    /** Registers itself with the server and builds its chunk source over the stem's generator. */
    public ServerLevel(MinecraftServer server, Executor executor, LevelStorageSource.LevelStorageAccess storage, ServerLevelData data,
                       ResourceKey<Level> dimension, LevelStem stem, ChunkProgressListener progress, long seed) {
        super(dimension, stem.f_63975_(), false);
        this.server = server; this.levelData = data; this.seed = seed;
        // Minecraft's server adds each level to its map itself after building it; this stub's
        // level does that in its own constructor.
        server.f_129762_.put(dimension, this);
        // View and simulation distance are fixed at 10. Each level gets its own data storage here,
        // where Minecraft's levels all share the overworld's.
        this.chunkSource = new ServerChunkCache(this, storage, null, server.m_236738_(), executor, stem.f_63976_(), 10, 10, false,
                progress, null, () -> new DimensionDataStorage(storage.m_78283_(LevelResource.f_78182_).resolve("data")));
        this.structureManager = new StructureManager(this);
    }
    public ChunkAccess m_46819_(int x, int z, ChunkStatus status) { return chunkSource.m_7587_(x, z, status, true); }
    /** The generator's biome at the position. */
    public Holder<Biome> m_204166_(BlockPos pos) {
        // Asks the biome source directly at quarter resolution (block 64 gives 16); Minecraft
        // reads stored chunk biomes through its biome manager, so results can differ.
        return chunkSource.m_8481_().m_62218_().m_203407_(pos.m_123341_() >> 2, pos.m_123342_() >> 2, pos.m_123343_() >> 2, chunkSource.m_214994_().m_224579_());
    }
    public RegistryAccess m_9598_() { return server.m_206579_(); }
    public MinecraftServer m_7654_() { return server; }
    public long m_7328_() { return seed; }
    public ServerLevel m_6018_() { return this; }
    public ServerChunkCache m_7726_() { return chunkSource; }
    public ServerLevelData m_6106_() { return levelData; }
    public DimensionDataStorage m_8895_() { return chunkSource.m_8895_(); }
    public StructureManager m_215010_() { return structureManager; }
    public StructureTemplateManager m_215082_() { return server.m_236738_(); }
    public BlockPos m_220360_() { return new BlockPos(levelData.m_6789_(), levelData.m_6527_(), levelData.m_6526_()); }
}
