// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.storage.LevelStorageSource (the saves folder, a world's folder access, and
// its level.dat, which this stand-in keeps as JSON).
package net.minecraft.world.level.storage;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.JsonOps;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.RegistryDataLoader;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.levelgen.WorldDimensions;

public class LevelStorageSource {
    private final Path baseDir;
    public LevelStorageSource(Path baseDir) { this.baseDir = baseDir; }
    public LevelStorageAccess m_78260_(String levelId) { return new LevelStorageAccess(baseDir.resolve(levelId)); }

    /** Reads a save's level data and bakes its saved dimensions together with the registry's stems. */
    public static Pair<PrimaryLevelData, WorldDimensions.Complete> getLevelData(JsonObject tag, Registry<LevelStem> stems, RegistryAccess registries) {
        WorldDimensions dimensions = RegistryDataLoader.decodeWith(registries, () -> WorldDimensions.f_243978_.parse(JsonOps.INSTANCE, tag.get("WorldGenSettings"))
                .getOrThrow(false, message -> {}));
        return Pair.of(PrimaryLevelData.read(tag), dimensions.m_245300_(stems));
    }

    public static class LevelStorageAccess implements AutoCloseable {
        private final Path levelDirectory;
        LevelStorageAccess(Path levelDirectory) { this.levelDirectory = levelDirectory; }
        public Path m_78283_(LevelResource resource) { return levelDirectory.resolve(resource.m_78187_()).normalize(); }
        /** Writes level.dat: the level data and the world's dimensions. */
        public void saveDataTag(RegistryAccess registries, PrimaryLevelData data, Registry<LevelStem> stems) throws IOException {
            JsonObject tag = data.write();
            JsonElement dimensions = RegistryDataLoader.decodeWith(registries, () -> WorldDimensions.f_243978_.encodeStart(JsonOps.INSTANCE, new WorldDimensions(stems))
                    .getOrThrow(false, message -> {}));
            tag.add("WorldGenSettings", dimensions);
            Files.createDirectories(levelDirectory);
            // The file is overwritten in place, whereas Minecraft writes through a temporary file
            // and keeps the previous one as level.dat_old.
            Files.writeString(levelDirectory.resolve("level.dat"), tag.toString());
        }
        public JsonObject readDataTag() throws IOException { return JsonParser.parseString(Files.readString(levelDirectory.resolve("level.dat"))).getAsJsonObject(); }
        /**
         * Closing does nothing, while Minecraft's access releases the world's session lock.
         */
        @Override public void close() {}
    }
}
