// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.WorldGenLevel (world access during generation).
package net.minecraft.world.level;

import net.minecraft.server.level.ServerLevel;

public interface WorldGenLevel extends LevelAccessor {
    long m_7328_();
    ServerLevel m_6018_();
}
