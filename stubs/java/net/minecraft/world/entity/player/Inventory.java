// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.player.Inventory (a player's 36 item slots).
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public class Inventory {
    public final List<ItemStack> f_35974_ = new ArrayList<>(Collections.nCopies(36, ItemStack.f_41583_));
    public int f_35977_;
    /** Puts the stack into the first empty slot; false when the inventory is full. */
    public boolean m_36054_(ItemStack stack) {
        if (stack.m_41619_()) return false;
        int slot = f_35974_.indexOf(ItemStack.f_41583_);
        if (slot < 0) return false;
        f_35974_.set(slot, stack);
        return true;
    }
}
