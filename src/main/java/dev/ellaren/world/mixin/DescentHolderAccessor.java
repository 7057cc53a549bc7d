package dev.ellaren.world.mixin;

import dev.ellaren.world.descent.RegistryHolderAccess;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderOwner;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(value = Holder.Reference.class, remap = false)
public abstract class DescentHolderAccessor implements RegistryHolderAccess {
    /**
     * remap = true resolves the owner field name through mappings, even though the rest of the
     * mixin is not remapped.
     */
    @Override @Accessor(value = "owner", remap = true) public abstract HolderOwner<?> descent$owner();
}
