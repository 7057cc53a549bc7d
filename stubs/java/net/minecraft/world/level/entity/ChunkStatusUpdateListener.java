// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.entity.ChunkStatusUpdateListener (chunk status callback; no calls needed).
package net.minecraft.world.level.entity;

public interface ChunkStatusUpdateListener {
}
