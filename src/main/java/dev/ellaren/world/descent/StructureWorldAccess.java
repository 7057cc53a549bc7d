package dev.ellaren.world.descent;

import net.minecraft.world.level.LevelAccessor;

/** The level of a structure manager, exposed by a mixin on {@code StructureManager}. */
public interface StructureWorldAccess {
    LevelAccessor descent$structureWorld();
}
