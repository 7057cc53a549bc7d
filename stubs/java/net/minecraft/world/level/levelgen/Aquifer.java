// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.levelgen.Aquifer (what fills carved or empty space: air or fluid).
package net.minecraft.world.level.levelgen;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public interface Aquifer {
    /** Block for a position with the given density: null keeps solid ground, otherwise air or fluid. */
    BlockState m_207104_(DensityFunction.FunctionContext context, double density);
    boolean m_142203_();

    /** No aquifers: water below the sea level, air above. */
    static Aquifer m_188374_(int seaLevel, BlockState fluid) {
        return new Aquifer() {
            public BlockState m_207104_(DensityFunction.FunctionContext c, double density) { return density > 0 ? null : c.m_207114_() < seaLevel ? fluid : Blocks.f_50016_.m_49966_(); }
            public boolean m_142203_() { return false; }
        };
    }
}
