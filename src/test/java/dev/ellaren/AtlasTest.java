/*
 * Drives the Atlas item end to end through the test launcher. Helpers make a world, put an unbound
 * Atlas in a player's hand, use it, and flatten whatever screen the client then shows into one
 * string of texts and "texture@x" entries. They also tick the server until a condition holds. Most
 * tests skip the slow real survey: they write an encoded survey file into the directory
 * AtlasService picks for the player's position, so using the Atlas loads that file and hands out a
 * bound map item. After each test the running survey is stopped and its thread joined, so the next
 * test starts with none.
 */
package dev.ellaren;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import com.google.gson.JsonParser;
import dev.ellaren.world.descent.atlas.AtlasItems;
import dev.ellaren.world.descent.atlas.AtlasService;
import dev.ellaren.world.descent.atlas.AtlasSurvey;
import dev.ellaren.world.descent.atlas.DescentAtlas;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.fml.loading.Launcher;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The full 20,000-block survey takes minutes here, so after checking that it runs and reports progress, tests use a saved survey. */
class AtlasTest {
    /**
     * JUnit gives each test a fresh directory; worlds are created under saves/ and the export test
     * reads screenshots/ellaren-atlas relative to it.
     */
    @TempDir Path dir;

    /** Stops the server's surveys as a server stop does, and waits for the survey thread to end. */
    @AfterEach void stop() throws InterruptedException {
        // Posting the stopping event on the Forge bus is what ends the running survey; tests that
        // start a real survey and then load a saved one call stop() themselves in between.
        MinecraftForge.EVENT_BUS.post(new ServerStoppingEvent());
        // Each thread named "EllaRen-Atlas" gets at most 10 seconds to finish; a thread still
        // alive after that does not fail the test.
        for (Thread t : Thread.getAllStackTraces().keySet()) if (t.getName().equals("EllaRen-Atlas")) t.join(10_000);
    }

