/*
 * Redirects the Math.max call that sets the beanstalk's climb target during tick. The native
 * maximum is computed first, then raised when the level belongs to a descent and a nearby troll
 * cave landmark holds the beanstalk's position.
 */
package dev.ellaren.world.mixin;

import dev.ellaren.world.descent.DescentContext;
import dev.ellaren.world.descent.NativeStructureAdapter;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

import twilightforest.block.entity.GrowingBeanstalkBlockEntity;

/**
 * A beanstalk growing inside a descent's troll cave landmark climbs to at least 175 blocks above
 * the landmark's anchor, but stays 3 blocks below the level's build limit.
 */
@Mixin(value = GrowingBeanstalkBlockEntity.class, remap = false)
public abstract class DescentBeanstalkMixin {

    @Redirect(method = "tick", at = @At(value = "INVOKE", target = "Ljava/lang/Math;max(II)I"), remap = false)
    private static int descent$cloudTarget(int vanillaMax, int cloudFloor, Level world, BlockPos pos, BlockState state, GrowingBeanstalkBlockEntity beanstalk) {
        // Recomputing the redirected call means every early return gives exactly the native
        // target.
        int climbLimit = Math.max(vanillaMax, cloudFloor);
        // Client levels and levels without a descent context keep the native target.
        if (!(world instanceof ServerLevel server)) return climbLimit;
        DescentContext descent = DescentContext.get(server);
        if (descent == null) return climbLimit;
        // Only landmarks near the beanstalk's x and z are checked, and the first troll cave whose
        // bounds contain that single point decides the target.
        for (NativeStructureAdapter.Snapshot captured : descent.landmarks().near(pos.m_123341_(), pos.m_123343_())) {
            if (captured.id().equals("troll_cave")
                    && captured.bounds().m_71019_(pos.m_123341_(), pos.m_123343_(), pos.m_123341_(), pos.m_123343_())) {
                int dwellHeight = captured.anchor().m_123342_() + 175;
                // For example, an anchor y of 40 gives 215; with a native target of 200 and a
                // build limit of 320, the result is min(317, 215) = 215.
                return Math.min(world.m_151558_() - 3, Math.max(climbLimit, dwellHeight));
            }
        }
        return climbLimit;
    }
}
