// Stand-in for the game's start as Forge's loader runs it (the example's main class): boots the Mixin host, constructs the mods,
// fills the built-in registries through their RegisterEvents, builds the creative tabs and the server's commands; then creates or
// opens a world the way the game's world screen and server start do.
package net.minecraftforge.fml.loading;

import java.io.IOException;
import java.net.URISyntaxException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import dev.ellaren.EllaRen;
import dev.ellaren.world.descent.DescentContext;
import com.mojang.datafixers.util.Pair;
import net.minecraft.commands.Commands;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.RegistryDataLoader;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.PathPackResources;
import net.minecraft.server.packs.repository.RepositorySource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.levelgen.WorldDimensions;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.level.storage.LevelStorageSource;
import net.minecraft.world.level.storage.PrimaryLevelData;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AddPackFindersEvent;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.RegisterEvent;
import twilightforest.TwilightForestMod;

public final class Launcher {
    private static Launcher started;
    public final List<FMLJavaModLoadingContext> mods = new ArrayList<>();
    public final List<Item> toolsTab;
    public final Commands commands;

    private Launcher() {
        for (Class<?> mod : List.of(TwilightForestMod.class, EllaRen.class)) mods.add(FMLJavaModLoadingContext.load(mod));
        for (Registry<?> registry : BuiltInRegistries.f_257047_)
            for (FMLJavaModLoadingContext mod : mods) mod.getModEventBus().post(new RegisterEvent(registry));
        BuildCreativeModeTabContentsEvent tools = new BuildCreativeModeTabContentsEvent(CreativeModeTabs.f_256869_);
        for (FMLJavaModLoadingContext mod : mods) mod.getModEventBus().post(tools);
        toolsTab = tools.getEntries();
        commands = new Commands();
    }

    /** Starts the host once per JVM and returns it. */
    public static synchronized Launcher start() {
        MixinHost.boot("ellaren.mixins.json");
        MixinHost.audit();
        if (started == null) started = new Launcher();
        return started;
    }

    /** The server's data packs: the game's own data (here the stand-ins' `data/` on the class path) and the packs mods offer. */
    public List<PackResources> dataPacks() {
        List<PackResources> packs = new ArrayList<>();
        try {
            packs.add(new PathPackResources("vanilla", Path.of(Launcher.class.getResource("/data/minecraft").toURI()).getParent().getParent(), true));
        } catch (URISyntaxException e) { throw new IllegalStateException(e); }
        List<RepositorySource> sources = new ArrayList<>();
        AddPackFindersEvent finders = new AddPackFindersEvent(PackType.SERVER_DATA, sources::add);
        for (FMLJavaModLoadingContext mod : mods) mod.getModEventBus().post(finders);
        for (RepositorySource source : sources) source.loadPacks(pack -> packs.add(pack.open()));
        return packs;
    }

    /** The world-generation registries loaded from the data packs. */
    public RegistryAccess.Frozen worldgen(List<PackResources> packs) {
        return RegistryDataLoader.load(packs, RegistryAccess.m_206165_(BuiltInRegistries.f_257047_), RegistryDataLoader.WORLDGEN_REGISTRIES);
    }

    /** Creates a new world from the normal preset in the folder, saves its level.dat and opens its overworld. */
    public ServerLevel createWorld(Path folder, long seed) throws IOException {
        List<PackResources> packs = dataPacks();
        RegistryAccess.Frozen worldgen = worldgen(packs);
        WorldDimensions preset = worldgen.m_175515_(Registries.f_256729_).m_123013_(ResourceKey.m_135785_(Registries.f_256729_, new ResourceLocation("normal"))).m_247748_();
        WorldDimensions.Complete dimensions = preset.m_245300_(stems(packs, worldgen));
        LevelStorageSource.LevelStorageAccess access = new LevelStorageSource(folder.getParent()).m_78260_(folder.getFileName().toString());
        PrimaryLevelData data = new PrimaryLevelData(seed);
        access.saveDataTag(worldgen, data, dimensions.f_244049_());
        return open(access, worldgen, data, dimensions);
    }

    /** Opens a saved world: reads its level.dat, bakes its saved dimensions and opens its overworld. */
    public ServerLevel openWorld(Path folder) throws IOException {
        List<PackResources> packs = dataPacks();
        RegistryAccess.Frozen worldgen = worldgen(packs);
        LevelStorageSource.LevelStorageAccess access = new LevelStorageSource(folder.getParent()).m_78260_(folder.getFileName().toString());
        Pair<PrimaryLevelData, WorldDimensions.Complete> saved = LevelStorageSource.getLevelData(access.readDataTag(), stems(packs, worldgen), worldgen);
        return open(access, worldgen, saved.getFirst(), saved.getSecond());
    }

    private static Registry<LevelStem> stems(List<PackResources> packs, RegistryAccess.Frozen worldgen) {
        return RegistryDataLoader.load(packs, worldgen, RegistryDataLoader.DIMENSION_REGISTRIES).m_175515_(Registries.LEVEL_STEM);
    }

    /** Starts a server over the world and builds its overworld, as the server start does: level load event, then the initial spawn. */
    private static ServerLevel open(LevelStorageSource.LevelStorageAccess access, RegistryAccess.Frozen worldgen, PrimaryLevelData data, WorldDimensions.Complete dimensions) throws IOException {
        List<Registry<?>> registries = new ArrayList<>();
        BuiltInRegistries.f_257047_.forEach(registries::add);
        worldgen.m_206193_().forEach(e -> registries.add(e.value()));
        registries.add(dimensions.f_244049_());
        MinecraftServer server = new MinecraftServer(access, new RegistryAccess.ImmutableRegistryAccess(registries), new StructureTemplateManager());
        ServerLevel level = new ServerLevel(server, Runnable::run, access, data, Level.f_46428_, dimensions.f_244049_().m_123013_(LevelStem.f_63971_), null, data.seed());
        MinecraftForge.EVENT_BUS.post(new LevelEvent.Load(level));
        if (!data.m_6535_()) {
            MinecraftServer.m_177896_(level, data, false, false);
            data.m_5555_(true);
        }
        access.saveDataTag(worldgen, data, dimensions.f_244049_());
        return level;
    }

    public static void main(String[] args) throws IOException {
        Launcher host = start();
        for (Registry<?> registry : BuiltInRegistries.f_257047_)
            registry.m_6566_().stream().filter(id -> id.m_135827_().equals("ellaren")).forEach(id -> System.out.println(registry.m_123023_().m_135782_() + " " + id));
        System.out.println("tools tab: " + host.toolsTab.stream().map(BuiltInRegistries.f_257033_::m_7981_).toList());
        System.out.println("commands: " + host.commands.m_82094_().getRoot().getChildren().stream().map(c -> c.getName()).toList());
        ServerLevel level = host.createWorld(Path.of("run", "saves", "example"), 20261210L);
        DescentContext descent = DescentContext.get(level);
        System.out.println("overworld generator: " + level.m_7726_().m_8481_().getClass().getSimpleName() + " over " + level.m_7726_().m_8481_().m_62218_().getClass().getSimpleName());
        System.out.println("height frame: " + (descent == null ? "host " + level.m_141937_() + ".." + level.m_151558_() : descent.heights()));
        System.out.println("initial spawn: " + level.m_220360_());
    }
}
