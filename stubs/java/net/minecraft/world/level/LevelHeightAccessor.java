// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.LevelHeightAccessor (vertical extent of a level or chunk).
package net.minecraft.world.level;

public interface LevelHeightAccessor {
    int m_141928_();
    int m_141937_();
    default int m_151558_() { return m_141937_() + m_141928_(); }
    static LevelHeightAccessor m_186487_(int minY, int height) {
        return new LevelHeightAccessor() {
            public int m_141928_() { return height; }
            public int m_141937_() { return minY; }
        };
    }
}
