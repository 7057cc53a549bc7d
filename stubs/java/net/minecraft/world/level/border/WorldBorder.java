// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.border.WorldBorder (square border around a centre).
package net.minecraft.world.level.border;

import net.minecraft.core.BlockPos;

public class WorldBorder {
    private double centerX, centerZ, size = 5.9999968E7;
    /**
     * Sets the size at once; the game also notifies border listeners.
     */
    public void m_61917_(double size) { this.size = size; }
    public double m_61955_() { return Math.max(centerX - size / 2, -2.9999984E7); }
    public double m_61956_() { return Math.max(centerZ - size / 2, -2.9999984E7); }
    public double m_61957_() { return Math.min(centerX + size / 2, 2.9999984E7); }
    public double m_61958_() { return Math.min(centerZ + size / 2, 2.9999984E7); }
    public boolean m_61937_(BlockPos p) {
        return p.m_123341_() + 1 > m_61955_() && p.m_123341_() < m_61957_() && p.m_123343_() + 1 > m_61956_() && p.m_123343_() < m_61958_();
    }
}
