/*
 * Interface to read whether a castle frame has a datum, read it, and shift it.
 */
package dev.ellaren.world.descent;

public interface DescentCastleFrame {
	boolean descent$hasDatum();

	int descent$datum();

	void descent$shiftDatum(int amount);
}
