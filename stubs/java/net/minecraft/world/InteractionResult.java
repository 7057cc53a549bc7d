// Stand-in for Minecraft 1.20.1 net.minecraft.world.InteractionResult (outcome of using something).
package net.minecraft.world;

public enum InteractionResult { SUCCESS, CONSUME, PASS, FAIL }
