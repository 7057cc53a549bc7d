/*
 * Covers three cases of world start: a new world gets a noise chunk generator with the Descent
 * biome source and a height of 416. With the enabled property set to false, a new world keeps the
 * host generator and a height of 320, and reopening that save does not convert it. A bound world
 * stores its generation data under "ellaren_descent", including the initial spawn. That spawn is
 * locked, so moving the world spawn later does not change it, and it survives a reopen.
 */
package dev.ellaren;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;

import dev.ellaren.world.descent.DescentBiomeSource;
import dev.ellaren.world.descent.DescentContext;
import dev.ellaren.world.descent.DescentWorldData;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator;
import net.minecraftforge.fml.loading.Launcher;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WorldStartTest {
    @TempDir Path saves;

    /**
     * A level counts as Descent when DescentBiomeSource.find returns non-null for its generator's
     * m_62218_ value.
     */
    static boolean descent(ServerLevel level) { return DescentBiomeSource.find(level.m_7726_().m_8481_().m_62218_()) != null; }

    @Test void newWorldGetsTheDescentOverworld() throws Exception {
        ServerLevel level = Launcher.start().createWorld(saves.resolve("descent"), 42L);
        assertTrue(level.m_7726_().m_8481_() instanceof NoiseBasedChunkGenerator);
        assertTrue(descent(level));
        assertEquals(-64, level.m_141937_());
        // 416 here against 320 in the host world below is how the two generators are told apart by
        // height.
        assertEquals(416, level.m_151558_());
        ServerLevel reopened = Launcher.start().openWorld(saves.resolve("descent"));
        assertTrue(descent(reopened), "a saved Descent world keeps its generator");
    }

    @Test void disabledOrSavedWithoutItStaysHost() throws Exception {
        // Cleared in finally before the reopen, so the save is read with the Descent enabled and
        // must still stay host.
        System.setProperty("ellaren.descent.enabled", "false");
        try {
            ServerLevel level = Launcher.start().createWorld(saves.resolve("host"), 42L);
            assertFalse(descent(level));
            assertEquals(320, level.m_151558_());
        } finally {
            System.clearProperty("ellaren.descent.enabled");
        }
        ServerLevel reopened = Launcher.start().openWorld(saves.resolve("host"));
        assertFalse(descent(reopened), "a save made without the Descent is not converted when read");
        // A host world gets no Descent context at all, not an empty one.
        assertNull(DescentContext.get(reopened));
    }

    @Test void levelStartBindsAndRecordsTheSpawnOnce() throws Exception {
        ServerLevel level = Launcher.start().createWorld(saves.resolve("bound"), 7L);
        DescentContext context = DescentContext.get(level);
        assertNotNull(context);
        // Reads the saved data under "ellaren_descent", with DescentWorldData::new as the factory,
        // and checks its snapshot tag.
        CompoundTag saved = level.m_8895_().<DescentWorldData>m_164858_(DescentWorldData::new, "ellaren_descent").snapshot();
        assertEquals("descent-v1", saved.m_128461_("GenerationVersion"));
        assertTrue(saved.m_128441_("Profile") && saved.m_128441_("SpawnProtection"));
        BlockPos spawn = level.m_220360_();
        assertTrue(saved.m_128471_("InitialSpawnLocked"));
        // Only X is compared here; Z is compared after the spawn moves, to prove the recorded
        // value does not follow it.
        assertEquals(spawn.m_123341_(), saved.m_128451_("InitialSpawnX"));
        MinecraftServer.m_177896_(level, level.m_6106_(), false, false);
        // Moves the world spawn by 500 on x and z; if the spawn z were 12, the level spawn z
        // becomes 512, but InitialSpawnZ must stay 12 after initialSpawn runs.
        level.m_6106_().m_7250_(spawn.m_7918_(500, 0, 500), 0);
        DescentContext.initialSpawn(level);
        assertEquals(spawn.m_123343_(), context.data().snapshot().m_128451_("InitialSpawnZ"), "the spawn is recorded once");
        // The server is stopped before the same folder is opened again, so the value read back
        // comes from the save rather than from memory.
        level.m_7654_().stopServer();
        ServerLevel reopened = Launcher.start().openWorld(saves.resolve("bound"));
        assertEquals(spawn.m_123343_(), DescentContext.get(reopened).data().snapshot().m_128451_("InitialSpawnZ"), "and kept when the world is opened again");
    }
}
