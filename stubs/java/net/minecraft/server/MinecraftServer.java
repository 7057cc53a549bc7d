// Stand-in for Minecraft 1.20.1 net.minecraft.server.MinecraftServer (levels, players, tick count, main-thread task queue).
package net.minecraft.server;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerChunkCache;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.level.storage.LevelStorageSource;
import net.minecraft.world.level.storage.ServerLevelData;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class MinecraftServer implements Executor {
    public final Map<ResourceKey<Level>, ServerLevel> f_129762_ = new LinkedHashMap<>();
    protected final LevelStorageSource.LevelStorageAccess f_129744_;
    private final RegistryAccess registries;
    private final StructureTemplateManager templates;
    private final PlayerList players = new PlayerList();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    /**
     * The server thread is whichever thread builds this object, not a thread the server starts
     * itself as in the game; tasks sent from any other thread wait in the queue until m_18699_
     * runs.
     */
    private final Thread serverThread = Thread.currentThread();
    private int tickCount;

    public MinecraftServer(LevelStorageSource.LevelStorageAccess storage, RegistryAccess registries, StructureTemplateManager templates) {
        this.f_129744_ = storage; this.registries = registries; this.templates = templates;
    }
    /** Places the world spawn on the generator's surface at the climate sampler's spawn candidate. */
    public static void m_177896_(ServerLevel level, ServerLevelData data, boolean bonusChest, boolean debug) {
        // A debug world spawns one block above the level's minimum height here, while the game
        // uses height 80; the bonusChest flag is ignored, so no chest is placed.
        if (debug) { data.m_7250_(new BlockPos(0, level.m_141937_() + 1, 0), 0.0F); return; }
        ServerChunkCache cache = level.m_7726_();
        BlockPos candidate = cache.m_214994_() == null ? BlockPos.f_121853_ : cache.m_214994_().m_224579_().m_183230_();
        int y = cache.m_8481_().m_214096_(candidate.m_123341_(), candidate.m_123343_(), Heightmap.Types.WORLD_SURFACE_WG, level, cache.m_214994_());
        data.m_7250_(new BlockPos(candidate.m_123341_(), y, candidate.m_123343_()), 0.0F);
    }
    public ServerLevel m_129783_() { return f_129762_.get(Level.f_46428_); }
    public RegistryAccess m_206579_() { return registries; }
    public StructureTemplateManager m_236738_() { return templates; }
    public PlayerList m_6846_() { return players; }
    public Path m_129843_(LevelResource resource) { return f_129744_.m_78283_(resource); }
    public int m_129921_() { return tickCount; }
    /** One server tick, framed as Forge does by a ServerTickEvent START and END: counts the tick, runs the queued main-thread tasks. */
    public void m_5705_(BooleanSupplier hasTime) {
        // hasTime is ignored and no level or player is ticked, unlike the game's tick.
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
        tickCount++; m_18699_();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
    }
    public boolean m_18695_() { return Thread.currentThread() == serverThread; }
    @Override public void execute(Runnable task) { if (m_18695_()) task.run(); else tasks.add(task); }
    public <V> CompletableFuture<V> m_18691_(Supplier<V> task) {
        return m_18695_() ? CompletableFuture.completedFuture(task.get()) : CompletableFuture.supplyAsync(task, tasks::add);
    }
    /** Stops the server as the game does: stopping event, level.dat and the levels' saved data written, stopped event. */
    public void stopServer() throws java.io.IOException {
        MinecraftForge.EVENT_BUS.post(new ServerStoppingEvent());
        f_129744_.saveDataTag(registries, (net.minecraft.world.level.storage.PrimaryLevelData) m_129783_().m_6106_(), registries.m_175515_(net.minecraft.core.registries.Registries.LEVEL_STEM));
        f_129762_.values().forEach(level -> level.m_8895_().m_78151_());
        MinecraftForge.EVENT_BUS.post(new ServerStoppedEvent());
    }
    public void m_18699_() { for (Runnable r; (r = tasks.poll()) != null; ) r.run(); }
}
