// Stand-in for Minecraft 1.20.1 net.minecraft.server.packs.repository.PackSource (where a pack comes from).
package net.minecraft.server.packs.repository;

public interface PackSource {
    /** Built into the game or a mod; such packs are enabled automatically. */
    PackSource f_10528_ = () -> true;

    boolean shouldAddAutomatically();
}
