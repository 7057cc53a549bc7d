package dev.ellaren.world.mixin;

import dev.ellaren.world.descent.DescentDimensionTypes;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.resources.RegistryDataLoader;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/** Registers the expanded Descent dimension types while the data-pack registries are loaded: after the loaders have
 *  filled them and before the second pass freezes them. */
@Mixin(value = RegistryDataLoader.class, remap = false)
public class DescentRegistryLoadMixin {
    @Redirect(method = "load", at = @At(value = "INVOKE", target = "Ljava/util/List;forEach(Ljava/util/function/Consumer;)V", ordinal = 1), remap = false)
    private static void descent$dimensionTypes(List<?> loading, Consumer<Object> freeze) {
        DescentDimensionTypes.register(loading);
        loading.forEach(freeze);
    }
}
