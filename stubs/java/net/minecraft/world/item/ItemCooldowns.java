// Stand-in for Minecraft 1.20.1 net.minecraft.world.item.ItemCooldowns (per-item use cooldowns of a player).
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

public class ItemCooldowns {
    private final Map<Item, Integer> cooldowns = new HashMap<>();
    /**
     * Only records the ticks; the game also ends the cooldown and notifies listeners.
     */
    public void m_41524_(Item item, int ticks) { cooldowns.put(item, ticks); }
}
