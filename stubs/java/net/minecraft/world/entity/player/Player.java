// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.player.Player (hands, inventory, cooldowns; messages kept for inspection).
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends Entity {
    /** Every message shown to this player, in order. */
    public final List<Component> messages = new ArrayList<>();
    private final Inventory inventory = new Inventory();
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    private ItemStack offhand = ItemStack.f_41583_;
    protected Player(Level level, UUID uuid) { super(level, uuid); }
    public Inventory m_150109_() { return inventory; }
    public ItemCooldowns m_36335_() { return cooldowns; }
    public ItemStack m_21120_(InteractionHand hand) { return hand == InteractionHand.MAIN_HAND ? inventory.f_35974_.get(inventory.f_35977_) : offhand; }
    public void m_21008_(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) inventory.f_35974_.set(inventory.f_35977_, stack); else offhand = stack;
    }
    public ItemStack m_21205_() { return m_21120_(InteractionHand.MAIN_HAND); }
    public ItemStack m_21206_() { return m_21120_(InteractionHand.OFF_HAND); }
    /** Throws the stack out in front of the player; the caller decides what happens to the returned entity. */
    /** Drops the stack in front of the player: a new item entity in the level. */
    public ItemEntity m_36176_(ItemStack stack, boolean traceItem) {
        if (stack.m_41619_()) return null;
        ItemEntity dropped = new ItemEntity(m_9236_(), x, y + 1.3, z, stack);
        m_9236_().addFreshEntity(dropped);
        return dropped;
    }
    public void m_5661_(Component message, boolean actionBar) { messages.add(message); }
    @Override public void m_213846_(Component message) { messages.add(message); }
}
