// Stand-in for Twilight Forest 1.20.1 twilightforest.world.components.structures.TFMaze (seeded cell maze, carved depth-first).
package twilightforest.world.components.structures;

import java.util.ArrayDeque;
import java.util.Random;

public class TFMaze {
    public final int width, depth;
    private boolean[] east, south;

    public TFMaze(int width, int depth) { this.width = width; this.depth = depth; setSeed(0L); }

    public void setSeed(long seed) {
        Random r = new Random(seed);
        east = new boolean[width * depth];
        south = new boolean[width * depth];
        boolean[] seen = new boolean[width * depth];
        ArrayDeque<Integer> stack = new ArrayDeque<>();
        stack.push(0);
        seen[0] = true;
        while (!stack.isEmpty()) {
            int c = stack.peek(), cx = c % width, cz = c / width, n = 0;
            int[] next = new int[4];
            if (cx > 0 && !seen[c - 1]) next[n++] = c - 1;
            if (cx < width - 1 && !seen[c + 1]) next[n++] = c + 1;
            if (cz > 0 && !seen[c - width]) next[n++] = c - width;
            if (cz < depth - 1 && !seen[c + width]) next[n++] = c + width;
            if (n == 0) { stack.pop(); continue; }
            int o = next[r.nextInt(n)];
            if (o == c + 1) east[c] = true; else if (o == c - 1) east[o] = true; else if (o == c + width) south[c] = true; else south[o] = true;
            seen[o] = true;
            stack.push(o);
        }
    }

    /** Whether block (x, z) of the maze grid is wall, for cells of the given pitch (wall line included). */
    public boolean isWall(int x, int z, int cell) {
        int cx = x / cell, cz = z / cell;
        boolean wx = x % cell == 0, wz = z % cell == 0;
        if (x <= 0 || z <= 0 || cx >= width || cz >= depth) return true;
        if (wx && wz) return true;
        if (wx) return !east[cz * width + cx - 1];
        if (wz) return !south[(cz - 1) * width + cx];
        return false;
    }
}
