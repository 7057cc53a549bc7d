// Stand-in for Minecraft 1.20.1 net.minecraft.client.gui.Font (the text renderer; drawing is recorded by GuiGraphics).
package net.minecraft.client.gui;

public class Font {
}
