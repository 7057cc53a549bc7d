// Stand-in for Minecraft 1.20.1 net.minecraft.client.Minecraft (the client: game folder, level, current screen, textures).
package net.minecraft.client;

import java.io.File;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureManager;

public class Minecraft {
    private static Minecraft instance;
    public final File f_91069_;
    public final Font f_91062_ = new Font();
    public ClientLevel f_91073_;
    public Screen f_91080_;
    private final TextureManager textureManager = new TextureManager();
    /** The window size screens are laid out for. */
    private final int width = 854, height = 480;
    public Minecraft(File gameDirectory) { this.f_91069_ = gameDirectory; instance = this; }
    /** The running client; a client in the working directory is made on first use. */
    public static synchronized Minecraft m_91087_() { return instance != null ? instance : new Minecraft(new File(".")); }
    public TextureManager m_91097_() { return textureManager; }
    /**
     * The old screen is not told it was removed, unlike the game.
     */
    public void m_91152_(Screen screen) { f_91080_ = screen; if (screen != null) screen.m_6575_(this, width, height); }
    /** Runs a task "on the render thread": here, at once on the caller's thread. */
    public void execute(Runnable task) { task.run(); }
}
