/*
 * Has Mixin generate descent$structureWorld as a getter for the structure manager's level field,
 * so descent code can reach the level by casting a StructureManager to StructureWorldAccess.
 */
package dev.ellaren.world.mixin;

import dev.ellaren.world.descent.StructureWorldAccess;

import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.StructureManager;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Exposes the structure manager's level through the {@link StructureWorldAccess} interface. */
@Mixin(value = StructureManager.class, remap = false)
public abstract class DescentStructureManagerMixin implements StructureWorldAccess {

    @Override
    @Accessor(value = "level", remap = true)
    public abstract LevelAccessor descent$structureWorld();
}
