// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.material.Fluid (fluid type, registered in the fluid registry).
package net.minecraft.world.level.material;

public class Fluid {
    private final FluidState defaultState = new FluidState(this);

    public final FluidState m_76145_() { return defaultState; }
}
