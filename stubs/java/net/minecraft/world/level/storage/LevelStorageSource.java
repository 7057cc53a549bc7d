// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.storage.LevelStorageSource (the saves folder and a world's folder access).
package net.minecraft.world.level.storage;

import java.nio.file.Path;

public class LevelStorageSource {
    private final Path baseDir;
    public LevelStorageSource(Path baseDir) { this.baseDir = baseDir; }
    public LevelStorageAccess m_78260_(String levelId) { return new LevelStorageAccess(baseDir.resolve(levelId)); }

    public static class LevelStorageAccess implements AutoCloseable {
        private final Path levelDirectory;
        LevelStorageAccess(Path levelDirectory) { this.levelDirectory = levelDirectory; }
        public Path m_78283_(LevelResource resource) { return levelDirectory.resolve(resource.m_78187_()).normalize(); }
        @Override public void close() {}
    }
}
