package dev.ellaren.world.mixin;

import dev.ellaren.world.descent.NativeStructureAdapter;

import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.levelgen.structure.StructurePieceAccessor;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePiecesBuilder;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

import twilightforest.world.components.structures.icetower.IceTowerMainComponent;

/**
 * While a descent structure is being assembled, the aurora palace's entrance bridge is stretched
 * to the easternmost piece built so far, and the entrance tower is placed at the bridge's length
 * back along x, rotated by 180 degrees.
 */
@Mixin(value = IceTowerMainComponent.class, remap = false)
public abstract class DescentAuroraEntranceMixin {

    /** The bridge length chosen in descent$outwardBridge, used to place the entrance tower. */
    @Unique
    private int descent$bridgeLength;

    /**
     * Shadow stub. Once the mixin applies, the body never runs.
     */
    @Shadow
    private void makeEntranceBridge(StructurePieceAccessor componentAccessor, RandomSource rand, int index, int x, int y, int z, int length, Rotation rotation) {
        throw new AssertionError();
    }

    @Shadow
    public abstract boolean makeEntranceTower(StructurePieceAccessor componentAccessor, RandomSource rand, int index, int x, int y, int z, int width, int height, Rotation rotation);

    /** Sets the bridge length so it reaches the easternmost edge of all pieces built so far. */
    @Redirect(method = {"addChildren", "m_214092_"},
              at = @At(value = "INVOKE",
                       target = "Ltwilightforest/world/components/structures/icetower/IceTowerMainComponent;makeEntranceBridge(Lnet/minecraft/world/level/levelgen/structure/StructurePieceAccessor;Lnet/minecraft/util/RandomSource;IIIIILnet/minecraft/world/level/block/Rotation;)V"))
    private void descent$outwardBridge(IceTowerMainComponent self, StructurePieceAccessor accessor, RandomSource rand, int index, int x, int y, int z, int length, Rotation rotation) {
        if (NativeStructureAdapter.assembling()) {
            // The cast throws if a different accessor type reaches this during assembly.
            StructurePiecesBuilder builder = ((StructurePiecesBuilder) accessor);
            // This is the largest east edge among pieces already in the builder. orElseThrow fails
            // if none are built yet.
            int eastmost = builder.m_192780_().f_192741_().stream().mapToInt(piece -> piece.m_73547_().m_162399_()).max().orElseThrow();
            // The +1 counts both edge blocks: pieces reaching x=140 with this piece ending at
            // x=120 give 21. The value is stored for descent$outwardEntrance.
            length = descent$bridgeLength = eastmost - self.m_73547_().m_162399_() + 1;
        }

        this.makeEntranceBridge(accessor, rand, index, x, y, z, length, rotation);
    }

    /** Places the entrance tower at the negated bridge length on x, turned by 180 degrees. */
    @Redirect(method = {"addChildren", "m_214092_"},
              at = @At(value = "INVOKE",
                       target = "Ltwilightforest/world/components/structures/icetower/IceTowerMainComponent;makeEntranceTower(Lnet/minecraft/world/level/levelgen/structure/StructurePieceAccessor;Lnet/minecraft/util/RandomSource;IIIIIILnet/minecraft/world/level/block/Rotation;)Z"))
    private boolean descent$outwardEntrance(IceTowerMainComponent self, StructurePieceAccessor accessor, RandomSource rand, int index, int x, int y, int z, int width, int height, Rotation rotation) {
        if (NativeStructureAdapter.assembling()) {
            // Reads the length stored by descent$outwardBridge, so the bridge call must come
            // first. Otherwise 0 or a length from an earlier addChildren is used.
            x = -descent$bridgeLength;
            rotation = Rotation.CLOCKWISE_180;
        }
        return this.makeEntranceTower(accessor, rand, index, x, y, z, width, height, rotation);
    }
}
