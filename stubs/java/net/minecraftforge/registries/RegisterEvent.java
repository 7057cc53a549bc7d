// Stand-in for Forge 1.20.1 net.minecraftforge.registries.RegisterEvent (mod-bus event posted once per registry while it is filled).
package net.minecraftforge.registries;

import java.util.function.Supplier;

import com.mojang.serialization.Lifecycle;

import net.minecraft.core.Registry;
import net.minecraft.core.WritableRegistry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.event.IModBusEvent;

public class RegisterEvent extends Event implements IModBusEvent {
    private final Registry<?> registry;

    public RegisterEvent(Registry<?> registry) { this.registry = registry; }
    public ResourceKey<? extends Registry<?>> getRegistryKey() { return registry.m_123023_(); }

    @SuppressWarnings("unchecked")
    public <T> void register(ResourceKey<? extends Registry<T>> key, ResourceLocation name, Supplier<T> value) {
        if (key.equals(getRegistryKey()))
            ((WritableRegistry<T>) registry).m_255290_(ResourceKey.m_135785_(key, name), value.get(), Lifecycle.stable());
    }
}
