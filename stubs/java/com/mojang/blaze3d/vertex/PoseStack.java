// Stand-in for Blaze3D (Minecraft 1.20.1) com.mojang.blaze3d.vertex.PoseStack (a stack of translate/scale transforms).
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

public class PoseStack {
    /** The current pose as {translateX, translateY, translateZ, scaleX, scaleY, scaleZ}. */
    private final Deque<double[]> poses = new ArrayDeque<>();
    public PoseStack() { poses.push(new double[] {0, 0, 0, 1, 1, 1}); }
    public double[] pose() { return poses.peek(); }
    public void m_85836_() { poses.push(poses.peek().clone()); }
    public void m_85849_() { if (poses.size() > 1) poses.pop(); }
    public void m_85837_(double x, double y, double z) { double[] p = poses.peek(); p[0] += x * p[3]; p[1] += y * p[4]; p[2] += z * p[5]; }
    public void m_85841_(float x, float y, float z) { double[] p = poses.peek(); p[3] *= x; p[4] *= y; p[5] *= z; }
}
