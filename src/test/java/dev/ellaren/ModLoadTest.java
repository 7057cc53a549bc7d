/*
 * Checks mod loading from two sides. The first test starts the host and counts the "ellaren" ids
 * in every built-in registry against a fixed table, then checks the atlas item's registration, its
 * tools tab entry and its command. The second test loads the main mod class through a separate
 * class loader that can also see a Wanxiang Core build marker. Loading through that loader must be
 * refused.
 */
package dev.ellaren;

import static org.junit.jupiter.api.Assertions.*;

import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import dev.ellaren.world.descent.atlas.DescentAtlas;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.Launcher;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ModLoadTest {
    @Test void registersEverythingAtStart() {
        Launcher host = Launcher.start();
        // Keys are registry paths; any registry not listed must hold zero ellaren ids, so a new
        // registration anywhere else fails this test.
        Map<String, Integer> expected = Map.of("worldgen/biome_source", 1, "worldgen/density_function_type", 1, "worldgen/feature", 2,
                "worldgen/carver", 2, "worldgen/placement_modifier_type", 6, "worldgen/structure_piece", 7, "item", 1);
        for (Registry<?> registry : BuiltInRegistries.f_257047_) {
            long own = registry.m_6566_().stream().filter(id -> id.m_135827_().equals("ellaren")).count();
            // The failure message names the registry whose count differs.
            assertEquals(expected.getOrDefault(registry.m_123023_().m_135782_().m_135815_(), 0), (int) own, registry.m_123023_().toString());
        }
        assertSame(DescentAtlas.ATLAS.get(), BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation("ellaren", "descent_atlas")));
        assertTrue(host.toolsTab.contains(DescentAtlas.ATLAS.get()));
        assertNotNull(host.commands.m_82094_().getRoot().getChild("ellaren_atlas"));
    }

    @Test void refusesToLoadBesideWanxiangCore(@TempDir Path dir) throws Exception {
        // The temp folder becomes the only URL of the loader below, so the marker is visible to it
        // alone.
        Files.writeString(dir.resolve("wanxiang-descent-build.json"), "{}");
        // Every class except EllaRen is delegated to the test's loader; EllaRen is defined here
        // from the parent's bytes, so lookups through EllaRen's own class loader can also reach
        // the marker.
        try (URLClassLoader loader = new URLClassLoader(new URL[]{dir.toUri().toURL()}, getClass().getClassLoader()) {
            @Override protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                if (!name.equals(EllaRen.class.getName())) return super.loadClass(name, resolve);
                try (InputStream in = getParent().getResourceAsStream(name.replace('.', '/') + ".class")) {
                    byte[] bytes = in.readAllBytes();
                    return defineClass(name, bytes, 0, bytes.length);
                } catch (java.io.IOException e) { throw new ClassNotFoundException(name, e); }
            }
        }) {
            // The reloaded class, not the normally loaded EllaRen, goes to the loading context,
            // and only an IllegalStateException with this message passes.
            IllegalStateException refused = assertThrows(IllegalStateException.class, () -> FMLJavaModLoadingContext.load(loader.loadClass(EllaRen.class.getName())));
            assertTrue(refused.getMessage().contains("already included in Wanxiang Core"));
        }
    }
}
