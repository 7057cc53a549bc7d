// Stand-in for Blaze3D (Minecraft 1.20.1) com.mojang.blaze3d.platform.NativeImage (a pixel buffer; ints are ABGR as in the real one; writes PNG).
package com.mojang.blaze3d.platform;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Path;

import javax.imageio.ImageIO;

public final class NativeImage implements AutoCloseable {
    private final int width, height;
    private final int[] pixels;
    /**
     * The clear flag is ignored and pixels always start at zero; the real image leaves its memory
     * uncleared when the flag is false.
     */
    public NativeImage(int width, int height, boolean clear) { this.width = width; this.height = height; this.pixels = new int[width * height]; }
    public void m_84988_(int x, int y, int abgr) { pixels[index(x, y)] = abgr; }
    private int index(int x, int y) {
        if (x < 0 || y < 0 || x >= width || y >= height) throw new IllegalArgumentException("(" + x + ", " + y + ") outside " + width + "x" + height);
        return y * width + x;
    }
    /** Writes the image as an ARGB PNG. */
    public void m_85066_(Path file) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            image.setRGB(i % width, i / width, p & 0xFF00FF00 | (p & 0xFF) << 16 | p >> 16 & 0xFF);
        }
        if (!ImageIO.write(image, "png", file.toFile())) throw new IOException("no PNG writer");
    }
    @Override public void close() {}
}
