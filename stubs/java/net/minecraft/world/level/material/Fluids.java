// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.material.Fluids (vanilla fluids, registered in the fluid registry).
package net.minecraft.world.level.material;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;

public final class Fluids {
    public static final Fluid f_76191_ = reg("empty");
    public static final Fluid f_76193_ = reg("water");
    public static final Fluid f_76195_ = reg("lava");

    private Fluids() {}
    private static Fluid reg(String id) { return Registry.m_122965_(BuiltInRegistries.f_257020_, id, new Fluid()); }
}
