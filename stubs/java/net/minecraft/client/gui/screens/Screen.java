// Stand-in for Minecraft 1.20.1 net.minecraft.client.gui.screens.Screen (a GUI screen with a title, a size and buttons).
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    protected final Component f_96539_;
    protected Minecraft f_96541_;
    protected Font f_96547_;
    public int f_96543_, f_96544_;
    private final List<Button> buttons = new ArrayList<>();
    protected Screen(Component title) { this.f_96539_ = title; }
    /** Sizes the screen, drops old widgets and runs init. */
    public void m_6575_(Minecraft minecraft, int width, int height) {
        f_96541_ = minecraft; f_96547_ = minecraft.f_91062_; f_96543_ = width; f_96544_ = height;
        buttons.clear(); m_7856_();
    }
    protected void m_7856_() {}
    public boolean m_7043_() { return true; }
    protected <T extends Button> T m_142416_(T button) { buttons.add(button); return button; }
    public void m_88315_(GuiGraphics g, int mx, int my, float partial) { for (Button b : buttons) b.m_88315_(g, mx, my, partial); }
    /** Presses the first button under the cursor on a left click. */
    public boolean m_6375_(double mx, double my, int button) {
        if (button == 0) for (Button b : List.copyOf(buttons)) if (b.m_5953_(mx, my)) { b.m_5691_(); return true; }
        return false;
    }
    public boolean m_7979_(double mx, double my, int button, double dx, double dy) { return false; }
    public boolean m_6050_(double mx, double my, double delta) { return false; }
    public void m_7379_() { f_96541_.m_91152_(null); }
}
