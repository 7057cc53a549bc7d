/*
 * Rebuilds wetland basins during chunk decoration. It first finds the 16x16 chunk that holds the
 * feature origin, then asks the wetland planner for basins near that chunk's centre. Each planned
 * column that falls inside the chunk, and that the landmarks accept for decoration at water level,
 * is rewritten from below its seal up to its original ground. The method returns true once any
 * column has been rewritten.
 */
package dev.ellaren.world.descent;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/**
 * Rebuilds the planned wetland basin columns inside the chunk of the feature origin, where the
 * landmarks allow decoration.
 */
public final class DescentWetland extends Feature<NoneFeatureConfiguration> {
 public DescentWetland() { super(NoneFeatureConfiguration.f_67815_); }
 @Override public boolean m_142674_(FeaturePlaceContext<NoneFeatureConfiguration> context) {
  DescentContext world = DescentContext.get(context.m_159774_().m_6018_());
  if (world == null) return false;
  // Shifting right by 4 and back floors to the chunk's minimum corner, negatives included: x = -5
  // gives -16, and x = 37 gives 32.
  int minX = context.m_159777_().m_123341_() >> 4 << 4, minZ = context.m_159777_().m_123343_() >> 4 << 4;
  boolean changed = false;
  // A column listed by two basins is written twice, and the later basin wins.
  for (WetlandPlanner.Basin basin : world.wetlands().nearby(minX + 8, minZ + 8)) for (int x = minX; x < minX + 16; x++) for (int z = minZ; z < minZ + 16; z++) {
   WetlandPlanner.Column column = basin.columns().get(WetlandPlanner.key(x, z));
   if (column == null || !world.landmarks().decoration(new BlockPos(x, column.water(), z), true, false, 4)) continue;
   // The span starts seal - 1 blocks below the floor: for floor 60 and seal 3 it covers y = 58 up
   // to originalGround.
   for (int y = column.floor() - column.seal() + 1; y <= column.originalGround(); y++) {
    // The floor takes the under-floor state when it is submerged (floor < water) and a different
    // state otherwise. The span from above the floor up to water is filled, and any higher y takes
    // a fourth state.
    BlockState state = y < column.floor() ? Blocks.f_50493_.m_49966_() : y == column.floor() ? (column.floor() < column.water() ? Blocks.f_50493_ : Blocks.f_50440_).m_49966_() : y <= column.water() ? Blocks.f_49990_.m_49966_() : Blocks.f_50016_.m_49966_();
    context.m_159774_().m_7731_(new BlockPos(x, y, z), state, 2);
   }
   changed = true;
  }
  return changed;
 }
}
