package dev.ellaren.world.descent;

import dev.ellaren.world.mixin.NativeHillGeometry;

import twilightforest.init.TFStructurePieceTypes;
import twilightforest.world.components.structures.HollowHillComponent;

/**
 * One hollow hill piece per size, built lazily and kept for its geometry.
 */
final class NativeHillProfile {
	/**
	 * Only sizes 0 to 3 are valid; any other size throws on array access.
	 */
	private static final NativeHillGeometry[] PROFILES = new NativeHillGeometry[4];

	static synchronized NativeHillGeometry of(int size) {
		if (PROFILES[size] == null) {
			// The cast requires HollowHillComponent to implement NativeHillGeometry.
			PROFILES[size] = (NativeHillGeometry) new HollowHillComponent(TFStructurePieceTypes.TFHill.get(), 0, size, 0, 0, 0);
		}
		return PROFILES[size];
	}
}
