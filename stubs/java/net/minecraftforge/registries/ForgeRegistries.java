// Stand-in for Forge 1.20.1 net.minecraftforge.registries.ForgeRegistries (Forge views of the vanilla built-in registries).
package net.minecraftforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public final class ForgeRegistries {
    public static final IForgeRegistry<Block> BLOCKS = wrap(BuiltInRegistries.f_256975_);
    public static final IForgeRegistry<Item> ITEMS = wrap(BuiltInRegistries.f_257033_);
    private ForgeRegistries() {}

    /**
     * Each view forwards just three lookups to the vanilla registry, whereas Forge's registries
     * offer many more methods.
     */
    private static <V> IForgeRegistry<V> wrap(Registry<V> registry) {
        return new IForgeRegistry<>() {
            @Override public ResourceKey<? extends Registry<V>> getRegistryKey() { return registry.m_123023_(); }
            @Override public ResourceLocation getKey(V value) { return registry.m_7981_(value); }
            @Override public V getValue(ResourceLocation key) { return registry.m_7745_(key); }
        };
    }
}
