/*
 * Creates worlds from seed 3, once with defaults and once with the snowEnabled system property set
 * to false. For each world it checks the ids of the profile's effective themes in order. It also
 * checks that every biome the profile names resolves in that world's biome registry. The property
 * is cleared afterwards so later worlds start from the defaults.
 */
package dev.ellaren;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.List;

import dev.ellaren.world.descent.DescentBiomeSource;
import dev.ellaren.world.descent.DescentContext;
import dev.ellaren.world.descent.ThemeBiomes;
import dev.ellaren.world.descent.ThemeSpec;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraftforge.fml.loading.Launcher;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ProfileDataTest {
    /**
     * Not static, so each test gets its own save folder.
     */
    @TempDir Path saves;

    /** The profile the world was made with names these themes, and every biome it names is in the world's biome registry. */
    static void assertProfile(ServerLevel level, List<String> themes) {
        DescentBiomeSource source = DescentContext.get(level).source();
        // List equality, so the theme order is checked as well as the set of themes.
        assertEquals(themes, source.profile().effectiveThemes().stream().map(ThemeSpec::id).toList());
        Registry<Biome> biomes = level.m_9598_().m_175515_(Registries.f_256952_);
        for (ThemeSpec theme : source.profile().effectiveThemes())
            theme.componentKeys().forEach(key -> assertTrue(biomes.m_142003_(key), key.toString()));
        // orElseThrow makes a profile without a stream, or without a lake, fail here with
        // NoSuchElementException.
        assertTrue(biomes.m_142003_(ThemeBiomes.key(source.profile().stream().orElseThrow().biome())));
        assertTrue(biomes.m_142003_(ThemeBiomes.key(source.profile().lake().orElseThrow().biome())));
        // theme throws if the profile has no forest theme, so every profile checked must include
        // one with a non-empty mosaic.
        assertFalse(theme(source, "forest").mosaic().isEmpty());
    }

    static ThemeSpec theme(DescentBiomeSource source, String id) {
        return source.profile().effectiveThemes().stream().filter(t -> t.id().equals(id)).findFirst().orElseThrow();
    }

    @Test void profileLoadsFromTheDocumentsWithTheirSwitches() throws Exception {
        assertProfile(Launcher.start().createWorld(saves.resolve("all"), 3L),
                List.of("dark_forest", "forest", "mushroom_forest", "enchanted_forest", "swamp", "snow", "highlands"));
        // The property is set before the world is created, and the expected list is the default
        // list with only "snow" removed and the other themes in the same order.
        System.setProperty("ellaren.descent.snowEnabled", "false");
        try {
            assertProfile(Launcher.start().createWorld(saves.resolve("no-snow"), 3L),
                    List.of("dark_forest", "forest", "mushroom_forest", "enchanted_forest", "swamp", "highlands"));
        } finally {
            System.clearProperty("ellaren.descent.snowEnabled");
        }
    }
}
