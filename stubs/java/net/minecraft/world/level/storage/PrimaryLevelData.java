// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.storage.PrimaryLevelData (the level.dat values of a world).
package net.minecraft.world.level.storage;

import net.minecraft.core.BlockPos;

public class PrimaryLevelData implements ServerLevelData {
    private int x, y, z; private boolean initialized;
    public int m_6789_() { return x; }
    public int m_6527_() { return y; }
    public int m_6526_() { return z; }
    public void m_7250_(BlockPos spawn, float angle) { x = spawn.m_123341_(); y = spawn.m_123342_(); z = spawn.m_123343_(); }
    public boolean m_6535_() { return initialized; }
    public void m_5555_(boolean initialized) { this.initialized = initialized; }
}
