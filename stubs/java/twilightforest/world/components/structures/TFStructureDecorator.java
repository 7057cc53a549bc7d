// Stand-in for Twilight Forest 1.20.1 twilightforest.world.components.structures.TFStructureDecorator (a piece's block palette).
package twilightforest.world.components.structures;

import net.minecraft.world.level.block.state.BlockState;

public class TFStructureDecorator {
    /**
     * This stub holds one state, unlike the real decorator, which also holds accent, stair, fence
     * and pillar states.
     */
    public BlockState blockState;

    public TFStructureDecorator(BlockState blockState) { this.blockState = blockState; }
}
