// Stand-in for Minecraft 1.20.1 net.minecraft.server.level.progress.ChunkProgressListener (chunk loading progress callback; no calls needed).
package net.minecraft.server.level.progress;

public interface ChunkProgressListener {
}