    /**
     * Uses the held item on the server and reads the client's current screen right after, so only
     * a screen opened during the use call is seen; a refusal that opens no screen gives an empty
     * string.
     */
    static String use(ServerLevel level, ServerPlayer player) {
        player.m_21205_().m_41720_().m_7203_(level, player, InteractionHand.MAIN_HAND);
        // The result is the screen rendered with the cursor at (0, 0).
        return Minecraft.m_91087_().f_91080_ == null ? "" : screen(0, 0);
    }
    /** Renders the client's screen with the cursor at (x, y); returns the texts and the blitted textures (with their x) drawn. */
    static String screen(int x, int y) {
        // The GuiGraphics here records each draw call in its drawn list, which is what makes
        // rendering inspectable.
        GuiGraphics g = new GuiGraphics();
        Minecraft.m_91087_().f_91080_.m_88315_(g, x, y, 0);
        // Entries with neither text nor texture are dropped; textures keep their x so pan and zoom
        // can be checked, and entries are joined by "|" so tests can match two neighbours such as
        // "mapicons.png@237|...mushgloom.png@200".
        return g.drawn.stream().filter(d -> d.text() != null || d.texture() != null).map(d -> d.texture() != null ? d.texture() + "@" + d.x0() : d.text() instanceof Component c ? c.getString() : String.valueOf(d.text())).collect(Collectors.joining("|"));
    }
    static ServerPlayer holder(ServerLevel level) {
        // Any previous main-hand item is replaced by a fresh, unbound Atlas.
        ServerPlayer player = Launcher.join(level);
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(DescentAtlas.ATLAS.get()));
        return player;
    }
    /**
     * Returns the first inventory stack AtlasItems counts as bound, or null, which the
     * full-inventory test expects when the map had to be dropped.
     */
    static ItemStack bound(ServerPlayer p) { return p.m_150109_().f_35974_.stream().filter(AtlasItems::bound).findFirst().orElse(null); }
    /** A saved survey of the area around the player (two markers), then the Atlas used and the server ticked until the map arrives. */
    static ItemStack saved(ServerLevel level, ServerPlayer player) throws Exception {
        // The survey is centred on the player's block position, and the markers and the save
        // directory are derived from it.
        BlockPos c = player.m_20183_();
        // The marker template takes an id, x and z; both markers share every other field,
        // including name, y 70 and region 1.
        String marker = "{id:'%s',name:'塔',x:%d,y:70,z:%d,chunkX:0,chunkZ:0,pieces:3,region:1}", biome = "{id:'ellaren:descent/v1/dark_forest',name:'黑暗森林',patches:1,sample_cells:9,estimated_area_blocks:2304,area_percent:0.5}";
        // The report lists one structure, and the same biome entry serves as both the surface and
        // the underground list.
        var report = JsonParser.parseString("{dimension:'minecraft:overworld',structures:[{id:'twilightforest:lich_tower',name:'巫妖塔',count:1}],surface_biomes:[" + biome + "],underground_biomes:[" + biome
                + "],markers:[" + marker.formatted("lich_tower", c.m_123341_() + 2000, c.m_123343_()) + "," + marker.formatted("mushroom_tower", c.m_123341_(), c.m_123343_() - 4000) + "]}").getAsJsonObject();
        // A three-entry palette: two host styles and the Descent dark forest, each with a label
        // and an RGB colour.
        var palette = List.of(new AtlasSurvey.Style("host:land", "陆地", 0xD0D2BE), new AtlasSurvey.Style("host:water", "水域", 0x263F65), new AtlasSurvey.Style("ellaren:descent/v1/dark_forest", "黑暗森林", 0x453A67));
        // One byte per cell of a WIDTH × WIDTH grid; the same array is passed as both layers
        // below.
        byte[] layer = new byte[AtlasSurvey.WIDTH * AtlasSurvey.WIDTH];
        // The directory depends on the level and the centre, so writing here makes the next use at
        // this position find a saved survey.
        Path at = AtlasService.directory(level, c.m_123341_(), c.m_123343_());
        Files.createDirectories(at);
        // The two markers sit 2000 blocks east and 4000 blocks north of the player; the screen
        // test hovers and pans these icons.
        Files.write(at.resolve("atlas.bin.gz"), AtlasSurvey.encode(new AtlasSurvey.Data(c.m_123341_(), c.m_123343_(), palette, layer, layer, List.of(), report)));
        use(level, player);
        // Stops when either a bound map reached the inventory or any entity appeared in the level,
        // which is the dropped map when the inventory is full; the limit 20,000 is passed to
        // Launcher.tick.
        assertTrue(Launcher.tick(level.m_7654_(), () -> bound(player) != null || !level.entities.isEmpty(), 20_000));
        // Null when the map was dropped rather than given.
        return bound(player);
    }
    /**
     * Collects the item's tooltip lines for this level with the passed TooltipFlag, as plain
     * strings.
     */
    static List<String> tooltip(ItemStack stack, ServerLevel level) {
        List<Component> lines = new ArrayList<>();
        // The item fills the list it is given, so the list starts empty.
        stack.m_41720_().m_7373_(stack, level, lines, TooltipFlag.f_256752_);
        return lines.stream().map(Component::getString).toList();
    }

    /**
     * One survey lifecycle: an unbound Atlas's tooltip, starting a real survey and seeing
     * progress, then a saved survey producing a bound map with its tooltip, a chat message and the
     * surface texture on screen.
     */
    @Test void atlasSurveysDeliversTheMapAndReopensIt() throws Exception {
        ServerLevel level = Launcher.start().createWorld(dir.resolve("saves/w"), 42L);
        ServerPlayer player = holder(level);
        assertTrue(tooltip(player.m_21205_(), level).get(0).startsWith("右键：当前位置"));
        assertTrue(use(level, player).contains("准备20,000×20,000格预览"), "using the Atlas opens the screen and starts the survey");
        // Progress reaches the client only through server ticks, so the test ticks until the
        // progress text is rendered.
        assertTrue(Launcher.tick(level.m_7654_(), () -> screen(0, 0).contains("群系采样"), 30_000), "server ticks send the survey's progress");
        // The real 20,000-block survey would take minutes, so it is stopped here and a saved one
        // is used for the rest.
        stop();
        BlockPos c = player.m_20183_();
        ItemStack map = saved(level, player);
        // The tooltip names the centre it was drawn at, which is the player's position captured
        // before saved() ran.
        assertEquals(List.of("已绘制 · 中心 " + c.m_123341_() + ", " + c.m_123343_(), "右键查看已保存的完整地图", "minecraft:overworld"), tooltip(map, level));
        assertTrue(player.messages.stream().anyMatch(m -> m.getString().startsWith("已获得暮色地图")));
        assertTrue(screen(0, 0).contains("ellaren:atlas_surface"), "the client put the parts together and shows the map");
        // Calls m_7379_ on the open screen before the map item is put in hand and used.
        Minecraft.m_91087_().f_91080_.m_7379_();
        player.m_21008_(InteractionHand.MAIN_HAND, map);
        assertTrue(use(level, player).contains("ellaren:atlas_surface"), "the map item reopens the saved map");

        // A second world with the same seed 42 but another save path still rejects the map, so the
        // binding depends on more than the seed.
        ServerLevel other = Launcher.start().createWorld(dir.resolve("saves/other"), 42L);
        ServerPlayer stranger = holder(other);
        stranger.m_21008_(InteractionHand.MAIN_HAND, map);
        use(other, stranger);
        // The rejection arrives as the stranger's first chat message.
        assertEquals("这张暮色地图属于另一个世界", stranger.messages.get(0).getString());
    }

    /**
     * Every empty slot is filled with another Atlas, so the bound map has nowhere to go and must
     * be dropped.
     */
    @Test void aFullInventoryGetsTheMapDropped() throws Exception {
        ServerLevel level = Launcher.start().createWorld(dir.resolve("saves/w"), 42L);
        ServerPlayer player = holder(level);
        var slots = player.m_150109_().f_35974_;
        for (int i = 0; i < slots.size(); i++) if (slots.get(i).m_41619_()) slots.set(i, new ItemStack(DescentAtlas.ATLAS.get()));
        // saved() returns null because no bound stack reached the inventory.
        assertNull(saved(level, player));
        // Relies on the dropped map being the first entity in the level's entity list.
        assertTrue(AtlasItems.bound(((ItemEntity) level.entities.get(0)).getItem()), "the map lies at the player's feet");
    }

    /**
     * Exercises the map screen with a saved survey: marker icons and hover text, drag, scroll, the
     * reset and underground buttons, export, and the 'here' button.
     */
    @Test void screenButtonsDragScrollAndExport() throws Exception {
        ServerLevel level = Launcher.start().createWorld(dir.resolve("saves/w"), 42L);
        ServerPlayer player = holder(level);
        saved(level, player);
        var screen = Minecraft.m_91087_().f_91080_;
        // Initially the lich tower icon is drawn at x 227 and the mushroom tower's at 190.
        String shown = screen(0, 0);
        assertTrue(shown.contains("twilightforest:textures/gui/mapicons.png@227") && shown.contains("twilightforest:textures/block/mushgloom_head.png@190"), shown);
        assertTrue(screen(235, 250).contains("塔 · " + (player.m_20183_().m_123341_() + 2000)), "hovering a marker names it");
        // m_7979_ at (100, 100), button 0, with deltas 10 and 5; both icons move 10 to the right,
        // 227 to 237 and 190 to 200.
        screen.m_7979_(100, 100, 0, 10, 5);
        assertTrue(screen(0, 0).contains("mapicons.png@237|twilightforest:textures/block/mushgloom.png@200"), "dragging pans the map");
        // m_6050_ at (245, 255) with amount 1: the lich icon stays at 237 while the mushroom icon
        // moves back to 190, matching a zoom anchored at the cursor.
        screen.m_6050_(245, 255, 1);
        assertTrue(screen(0, 0).contains("mapicons.png@237|twilightforest:textures/block/mushgloom.png@190"), "scrolling zooms around the cursor");
        // m_6375_ at (260, 40) restores the first icon to 227.
        screen.m_6375_(260, 40, 0);
        assertTrue(screen(0, 0).contains("mapicons.png@227"), "reset");
        // m_6375_ at (170, 40) switches to the underground slice at Y=0.
        screen.m_6375_(170, 40, 0);
        assertTrue(screen(0, 0).contains("地下切片 Y=0"));
        // m_6375_ at (340, 40) starts the export, which finishes during server ticks.
        screen.m_6375_(340, 40, 0);
        assertTrue(Launcher.tick(level.m_7654_(), () -> screen(0, 0).contains("已导出：screenshots/ellaren-atlas/"), 30_000));
        try (var out = Files.list(dir.resolve("screenshots/ellaren-atlas"))) {
            // The first entry in the export folder is taken as this test's export; the temp
            // directory holds no other.
            Path export = out.findFirst().orElseThrow();
            for (String f : List.of("report.json", "atlas.bin.gz", "surface.png", "underground-y0.png", "preview.png", "biomes.csv", "structures.csv"))
                assertTrue(Files.size(export.resolve(f)) > 0, f);
        }
        // Records the index of the first empty slot; an unchanged index after 'here' shows no new
        // item was inserted.
        int before = player.m_150109_().f_35974_.indexOf(ItemStack.f_41583_);
        screen.m_6375_(90, 40, 0);
        assertTrue(screen(0, 0).contains("ellaren:atlas_surface"), "'here' sends the finished map of this place again");
        assertEquals(before, player.m_150109_().f_35974_.indexOf(ItemStack.f_41583_), "and gives no second map");
    }

    /**
     * Covers three refusals: Descent turned off by system property, too little room to the world
     * border, and a corrupt saved survey.
     */
    @Test void atlasRefusesWithoutDescentOrNearTheBorder() throws Exception {
        System.setProperty("ellaren.descent.enabled", "false");
        try {
            ServerLevel host = Launcher.start().createWorld(dir.resolve("saves/host"), 42L);
            assertTrue(use(host, holder(host)).contains("当前维度没有启用暮色降临"));
        } finally {
            // Cleared in finally so the worlds created afterwards have Descent enabled again.
            System.clearProperty("ellaren.descent.enabled");
        }
        ServerLevel level = Launcher.start().createWorld(dir.resolve("saves/w"), 42L);
        // With the border passed 21,000 around the origin, its west edge lies at -10,500, so x =
        // -500 leaves exactly 10,000 blocks and x = -501 leaves 9,999, one short.
        level.m_6857_().m_61917_(21_000);
        ServerPlayer player = holder(level);
        player.m_6034_(-500, 80, 0);
        assertTrue(use(level, player).contains("准备20,000×20,000格预览"), "10,000 blocks to the border suffice");
        // The survey started at -500 must be stopped before the next use, or the server would
        // report another survey running.
        stop();
        player.m_6034_(-501, 80, 0);
        assertTrue(use(level, player).contains("当前位置距离世界边界不足10,000格"));
        player.m_6034_(0, 80, 0);
        Path survey = Files.createDirectories(AtlasService.directory(level, 0, 0));
        // Three bytes that cannot be decoded as a survey, written where the survey for (0, 0) is
        // looked up.
        Files.write(survey.resolve("atlas.bin.gz"), new byte[] {1, 2, 3});
        use(level, player);
        assertTrue(Launcher.tick(level.m_7654_(), () -> screen(0, 0).contains("预览失败"), 20_000), "a corrupt saved survey fails");
        // A failed load leaves no ellaren/atlas-images directory in the world's root folder.
        assertFalse(Files.exists(level.m_7654_().m_129843_(LevelResource.f_78182_).resolve("ellaren/atlas-images")), "and is not archived");
    }

    /**
     * The command refuses players below permission level 2, centres 'here' on the player and
     * 'spawn' on the level spawn, and runs only one survey at a time.
     */
    @Test void commandStartsTheSurveyForOperatorsOnly() throws Exception {
        var commands = Launcher.start().commands;
        ServerLevel level = Launcher.start().createWorld(dir.resolve("saves/w"), 42L);
        ServerPlayer player = Launcher.join(level);
        // The command returns 0 and opens no screen without permission.
        assertEquals(0, commands.m_230957_(new CommandSourceStack(player), "/ellaren_atlas here"));
        assertNull(Minecraft.m_91087_().f_91080_, "refused without permission level 2");
        player.setPermissionLevel(2);
        BlockPos spawn = level.m_220360_();
        // 300 blocks east of spawn, so the 'here' and 'spawn' centres differ in the rendered text.
        player.m_6034_(spawn.m_123341_() + 300, 80, spawn.m_123343_());
        assertEquals(1, commands.m_230957_(new CommandSourceStack(player), "/ellaren_atlas here"));
        assertTrue(screen(0, 0).contains("中心 " + (spawn.m_123341_() + 300) + ", " + spawn.m_123343_() + "|准备20,000×20,000格预览"));
        assertEquals(1, commands.m_230957_(new CommandSourceStack(player), "/ellaren_atlas spawn"));
        // The second command still returns 1 and shows the spawn centre, but the screen says
        // another preview is still computing.
        assertTrue(screen(0, 0).contains("中心 " + spawn.m_123341_() + ", " + spawn.m_123343_() + "|另一张预览仍在计算"), "one survey at a time");
    }
}
