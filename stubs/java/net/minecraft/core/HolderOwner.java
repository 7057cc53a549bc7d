// Stand-in for Minecraft 1.20.1 net.minecraft.core.HolderOwner (who created a holder).
package net.minecraft.core;

public interface HolderOwner<T> {
}
