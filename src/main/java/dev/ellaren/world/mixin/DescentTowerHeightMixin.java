package dev.ellaren.world.mixin;

import dev.ellaren.world.descent.DescentContext;
import dev.ellaren.world.descent.NativeStructureAdapter;

import net.minecraft.util.RandomSource;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

import twilightforest.world.components.structures.darktower.DarkTowerMainComponent;

/** Dark-tower heights under the descent. The constructor's height limit is passed through
 *  {@link NativeStructureAdapter}, and {@code decorateFloor}'s fixed datum is offset by the anchor Y of the
 *  dark tower landmark that contains this piece. */
@Mixin(value = DarkTowerMainComponent.class, remap = false)
public abstract class DescentTowerHeightMixin {

    /** Lets the adapter limit the tower's height during descent assembly. */
    @ModifyConstant(method = "<init>(Lnet/minecraft/util/RandomSource;IIIILnet/minecraft/core/Direction;)V",
            constant = @Constant(intValue = 245), remap = false)
    private int descent$cap(int maxHeight) {
        // Only the literal 245 in this constructor is replaced. The adapter receives it and
        // decides the limit.
        return NativeStructureAdapter.towerAssemblyLimit(maxHeight);
    }

    /**
     * With no ordinal, every literal 64 in decorateFloor is replaced, not just the first.
     */
    @ModifyConstant(method = "decorateFloor", constant = @Constant(intValue = 64), remap = false)
    private int descent$floorDatum(int sealevel, WorldGenLevel level, StructureManager manager,
            ChunkGenerator generator, RandomSource deco, BoundingBox chunkBB, Rotation rotation, int floorY,
            boolean rubble, boolean upper) {
        DescentContext context = DescentContext.get(level.m_6018_());
        // Outside the descent the literal is returned unchanged.
        if (context == null) return sealevel;

        // Find the dark tower landmark near the piece's centre whose bounds contain the piece; without one the
        // datum is unchanged.
        BoundingBox box = ((DarkTowerMainComponent) (Object) this).m_73547_();
        // ">> 1" binds looser than "+", so each argument is the halved sum of two bounds; for
        // example, 100 and 131 give 115.
        for (NativeStructureAdapter.Snapshot site : context.landmarks().near(
                box.m_162395_() + box.m_162399_() >> 1, box.m_162398_() + box.m_162401_() >> 1)) {
            // The first matching site in the order near() returns wins.
            if (site.id().equals("dark_tower") && site.bounds().m_71049_(box)) {
                // An anchor of 40 turns the datum 64 into 104.
                return sealevel + site.anchor().m_123342_();
            }
        }
        return sealevel;
    }
}
