// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.storage.ServerLevelData (saved spawn and start state of a world).
package net.minecraft.world.level.storage;

import net.minecraft.core.BlockPos;

public interface ServerLevelData {
    int m_6789_();
    int m_6527_();
    int m_6526_();
    void m_7250_(BlockPos spawn, float angle);
    boolean m_6535_();
    void m_5555_(boolean initialized);
}
