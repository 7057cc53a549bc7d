/*
 * Placement modifier that scans every column of the origin's chunk in a seeded order and returns
 * the first position whose footprint fits. In water mode the footprint is a 2x2 open patch over
 * the checked block; otherwise it is a 5x5 area that passes FeatureUtil's area check and sits on
 * tagged ground. Water mode lifts the candidate height onto the water surface of a nearby wetland
 * basin when one covers the column. It yields at most one position, or none.
 */
package dev.ellaren.world.descent;

import com.mojang.serialization.Codec;

import java.util.List;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.placement.PlacementContext;
import net.minecraft.world.level.levelgen.placement.PlacementModifier;
import net.minecraft.world.level.levelgen.placement.PlacementModifierType;

import twilightforest.util.FeatureUtil;

/** Finds a column in the chunk with a free 2x2 pool-water or 5x5 ground footprint. */
public final class DescentSwampHabitat extends PlacementModifier {
    public static final Codec<DescentSwampHabitat> CODEC =
            Codec.BOOL.fieldOf("water").xmap(DescentSwampHabitat::new, h -> h.water).codec();

    private final boolean water;

    public DescentSwampHabitat(boolean water) {
        this.water = water;
    }

    @Override
    public Stream<BlockPos> m_213676_(PlacementContext context, RandomSource random, BlockPos origin) {
        // Clearing the low four bits snaps to the chunk's minimum corner, so x 37 becomes 32 and x
        // -5 becomes -16.
        int minX = origin.m_123341_() & ~15;
        int minZ = origin.m_123343_() & ~15;
        int start = random.m_188503_(256);
        DescentContext world = DescentContext.get(context.m_191831_().m_6018_());
        if (world == null) return Stream.empty();
        // Basins are looked up once per call around the chunk centre, and only in water mode.
        List<WetlandPlanner.Basin> pools = water ? world.wetlands().nearby(minX + 8, minZ + 8) : List.of();
        for (int index = 0; index < 256; index++) {
            // 73 is odd, so stepping by it modulo 256 visits each of the 256 columns exactly once.
            // For example, start 10 yields columns 10, 83, 156, then 229, and the low four bits
            // give x while the high four bits give z.
            int column = (start + index * 73) & 255;
            int x = minX + (column & 15);
            int z = minZ + (column >> 4);
            int y = context.m_191824_(Heightmap.Types.WORLD_SURFACE_WG, x, z);
            if (water) {
                for (WetlandPlanner.Basin pool : pools) {
                    WetlandPlanner.Column source = pool.columns().get(WetlandPlanner.key(x, z));
                    // A basin column counts only when its water level is above its floor. The
                    // first such basin sets y one above its water, and otherwise the heightmap
                    // value stands.
                    if (source != null && source.floor() < source.water()) {
                        y = source.water() + 1;
                        break;
                    }
                }
            }
            BlockPos pos = new BlockPos(x, y, z);
            boolean valid = true;
            if (water) {
                // Both footprints extend towards positive x and z from the candidate, so they can
                // reach past the chunk edge.
                for (int dx = 0; dx < 2 && valid; dx++) {
                    for (int dz = 0; dz < 2; dz++) {
                        BlockPos check = pos.m_7918_(dx, 0, dz);
                        if (!context.m_191831_().m_46859_(check) || !context.m_191828_(check.m_7495_()).m_60713_(Blocks.f_49990_)) {
                            valid = false;
                            break;
                        }
                    }
                }
            } else {
                valid = FeatureUtil.isAreaSuitable(context.m_191831_(), pos, 5, 2, 5);
                for (int dx = 0; dx < 5 && valid; dx++) {
                    for (int dz = 0; dz < 5; dz++) {
                        if (!context.m_191828_(pos.m_7918_(dx, -1, dz)).m_204336_(BlockTags.f_144274_)) {
                            valid = false;
                            break;
                        }
                    }
                }
            }
            if (valid) return Stream.of(pos);
        }
        return Stream.empty();
    }

    @Override
    public PlacementModifierType<?> m_183327_() {
        return DescentBootstrap.SWAMP_HABITAT.get();
    }
}
