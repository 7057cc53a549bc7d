/*
 * Placement modifier that replaces a position's height with the host terrain height sampled at its
 * x and z, shifted by a random offset between the codec's min_offset and max_offset.
 */
package dev.ellaren.world.descent;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.levelgen.placement.PlacementContext;
import net.minecraft.world.level.levelgen.placement.PlacementModifier;
import net.minecraft.world.level.levelgen.placement.PlacementModifierType;

/** Moves placements to the host terrain height plus a random offset, kept above the build floor. */
public final class DescentSurfaceDepth extends PlacementModifier {
    public static final Codec<DescentSurfaceDepth> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.INT.fieldOf("min_offset").forGetter(d -> d.min),
            Codec.INT.fieldOf("max_offset").forGetter(d -> d.max))
            .apply(i, DescentSurfaceDepth::new));

    private final int min;
    private final int max;

    public DescentSurfaceDepth(int min, int max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public Stream<BlockPos> m_213676_(PlacementContext context, RandomSource random, BlockPos pos) {
        DescentContext world = DescentContext.get(context.m_191831_().m_6018_());
        // Without a descent context for this level, the placement yields no positions at all.
        if (world == null) return Stream.empty();
        // The sampled height is truncated to int before the offset is added, and the bound max -
        // min + 1 makes both ends of the range reachable. Example: height 70.8 with min -3 and max
        // 2 gives 67 to 72.
        int y = (int) world.terrain().host().sample(pos.m_123341_(), pos.m_123343_()).height()
                + min + random.m_188503_(max - min + 1);
        // Only y changes, and it is raised to at least six above the value the context reports as
        // its floor.
        return Stream.of(pos.m_175288_(Math.max(context.m_191830_() + 6, y)));
    }

    @Override
    public PlacementModifierType<?> m_183327_() {
        return DescentBootstrap.SURFACE_DEPTH.get();
    }
}
