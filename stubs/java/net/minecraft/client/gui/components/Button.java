// Stand-in for Minecraft 1.20.1 net.minecraft.client.gui.components.Button (a labelled box that runs an action when pressed).
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class Button {
    public interface OnPress { void m_93750_(Button button); }
    private final Component message;
    private final OnPress onPress;
    private final int x, y, width, height;
    protected Button(int x, int y, int width, int height, Component message, OnPress onPress) {
        this.x = x; this.y = y; this.width = width; this.height = height; this.message = message; this.onPress = onPress;
    }
    public static Builder m_253074_(Component message, OnPress onPress) { return new Builder(message, onPress); }
    /**
     * Checks only the rectangle, while the game also requires the button to be active and visible.
     */
    public boolean m_5953_(double mx, double my) { return mx >= x && my >= y && mx < x + width && my < y + height; }
    public void m_5691_() { onPress.m_93750_(this); }
    public void m_88315_(GuiGraphics g, int mx, int my, float partial) {
        g.m_280509_(x, y, x + width, y + height, 0xFF6F6F6F);
        // The game centres the label; here it starts at x+4.
        g.m_280430_(Minecraft.m_91087_().f_91062_, message, x + 4, y + (height - 8) / 2, 0xFFFFFF);
    }

    public static class Builder {
        private final Component message;
        private final OnPress onPress;
        private int x, y, width = 150, height = 20;
        Builder(Component message, OnPress onPress) { this.message = message; this.onPress = onPress; }
        public Builder m_252987_(int x, int y, int width, int height) { this.x = x; this.y = y; this.width = width; this.height = height; return this; }
        public Button m_253136_() { return new Button(x, y, width, height, message, onPress); }
    }
}
