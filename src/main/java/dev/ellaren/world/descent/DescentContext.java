package dev.ellaren.world.descent;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerChunkCache;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.storage.ServerLevelData;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;

/** Generation references for one Descent server world.*/
public record DescentContext(
        ServerLevel level, NoiseBasedChunkGenerator generator, RandomState random,
        DescentBiomeSource source, HeightFrame heights, TerrainComposer terrain) {

    private static final Map<ServerLevel, DescentContext> WORLDS = Collections.synchronizedMap(new IdentityHashMap<>());
    /**
     * Keyed by identity, not record equality, so two contexts with equal components still get
     * separate planners. These maps are plain, so every access synchronizes on the map itself.
     */
    private static final Map<DescentContext, LandmarkPlanner> LANDMARKS = new IdentityHashMap<>();
    private static final Map<DescentContext, WetlandPlanner> WETLANDS = new IdentityHashMap<>();
    private static final Map<DescentContext, GlacierPlanner> GLACIERS = new IdentityHashMap<>();
    private static final Map<DescentContext, LakePlanner> LAKES = new IdentityHashMap<>();

    /** Returns the landmark planner for this context, creating it on first use.*/
    public LandmarkPlanner landmarks() {
        synchronized (LANDMARKS) {
            return LANDMARKS.computeIfAbsent(this, LandmarkPlanner::new);
        }
    }

    /** Returns the wetland planner for this context, creating it on first use.*/
    public WetlandPlanner wetlands() {
        synchronized (WETLANDS) {
            return WETLANDS.computeIfAbsent(this, WetlandPlanner::new);
        }
    }

    /** Returns the glacier planner for this context, creating it on first use.*/
    public GlacierPlanner glaciers() {
        synchronized (GLACIERS) {
            return GLACIERS.computeIfAbsent(this, GlacierPlanner::new);
        }
    }

    /** Returns the lake planner for this context, creating it on first use.*/
    public LakePlanner lakes() {
        synchronized (LAKES) {
            return LAKES.computeIfAbsent(this, LakePlanner::new);
        }
    }

    /** Returns an isolated context without mutating the live-world binding.*/
    public DescentContext previewCopy() {
        // Keeps only holders whose key id matches "ellaren" and starts with "descent/v1/". Holders
        // without a key are dropped.
        List<Holder<Biome>> components = source().m_207840_().stream()
                .filter(h -> h.m_203543_().map(k -> k.m_135782_().m_135827_().equals("ellaren")
                        && k.m_135782_().m_135815_().startsWith("descent/v1/")).orElse(false))
                .toList();
        // The copy gets its own source, protection and composer, so binding it below never changes
        // the live source or composer.
        DescentBiomeSource copy = new DescentBiomeSource(source().host(), source().generationVersion(),
                Optional.of(source().protection(random.m_224579_())), source().profile(), components);
        TerrainComposer composer = new TerrainComposer(new RegionPlanner(level.m_7328_(),
                copy.profile().terrain(), copy.protection(random.m_224579_()), copy.profile().effectiveThemes()),
                new HostTerrainQuery(level, generator, copy, random), copy.profile().terrain());
        copy.bind(composer);
        DescentContext context = new DescentContext(level, generator, random, copy, heights, composer);
        // Lakes are bound only after the context exists, because the lake planner is keyed by that
        // context. This adds planner entries that stay until releasePreview or server stop.
        copy.bindLakes(context.lakes());
        return context;
    }

    /**
     * Removes the planners owned by a temporary preview context.*/
    public void releasePreview() {
        // Compared by identity against the level's binding; only a context that is not the live
        // one may drop its planners.
        if (get(level) == this) throw new IllegalStateException("Cannot release live generation context");
        synchronized (LANDMARKS) { LANDMARKS.remove(this); }
        synchronized (WETLANDS) { WETLANDS.remove(this); }
        synchronized (GLACIERS) { GLACIERS.remove(this); }
        synchronized (LAKES) { LAKES.remove(this); }
    }

    /** Registers the level load listener and clears all bindings when the server stops.*/
    public static void register() {
        MinecraftForge.EVENT_BUS.addListener(DescentContext::loaded);
        // Stopping clears every binding and planner, so nothing from the stopped server is reused
        // by the next one.
        MinecraftForge.EVENT_BUS.addListener((ServerStoppedEvent event) -> {
            WORLDS.clear();
            synchronized (LANDMARKS) { LANDMARKS.clear(); }
            synchronized (WETLANDS) { WETLANDS.clear(); }
            synchronized (GLACIERS) { GLACIERS.clear(); }
            synchronized (LAKES) { LAKES.clear(); }
        });
    }

    /** Binds generation references for a level whose generator uses a Descent biome source.*/
    public static void bind(ServerLevel level, ServerChunkCache cache) {
        // Levels whose generator has no Descent biome source stay unbound, and get() returns null
        // for them. The cast below assumes a found source implies a noise-based generator.
        DescentBiomeSource source = DescentBiomeSource.find(cache.m_8481_().m_62218_());
        if (source == null) return;
        NoiseBasedChunkGenerator generator = (NoiseBasedChunkGenerator)cache.m_8481_();
        SpawnProtection protection = source.protection(cache.m_214994_().m_224579_());
        TerrainComposer terrain = new TerrainComposer(new RegionPlanner(level.m_7328_(),
                source.profile().terrain(), protection, source.profile().effectiveThemes()),
                new HostTerrainQuery(level, generator, source, cache.m_214994_()), source.profile().terrain());
        // Both density trees get the composer before the source is bound, so sampling sees it from
        // the first chunk.
        DescentDensity.bind(cache.m_214994_().m_224578_().f_209390_(), terrain);
        DescentDensity.bind(cache.m_214994_().m_224578_().f_209391_(), terrain);
        source.bind(terrain);
        DescentContext context = new DescentContext(level, generator, cache.m_214994_(), source,
                new HeightFrame(level.m_141937_(), level.m_151558_(), generator.m_6337_()), terrain);
        // From here get() returns this context, and a later bind for the same level replaces it.
        WORLDS.put(level, context);
        source.bindLakes(context.lakes());
    }

    /** Returns the bound context of a level, or null.*/
    public static DescentContext get(ServerLevel level) {
        return WORLDS.get(level);
    }

    /** Finds the bound context that uses the given random state, or null.*/
    public static DescentContext get(RandomState random) {
        // Streaming a synchronizedMap's values is only consistent while holding its lock. The scan
        // is linear and the first context whose random state is the same instance wins.
        synchronized (WORLDS) {
            return WORLDS.values().stream()
                    .filter(c -> c.random() == random)
                    .findFirst()
                    .orElse(null);
        }
    }

    /** Returns the world-owned saved data, initialized for this context.*/
    public DescentWorldData data() {
        // initialize runs on every call, not only when the data is first created.
        DescentWorldData data = level.m_8895_().m_164861_(
                DescentWorldData::new, DescentWorldData::new, "ellaren_descent");
        data.initialize(this);
        return data;
    }

    private static void loaded(LevelEvent.Load event) {
        if (event.getLevel() instanceof ServerLevel level) {
            DescentContext context = get(level);
            if (context != null) {
                context.data();
                // The saved data is fetched and initialized first, and initial spawn runs only
                // when this level-data flag is set.
                if (((ServerLevelData) level.m_6106_()).m_6535_()) initialSpawn(level);
            }
        }
    }

    /** Runs the saved data's initial spawn for a bound level.*/
    public static void initialSpawn(ServerLevel level) {
        DescentContext context = get(level);
        if (context != null) context.data().initialSpawn(level.m_220360_());
    }
}
