// Stand-in for Minecraft 1.20.1 net.minecraft.world.item.ItemStack (an item, a count and an optional NBT tag).
package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.ItemLike;

public final class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack(null, 0);
    private final Item item;
    private final int count;
    private CompoundTag tag;
    public ItemStack(ItemLike item) { this(item, 1); }
    public ItemStack(ItemLike item, int count) { this.item = item == null ? null : item.m_5456_(); this.count = count; }
    /**
     * Unlike Minecraft, which also treats air as empty, this stub calls a stack of air with a
     * positive count non-empty.
     */
    public boolean m_41619_() { return item == null || count <= 0; }
    public Item m_41720_() { return item; }
    public boolean m_150930_(Item other) { return !m_41619_() && item == other; }
    public boolean m_41782_() { return tag != null; }
    public CompoundTag m_41783_() { return tag; }
    public CompoundTag m_41784_() { if (tag == null) tag = new CompoundTag(); return tag; }
}
