// Stand-in for Twilight Forest twilightforest.block.entity.GrowingBeanstalkBlockEntity (a magic bean's stalk growing upward).
package twilightforest.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import twilightforest.init.TFBlocks;

/** Not a BlockEntity subclass: this host has no block entities; only the static tick is used. */
public class GrowingBeanstalkBlockEntity {
    /** Blocks the stalk climbs at least above its start, and the lowest height it aims for (the cloud layer). */
    public static final int MIN_GROWTH = 100, CLOUD_FLOOR = 160;
    public int height;
    public boolean done;

    public final BlockPos pos;

    public GrowingBeanstalkBlockEntity(BlockPos pos, BlockState state) {
        this.pos = pos;
    }

    /** Grows the stalk one block per tick until it reaches its climb limit or meets a non-empty block. */
    public static void tick(Level level, BlockPos pos, BlockState state, GrowingBeanstalkBlockEntity beanstalk) {
        if (level.f_46443_ || beanstalk.done) return;
        int limit = Math.max(pos.m_123342_() + MIN_GROWTH, CLOUD_FLOOR);
        BlockPos next = pos.m_6630_(beanstalk.height + 1);
        if (next.m_123342_() > limit || next.m_123342_() >= level.m_151558_() || !level.m_46859_(next)) {
            beanstalk.done = true;
            return;
        }
        level.m_7731_(next, TFBlocks.HUGE_STALK.get().m_49966_(), 2);
        beanstalk.height++;
    }
}
