// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.Entity (an object in a level with an id and a position).
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;

public abstract class Entity {
    private final Level level;
    private final UUID uuid;
    protected double x, y, z;
    private boolean shiftKeyDown;
    protected Entity(Level level, UUID uuid) { this.level = level; this.uuid = uuid; }
    public Level m_9236_() { return level; }
    public UUID m_20148_() { return uuid; }
    public void m_6034_(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    public BlockPos m_20183_() { return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z)); }
    /**
     * Always false here, since nothing sets the field; Minecraft reads the sneaking flag from
     * entity data.
     */
    public boolean m_6144_() { return shiftKeyDown; }
    public boolean m_20310_(int level) { return false; }
    public void m_213846_(Component message) {}
}
