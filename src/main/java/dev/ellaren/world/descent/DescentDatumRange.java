/*
 * Placement modifier that moves a position to a random vertical offset from the Descent host
 * terrain height in its column, and yields nothing in levels without a bound Descent context. The
 * two offsets are read from the min_offset and max_offset fields.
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

/** Places at a random offset from the host terrain height, clamped inside the level's height range.*/
public final class DescentDatumRange extends PlacementModifier {
    public static final Codec<DescentDatumRange> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.INT.fieldOf("min_offset").forGetter(d -> d.min),
            Codec.INT.fieldOf("max_offset").forGetter(d -> d.max)
    ).apply(instance, DescentDatumRange::new));

    private final int min, max;
    public DescentDatumRange(int min, int max) { this.min = min; this.max = max; }

    @Override
    public Stream<BlockPos> m_213676_(PlacementContext context, RandomSource random, BlockPos origin) {
        DescentContext world = DescentContext.get(context.m_191831_().m_6018_());
        if (world == null) return Stream.empty();
        // Host height is truncated, then an offset from min to max inclusive is added: height 72.9
        // with offsets -4 and 4 gives 68 to 76.
        int y = (int)world.terrain().host().sample(origin.m_123341_(), origin.m_123343_()).height()
                + min + random.m_188503_(max - min + 1);
        // The result is kept at least six blocks above the bottom of the generation range and
        // inside its top.
        return Stream.of(origin.m_175288_(Math.max(context.m_191830_() + 6,
                Math.min(context.m_191830_() + context.m_142208_() - 1, y))));
    }

    @Override public PlacementModifierType<?> m_183327_() { return DescentBootstrap.DATUM_RANGE.get(); }
}
