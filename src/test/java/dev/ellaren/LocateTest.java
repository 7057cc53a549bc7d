/*
 * Creates one seed-42 world and takes the first accepted site of the dark forest region around
 * 3710,-2275 as the expected nearest dark tower. Structure searches go through the chunk generator
 * via locate, and compass searches go through the structure compass item used by a joined player.
 * Both kinds of search must return that planned site's locate position. The shared static state is
 * the level, the registry holder for the dark tower and the planned site. A search asking for
 * unexplored towers can change which tower later such searches find, and the compass range config
 * is changed and restored inside one test.
 */
package dev.ellaren;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.List;
import com.mojang.datafixers.util.Pair;
import com.mrbysco.structurecompass.config.StructureConfig;
import com.mrbysco.structurecompass.items.StructureCompassItem;
import dev.ellaren.world.descent.DescentContext;
import dev.ellaren.world.descent.NativeStructureAdapter.Snapshot;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.chunk.ChunkStatus;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraftforge.fml.loading.Launcher;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Seed 42, spawn at 0,0: the nearest dark tower is the one planned in the dark forest region around 3710,-2275 (found once by
 *  planning every region within 6000 blocks, ~60 s). */
class LocateTest {
    @TempDir static Path saves;
    static ServerLevel level;
    static Holder<Structure> tower;
    static Snapshot nearest;

    @BeforeAll static void create() throws Exception {
        level = Launcher.start().createWorld(saves.resolve("w"), 42L);
        // orElseThrow makes setup fail at once if the dark tower is not in the world's structure
        // registry.
        tower = level.m_9598_().m_175515_(Registries.f_256944_).m_203636_(ResourceKey.m_135785_(Registries.f_256944_, new ResourceLocation("twilightforest", "dark_tower"))).orElseThrow();
        DescentContext world = DescentContext.get(level);
        // Uses the same region and first accepted entry that LandmarkTest checks as dark_tower.
        nearest = world.landmarks().plan(world.terrain().regions().sample(3710, -2275)).accepted().get(0);
    }

    /**
     * Forwards the target set, origin, radius and unexplored flag unchanged to the generator's
     * m_223037_; a null return means nothing was found within the radius.
     */
    static Pair<BlockPos, Holder<Structure>> locate(HolderSet<Structure> targets, BlockPos from, int radius, boolean unexplored) {
        return level.m_7726_().m_8481_().m_223037_(level, targets, from, radius, unexplored);
    }

    @Test void locatesTheNearestDarkTowerFromSpawn() {
        // assertSame requires the returned holder to be the registry's own instance, not just one
        // with the same key.
        Pair<BlockPos, Holder<Structure>> found = locate(HolderSet.m_205809_(tower), level.m_220360_(), 100, false);
        assertEquals(nearest.locatePos(), found.getFirst());
        assertSame(tower, found.getSecond());
        assertNotNull(level.m_46819_(nearest.chunk().f_45578_, nearest.chunk().f_45579_, ChunkStatus.f_62315_).m_213652_(tower.m_203334_()), "checked against its chunk's start");
    }

    @Test void unexploredSkipsTheExploredTowerAndTheRadiusBoundsTheSearch() {
        HolderSet<Structure> towers = HolderSet.m_205809_(tower);
        // first and next are evaluated in order, so the first unexplored search runs before the
        // second; the second must land farther from spawn, which only holds if the first search
        // left the tower marked as referenced.
        BlockPos spawn = level.m_220360_(), first = locate(towers, spawn, 100, true).getFirst(), next = locate(towers, spawn, 100, true).getFirst();
        assertEquals(nearest.locatePos(), first);
        assertTrue(next.m_123331_(spawn) > first.m_123331_(spawn), "the referenced tower is skipped: " + next);
        assertEquals(first, locate(towers, spawn, 100, false).getFirst(), "explored ones still count when not asked for unexplored");
        // With radius 10 the search must return null, since the tower is about 4350 blocks from
        // spawn according to the message.
        assertNull(locate(towers, spawn, 10, false), "10 chunks reach 2816 blocks, the tower is ~4350 away");
    }

