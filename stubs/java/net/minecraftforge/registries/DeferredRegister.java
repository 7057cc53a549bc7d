// Stand-in for Forge 1.20.1 net.minecraftforge.registries.DeferredRegister (entries created and registered when their registry's RegisterEvent fires).
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;

public final class DeferredRegister<T> {
    private final ResourceKey<? extends Registry<T>> registryKey;
    private final String modid;
    private record Entry<T>(RegistryObject<T> object, Supplier<? extends T> supplier) {}
    private final Map<ResourceLocation, Entry<? extends T>> entries = new LinkedHashMap<>();
    private boolean seenRegisterEvent;

    private DeferredRegister(ResourceKey<? extends Registry<T>> registryKey, String modid) { this.registryKey = registryKey; this.modid = modid; }

    public static <T> DeferredRegister<T> create(ResourceKey<? extends Registry<T>> key, String modid) { return new DeferredRegister<>(key, modid); }
    public static <T> DeferredRegister<T> create(IForgeRegistry<T> registry, String modid) { return new DeferredRegister<>(registry.getRegistryKey(), modid); }

    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> sup) {
        if (seenRegisterEvent) throw new IllegalStateException("Cannot register new entries to DeferredRegister after RegisterEvent has been fired.");
        ResourceLocation id = new ResourceLocation(modid, name);
        Entry<I> entry = new Entry<>(new RegistryObject<>(id), sup);
        if (entries.putIfAbsent(id, entry) != null) throw new IllegalArgumentException("Duplicate registration " + name);
        return entry.object();
    }

    /**
     * Can be called more than once here; Forge throws IllegalStateException when a
     * DeferredRegister is registered to a second event bus.
     */
    public void register(IEventBus bus) { bus.addListener(this::addEntries); }

    private void addEntries(RegisterEvent event) {
        if (!event.getRegistryKey().equals(registryKey)) return;
        seenRegisterEvent = true;
        for (Entry<? extends T> e : entries.values()) add(event, e);
    }

    private <I extends T> void add(RegisterEvent event, Entry<I> e) {
        I value = e.supplier().get();
        event.register(registryKey, e.object().getId(), () -> value);
        e.object().bind(value);
    }
}
