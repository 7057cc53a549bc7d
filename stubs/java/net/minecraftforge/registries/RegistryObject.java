// Stand-in for Forge 1.20.1 net.minecraftforge.registries.RegistryObject (a DeferredRegister entry, filled when its registry is).
package net.minecraftforge.registries;

import java.util.Objects;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

public final class RegistryObject<T> implements Supplier<T> {
    private final ResourceLocation id;
    private volatile T value;

    RegistryObject(ResourceLocation id) { this.id = id; }
    void bind(T value) { this.value = value; }
    public ResourceLocation getId() { return id; }
    @Override public T get() { return Objects.requireNonNull(value, () -> "Registry Object not present: " + id); }
}
