package dev.ellaren.world.descent;

import net.minecraft.core.HolderOwner;

/** The owner of a registry holder reference, exposed by a mixin on {@code Holder.Reference}. */
public interface RegistryHolderAccess {
    HolderOwner<?> descent$owner();
}
