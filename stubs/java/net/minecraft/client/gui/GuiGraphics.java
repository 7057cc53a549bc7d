// Stand-in for Minecraft 1.20.1 net.minecraft.client.gui.GuiGraphics (records every draw call instead of rendering).
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class GuiGraphics {
    /** One recorded draw: kind is fill, text, wrapped, tooltip, blit, scissor or noscissor; text is a String or Component. */
    public record Draw(String kind, Object text, ResourceLocation texture, int x0, int y0, int x1, int y1, int color) {}
    public final List<Draw> drawn = new ArrayList<>();
    private final PoseStack pose = new PoseStack();
    private void add(String kind, Object text, ResourceLocation texture, int x0, int y0, int x1, int y1, int color) {
        drawn.add(new Draw(kind, text, texture, x0, y0, x1, y1, color));
    }
    public PoseStack m_280168_() { return pose; }
    public void m_280509_(int x0, int y0, int x1, int y1, int color) { add("fill", null, null, x0, y0, x1, y1, color); }
    /**
     * Returns nothing here, while the game's drawString returns the x position where the drawn
     * text ends; the String overload below does the same.
     */
    public void m_280430_(Font font, Component text, int x, int y, int color) { add("text", text, null, x, y, x, y, color); }
    public void m_280488_(Font font, String text, int x, int y, int color) { add("text", text, null, x, y, x, y, color); }
    public void m_280554_(Font font, Component text, int x, int y, int width, int color) { add("wrapped", text, null, x, y, x + width, y, color); }
    public void m_280557_(Font font, Component text, int x, int y) { add("tooltip", text, null, x, y, x, y, 0); }
    public void m_280588_(int x0, int y0, int x1, int y1) { add("scissor", null, null, x0, y0, x1, y1, 0); }
    public void m_280618_() { add("noscissor", null, null, 0, 0, 0, 0, 0); }
    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int texWidth, int texHeight) {
        add("blit", null, texture, x, y, x + width, y + height, 0);
    }
    public void m_280411_(ResourceLocation texture, int x, int y, int width, int height, float u, float v, int uWidth, int vHeight, int texWidth, int texHeight) {
        add("blit", null, texture, x, y, x + width, y + height, 0);
    }
}