    @Test void otherStructuresKeepTheHostsAnswer() {
        // Holder.m_205709_ wraps only the key, so this holder is not the registry's instance; such
        // a target gets the host's result, the chunk corner, instead of the planned locate
        // position.
        HolderSet<Structure> unkeyed = HolderSet.m_205809_(Holder.m_205709_(tower.m_203334_()));
        // The expected position is the planned chunk's lower corner at y 0, built from m_45604_
        // and m_45605_.
        BlockPos chunk = new BlockPos(nearest.chunk().m_45604_(), 0, nearest.chunk().m_45605_());
        // The search starts 40 blocks off the locate position on x and z with radius 4, so the
        // planned chunk lies within reach of the host's ring search.
        assertEquals(chunk, locate(unkeyed, nearest.locatePos().m_7918_(40, 0, 40), 4, false).getFirst(), "the host's ring search, chunk corner");
        HolderSet<Structure> mixed = HolderSet.m_205809_(tower, Holder.m_205709_(tower.m_203334_()));
        // When the set mixes the registry holder with a key-only one, the planned tower still wins
        // because, per the message, the host finds no start within 20 chunks.
        assertEquals(nearest.locatePos(), locate(mixed, level.m_220360_(), 20, false).getFirst(), "no host start within 20 chunks: the planned tower");
    }

    /**
     * Each call joins a new player, gives it a fresh compass aimed at the dark tower, and uses it
     * twice in a row; the caller checks that the second use started no second search.
     */
    static ServerPlayer useCompass() {
        ServerPlayer player = Launcher.join(level);
        ItemStack compass = new ItemStack(new StructureCompassItem(new Item.Properties()));
        compass.m_41784_().m_128359_(StructureCompassItem.NAME, "twilightforest:dark_tower");
        player.m_21008_(InteractionHand.MAIN_HAND, compass);
        for (int i = 0; i < 2; i++) compass.m_41720_().m_7203_(level, player, InteractionHand.MAIN_HAND);
        return player;
    }
    /**
     * Casts every message to MutableComponent, so a message of any other type fails with a
     * ClassCastException.
     */
    static List<String> keys(ServerPlayer player) { return player.messages.stream().map(c -> ((MutableComponent) c).key()).toList(); }

    @Test void compassSearchesOnceOffTheServerThreadAndWritesTheTower() throws Exception {
        ServerPlayer player = useCompass();
        assertEquals(List.of("structurecompass.structure.locating"), keys(player), "the second use starts no second search");
        // Keeps ticking the server until the player holds a second message or the 20_000 limit
        // passes; assertTrue needs tick to report that the condition was met.
        assertTrue(Launcher.tick(level.m_7654_(), () -> player.messages.size() > 1, 20_000));
        assertEquals("structurecompass.structure.found", keys(player).get(1));
        CompoundTag tag = player.m_21205_().m_41783_();
        assertTrue(tag.m_128471_(StructureCompassItem.FOUND));
        // The position is read back from the long stored under POSITION and must equal the planned
        // locate position exactly.
        assertEquals(nearest.locatePos(), BlockPos.m_122022_(tag.m_128454_(StructureCompassItem.POSITION)));
        assertEquals("minecraft:overworld", tag.m_128461_(StructureCompassItem.DIMENSION));
    }

    @Test void compassBeyondItsRangeFindsNothing() throws Exception {
        // A range of 4000 is below the roughly 4350-block distance to the tower, so the search
        // must fail; finally restores 10000 so later tests see that range whatever order they run
        // in.
        StructureConfig.COMMON.compassRange.set(4000);
        try {
            ServerPlayer player = useCompass();
            assertTrue(Launcher.tick(level.m_7654_(), () -> player.messages.size() > 1, 20_000));
            assertEquals("structurecompass.structure.failed", keys(player).get(1));
            CompoundTag tag = player.m_21205_().m_41783_();
            assertFalse(tag.m_128471_(StructureCompassItem.FOUND));
            // A failed search must leave FOUND false and write no POSITION key at all.
            assertFalse(tag.m_128441_(StructureCompassItem.POSITION));
        } finally { StructureConfig.COMMON.compassRange.set(10000); }
    }
}
