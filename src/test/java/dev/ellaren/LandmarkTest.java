/*
 * Builds one world from seed 42 and shares its level and Descent context across both tests through
 * static fields, so create must run before either test. Each test samples regions at fixed block
 * coordinates, asserts the region's theme, and inspects the landmark plan for that region. The
 * plan lists the accepted sites and counts the rejected attempts under keys of the form
 * "id:reason". The first test also follows the planned dark tower into its chunk and compares the
 * structure start there with the plan's stored pieces.
 */
package dev.ellaren;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import dev.ellaren.world.descent.DescentContext;
import dev.ellaren.world.descent.LandmarkPlanner.RegionPlan;
import dev.ellaren.world.descent.NativeStructureAdapter.Snapshot;
import dev.ellaren.world.descent.RegionPlanner;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkStatus;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraftforge.fml.loading.Launcher;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import twilightforest.init.TFBlocks;

/** Seed 42; the region centres were found with the mod's RegionPlanner and LandmarkPlanner. */
class LandmarkTest {
    /**
     * Static because JUnit fills a static TempDir before the BeforeAll method, which needs the
     * folder to create the world.
     */
    @TempDir static Path saves;
    static ServerLevel level;
    static DescentContext world;

    /**
     * Runs once for the class, so both tests read the same world and every plan must come out the
     * same each time a region is planned again.
     */
    @BeforeAll static void create() throws Exception {
        level = Launcher.start().createWorld(saves.resolve("w"), 42L);
        world = DescentContext.get(level);
    }

    /**
     * The theme is asserted before planning, so a coordinate that falls in another region fails on
     * the theme instead of producing a confusing landmark list.
     */
    static RegionPlan plan(int x, int z, String theme) {
        RegionPlanner.Region region = world.terrain().regions().sample(x, z);
        assertEquals(theme, region.theme());
        return world.landmarks().plan(region);
    }

    /**
     * Keeps the accepted order, so comparing with List.of also checks order: the dark forest plan
     * must list dark_tower before knight_stronghold.
     */
    static List<String> ids(RegionPlan plan) { return plan.accepted().stream().map(Snapshot::id).toList(); }

    @Test void landmarksArePlannedPerThemeAndBuiltInTheirChunk() {
        assertEquals(List.of("dark_tower", "knight_stronghold"), ids(plan(3710, -2275, "dark_forest")));
        // containsAll allows extra accepted forest sites in any order, unlike the exact lists
        // checked for the other themes.
        assertTrue(ids(plan(-818, -534, "forest")).containsAll(List.of("naga_courtyard", "lich_tower", "hedge_maze", "small_hollow_hill")));
        assertEquals(List.of("mushroom_tower"), ids(plan(-1061, 637, "mushroom_forest")));
        assertEquals(List.of("quest_grove"), ids(plan(-2347, -3848, "enchanted_forest")));
        assertEquals(List.of("labyrinth", "hydra_lair"), ids(plan(-682, -5414, "swamp")));
        assertEquals(List.of("yeti_cave", "aurora_palace"), ids(plan(-2360, 832, "snow")));
        assertEquals(List.of("troll_cave", "final_castle"), ids(plan(939, 5395, "highlands")));

        // Plans the region again instead of keeping the earlier result, which relies on planning
        // being repeatable; index 0 is dark_tower, following the list checked above.
        Snapshot tower = plan(3710, -2275, "dark_forest").accepted().get(0);
        int cx = tower.chunk().f_45578_, cz = tower.chunk().f_45579_;
        ChunkAccess chunk = level.m_46819_(cx, cz, ChunkStatus.f_62326_);
        StructureStart start = chunk.m_213652_(level.m_9598_().m_175515_(Registries.f_256944_).m_7745_(new ResourceLocation("twilightforest", "dark_tower")));
        assertNotNull(start, "the planned chunk holds the tower's start");
        // Each piece is written in the start's own order, so the equality below needs the same
        // pieces in the same order as the plan.
        ListTag built = new ListTag();
        start.m_73602_().forEach(p -> built.add(p.m_192644_(StructurePieceSerializationContext.m_192770_(level))));
        assertEquals(tower.pieces(), built, "its pieces are the plan's, restored from NBT");
        // base is one row below the anchor's m_123342_ value and footing is checked one row lower
        // still, so an anchor value of 70 checks towerwood at 69 and footing at 68.
        int towerwood = 0, footing = 0, base = tower.anchor().m_123342_() - 1;
        // Both loops run from the chunk's lower bound to its upper bound inclusive, so every
        // column of the chunk is checked at both heights.
        for (int x = chunk.m_7697_().m_45604_(); x <= chunk.m_7697_().m_45608_(); x++)
            for (int z = chunk.m_7697_().m_45605_(); z <= chunk.m_7697_().m_45609_(); z++) {
                if (chunk.m_8055_(new BlockPos(x, base, z)).m_60713_(TFBlocks.TOWERWOOD.get())) towerwood++;
                if (chunk.m_8055_(new BlockPos(x, base - 1, z)).m_60713_(Blocks.f_50222_)) footing++;
            }
        assertTrue(towerwood > 0 && footing > 0, "towerwood base " + towerwood + ", footing columns " + footing);
        // Only the neighbour one chunk further along x is checked; the tower may reach into it,
        // but its start collection must stay empty.
        assertTrue(level.m_46819_(cx + 1, cz, ChunkStatus.f_62315_).m_6633_().isEmpty(), "a chunk the tower reaches but holds no site gets no start");
    }

    @Test void rejectedAttemptsAreCountedByReason() {
        // keySet equality means exactly these two keys are rejected, so any extra rejection reason
        // in this region fails the test.
        RegionPlan ocean = plan(-480, 2325, "dark_forest");
        assertTrue(ocean.accepted().isEmpty());
        assertEquals(Set.of("dark_tower:zone", "knight_stronghold:zone"), ocean.rejected().keySet(), "a region over the host ocean has no themed zone");
        RegionPlan snow = plan(-2360, 832, "snow");
        // get returns an Integer, so a missing "yeti_cave:land" key fails with a
        // NullPointerException on unboxing rather than an assertion message.
        assertTrue(snow.rejected().get("yeti_cave:land") > 0);
        for (Snapshot site : snow.accepted())
            assertTrue(world.terrain().host().biomeSample(site.locatePos().m_123341_(), site.locatePos().m_123343_()).land() > 0);
        RegionPlan forest = plan(-818, -534, "forest");
        assertTrue(forest.rejected().get("large_hollow_hill:overlap") > 0);
        // Every ordered pair of distinct accepted sites is checked, so a clash fails in both
        // directions; a == b skips a site compared with itself by identity.
        for (Snapshot a : forest.accepted())
            for (Snapshot b : forest.accepted())
                assertTrue(a == b || !a.bounds().m_191961_(32).m_71049_(b.bounds()), a.id() + " clear of " + b.id());
        RegionPlan dark = plan(5637, -5278, "dark_forest");
        // Exactly one assembly rejection is expected, and get(1) needs at least two accepted
        // sites, or it throws before the boss room check.
        assertEquals(1, dark.rejected().get("knight_stronghold:assembly"), "a stronghold assembled without its boss room");
        assertTrue(dark.accepted().get(1).bossRooms() > 0);
    }
}
