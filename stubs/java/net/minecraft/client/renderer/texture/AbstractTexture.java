// Stand-in for Minecraft 1.20.1 net.minecraft.client.renderer.texture.AbstractTexture (a texture with filter settings).
package net.minecraft.client.renderer.texture;

public abstract class AbstractTexture implements AutoCloseable {
    protected boolean blur, mipmap;
    public void m_117960_(boolean blur, boolean mipmap) { this.blur = blur; this.mipmap = mipmap; }
    @Override public void close() {}
}
