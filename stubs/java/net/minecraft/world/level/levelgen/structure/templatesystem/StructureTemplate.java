// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate (a saved block template:
// its size and blocks, read from the NBT of a data pack's structures/ folder; empty when there is none).
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.NumericTag;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;

public class StructureTemplate {
    private Vec3i size = new Vec3i(0, 0, 0);
    private final List<StructureBlockInfo> blocks = new ArrayList<>();

    public Vec3i m_163801_() { return size; }

    /** Reads {size: [x, y, z], palette: [block state], blocks: [{pos: [x, y, z], state: palette index}]}. */
    public void load(CompoundTag tag) {
        ListTag s = (ListTag) tag.m_128423_("size");
        size = new Vec3i(((NumericTag) s.get(0)).m_7047_(), ((NumericTag) s.get(1)).m_7047_(), ((NumericTag) s.get(2)).m_7047_());
        List<BlockState> palette = ((ListTag) tag.m_128423_("palette")).stream().map(t -> BlockState.f_61039_.parse(NbtOps.f_128958_, t).getOrThrow(false, e -> {})).toList();
        for (var t : (ListTag) tag.m_128423_("blocks")) {
            CompoundTag b = (CompoundTag) t; ListTag p = (ListTag) b.m_128423_("pos");
            blocks.add(new StructureBlockInfo(new BlockPos(((NumericTag) p.get(0)).m_7047_(), ((NumericTag) p.get(1)).m_7047_(), ((NumericTag) p.get(2)).m_7047_()),
                    palette.get(b.m_128451_("state")), null));
        }
    }

    /** Places the blocks at pos (unrotated), inside box, each through the settings' processors. */
    public void placeInWorld(WorldGenLevel level, BlockPos pos, StructurePlaceSettings settings, BoundingBox box) {
        for (StructureBlockInfo block : blocks) {
            StructureBlockInfo placed = new StructureBlockInfo(pos.m_7918_(block.f_74675_().m_123341_(), block.f_74675_().m_123342_(), block.f_74675_().m_123343_()), block.f_74676_(), null);
            for (StructureProcessor processor : settings.m_74411_()) if (placed != null) placed = processor.m_7382_(level, pos, pos, block, placed, settings);
            if (placed != null && box.m_71051_(placed.f_74675_())) level.m_7731_(placed.f_74675_(), placed.f_74676_(), 2);
        }
    }

    public record StructureBlockInfo(BlockPos f_74675_, BlockState f_74676_, CompoundTag f_74677_) {}
}
