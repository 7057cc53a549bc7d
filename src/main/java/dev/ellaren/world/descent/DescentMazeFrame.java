/*
 * Declares one no-argument hook, descent$retainNativeFrame, for implementing types.
 */
package dev.ellaren.world.descent;

public interface DescentMazeFrame {
	void descent$retainNativeFrame();
}
