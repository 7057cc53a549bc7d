// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.item.ItemEntity (an item stack lying in the world).
package net.minecraft.world.entity.item;

import java.util.UUID;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    private final ItemStack item;
    private UUID target;
    private int pickupDelay = 10;
    /**
     * Unlike Minecraft, gives the new entity no small random starting velocity.
     */
    public ItemEntity(Level level, double x, double y, double z, ItemStack item) { super(level, UUID.randomUUID()); m_6034_(x, y, z); this.item = item; }
    public void m_266426_(UUID target) { this.target = target; }
    public void m_32061_() { pickupDelay = 0; }
    public ItemStack getItem() { return item; }
}
