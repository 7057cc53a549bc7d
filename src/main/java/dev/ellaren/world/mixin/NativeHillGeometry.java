package dev.ellaren.world.mixin;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

import twilightforest.world.components.structures.HollowHillComponent;

/** Invokers for the hollow hill's floor and ceiling height helpers. */
@Mixin(value = HollowHillComponent.class, remap = false) public interface NativeHillGeometry {
    /**
     * The invokers use the target's method names as they stand and pass the offset and the result
     * through unchanged.
     */
    @Invoker("getFloorHeight") float descent$floor(float offset);
    @Invoker("getCeilingHeight") float descent$ceiling(float offset);
}
