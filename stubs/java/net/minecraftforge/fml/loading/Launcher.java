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
import net.minecraft.server.level.ServerPlayer;
import dev.ellaren.world.descent.atlas.AtlasItems;
import dev.ellaren.world.descent.atlas.AtlasService;
import dev.ellaren.world.descent.atlas.DescentAtlas;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.network.simple.SimpleChannel;
import java.util.UUID;
import java.util.function.BooleanSupplier;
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
        // Built once per JVM and shared by every world opened here, whereas the game builds a new
        // command dispatcher with each server's data load.
        commands = new Commands();
    }

    /** Starts the host once per JVM and returns it. */
    public static synchronized Launcher start() {
        if (started == null) {
            MixinHost.boot("ellaren.mixins.json");
            started = new Launcher();
        }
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
        return open(access(folder), worldgen, new PrimaryLevelData(seed), dimensions, packs);
    }

    /** Opens a saved world: reads its level.dat, bakes its saved dimensions and opens its overworld. */
    public ServerLevel openWorld(Path folder) throws IOException {
        List<PackResources> packs = dataPacks();
        RegistryAccess.Frozen worldgen = worldgen(packs);
        LevelStorageSource.LevelStorageAccess access = access(folder);
        Pair<PrimaryLevelData, WorldDimensions.Complete> saved = LevelStorageSource.getLevelData(access.readDataTag(), stems(packs, worldgen), worldgen);
        return open(access, worldgen, saved.getFirst(), saved.getSecond(), packs);
    }

    private static LevelStorageSource.LevelStorageAccess access(Path folder) { return new LevelStorageSource(folder.getParent()).m_78260_(folder.getFileName().toString()); }

    private static Registry<LevelStem> stems(List<PackResources> packs, RegistryAccess.Frozen worldgen) {
        return RegistryDataLoader.load(packs, worldgen, RegistryDataLoader.DIMENSION_REGISTRIES).m_175515_(Registries.LEVEL_STEM);
    }

    /** Starts a server over the world and builds its overworld, as the server start does: level load event, then the initial spawn;
     *  then writes level.dat. */
    private static ServerLevel open(LevelStorageSource.LevelStorageAccess access, RegistryAccess.Frozen worldgen, PrimaryLevelData data, WorldDimensions.Complete dimensions, List<PackResources> packs) throws IOException {
        List<Registry<?>> registries = new ArrayList<>();
        BuiltInRegistries.f_257047_.forEach(registries::add);
        worldgen.m_206193_().forEach(e -> registries.add(e.value()));
        registries.add(dimensions.f_244049_());
        MinecraftServer server = new MinecraftServer(access, new RegistryAccess.ImmutableRegistryAccess(registries), new StructureTemplateManager(packs));
        // Only the overworld gets a level here; the game creates one for every dimension stem.
        ServerLevel level = new ServerLevel(server, Runnable::run, access, data, Level.f_46428_, dimensions.f_244049_().m_123013_(LevelStem.f_63971_), null, data.seed());
        MinecraftForge.EVENT_BUS.post(new LevelEvent.Load(level));
        if (!data.m_6535_()) {
            MinecraftServer.m_177896_(level, data, false, false);
            data.m_5555_(true);
        }
        // level.dat is written as soon as the level opens, while the game writes it when the
        // server saves.
        access.saveDataTag(worldgen, data, dimensions.f_244049_());
        return level;
    }

    /** A player joins the level's server at the world spawn, with this JVM's client (game folder: the saves folder's parent) connected. */
    public static ServerPlayer join(ServerLevel level) {
        MinecraftServer server = level.m_7654_();
        ServerPlayer player = new ServerPlayer(server, level, UUID.randomUUID());
        BlockPos spawn = level.m_220360_();
        // The player stands at the block centre of the world spawn, without the random spread
        // within the spawn radius that the game applies.
        player.m_6034_(spawn.m_123341_() + 0.5, spawn.m_123342_(), spawn.m_123343_() + 0.5);
        new ServerGamePacketListenerImpl(player);
        new Minecraft(server.m_129843_(LevelResource.f_78182_).toAbsolutePath().getParent().getParent().toFile());
        SimpleChannel.setClientPlayer(player);
        server.m_6846_().m_11314_().add(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    /** Ticks the server, 50 ms apart as the game does, until the condition holds; false if it does not within the time. */
    public static boolean tick(MinecraftServer server, BooleanSupplier until, long millis) throws InterruptedException {
        // A full 50 ms sleep follows each tick whatever the tick took, so ticks come slower than
        // the game's, which times each tick from the start of the last one.
        for (long end = System.currentTimeMillis() + millis; !until.getAsBoolean(); Thread.sleep(50)) {
            if (System.currentTimeMillis() > end) return false;
            server.m_5705_(() -> true);
        }
        return true;
    }

    public static void main(String[] args) throws Exception {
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
        if (descent != null) System.out.println("landmarks near spawn: " + descent.terrain().regions().nearby(level.m_220360_().m_123341_(), level.m_220360_().m_123343_(), 1500).stream()
                .flatMap(r -> descent.landmarks().plan(r).accepted().stream()).map(s -> s.id() + "@" + s.locatePos().m_123341_() + "," + s.locatePos().m_123342_() + "," + s.locatePos().m_123343_()).toList());
        Pair<BlockPos, ?> tower = level.m_7726_().m_8481_().m_223037_(level, net.minecraft.core.HolderSet.m_205809_(level.m_9598_().m_175515_(Registries.f_256944_)
                .m_203636_(ResourceKey.m_135785_(Registries.f_256944_, new ResourceLocation("twilightforest", "dark_tower"))).orElseThrow()), level.m_220360_(), 100, false);
        System.out.println("nearest dark tower from spawn (/locate): " + (tower == null ? "none within 100 chunks" : tower.getFirst()));
        if (descent != null) System.out.println("generated chunks: " + descent.terrain().regions().nearby(0, 0, 1500).stream().limit(3).map(r -> {
            BlockPos at = new BlockPos((int) r.centerX(), 0, (int) r.centerZ());
            var chunk = level.m_46819_(at.m_123341_() >> 4, at.m_123343_() >> 4, null);
            at = at.m_175288_(chunk.m_6005_(net.minecraft.world.level.levelgen.Heightmap.Types.WORLD_SURFACE_WG).m_64242_(at.m_123341_(), at.m_123343_()) - 1);
            return chunk.m_7697_() + " " + level.m_204166_(at).m_203543_().orElseThrow().m_135782_() + " top " + chunk.m_8055_(at) + "@" + at.m_123342_();
        }).toList());
        ServerPlayer player = join(level); // uses the Atlas at the spawn and waits (minutes) for the survey and the map
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(DescentAtlas.ATLAS.get()));
        player.m_21205_().m_41720_().m_7203_(level, player, InteractionHand.MAIN_HAND);
        tick(level.m_7654_(), () -> player.m_150109_().f_35974_.stream().anyMatch(AtlasItems::bound), 3_600_000);
        Path atlas = AtlasService.directory(level, player.m_20183_().m_123341_(), player.m_20183_().m_123343_());
        try (var files = java.nio.file.Files.list(atlas)) { System.out.println("atlas files: " + atlas + " " + files.map(f -> f.getFileName().toString()).sorted().toList()); }
        System.out.println("atlas map item: " + player.m_150109_().f_35974_.stream().filter(AtlasItems::bound).findFirst().orElseThrow().m_41783_());
        player.setPermissionLevel(2);
        host.commands.m_230957_(new net.minecraft.commands.CommandSourceStack(player), "/ellaren_atlas spawn");
        System.out.println("/ellaren_atlas spawn: " + player.messages.get(player.messages.size() - 1).getString());
    }
}
