// Stand-in for Minecraft 1.20.1 net.minecraft.client.renderer.texture.TextureManager (registered textures by id).
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

/**
 * Only maps ids to textures; vanilla also loads and ticks them.
 */
public class TextureManager {
    private final Map<ResourceLocation, AbstractTexture> textures = new HashMap<>();
    public void m_118495_(ResourceLocation id, AbstractTexture texture) { AbstractTexture old = textures.put(id, texture); if (old != null && old != texture) old.close(); }
    public void m_118513_(ResourceLocation id) { AbstractTexture old = textures.remove(id); if (old != null) old.close(); }
}
