// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.material.FluidState (the fluid held in a block).
package net.minecraft.world.level.material;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;

public final class FluidState {
    private final Fluid type;

    FluidState(Fluid type) { this.type = type; }
    public boolean m_76178_() { return type == Fluids.f_76191_; }
    public boolean m_205070_(TagKey<Fluid> tag) { return BuiltInRegistries.f_257020_.m_263177_(type).m_203656_(tag); }
}
