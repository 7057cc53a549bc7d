// Stand-in for Blaze3D (Minecraft 1.20.1) com.mojang.blaze3d.systems.RenderSystem (render state switches; nothing is rasterised here).
package com.mojang.blaze3d.systems;

public final class RenderSystem {
    public static void enableBlend() {}
    public static void disableBlend() {}
}
