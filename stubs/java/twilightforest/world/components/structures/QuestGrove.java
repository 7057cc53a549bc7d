// Stand-in for Twilight Forest 1.20.1 twilightforest.world.components.structures.QuestGrove (the quest grove template piece).
package twilightforest.world.components.structures;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import twilightforest.init.TFStructurePieceTypes;
import twilightforest.world.components.processors.StoneBricksVariants;
import twilightforest.world.components.processors.TargetedRotProcessor;

public class QuestGrove extends TwilightTemplateStructurePiece {
    private static final TargetedRotProcessor MOSSY_BRICK_DECAY = new TargetedRotProcessor(Set.of(Blocks.f_50223_), 0.75F);
    private static final ResourceLocation TEMPLATE = new ResourceLocation("twilightforest", "quest_grove");

    /** Freshly placed groves decay their mossy bricks; a reloaded grove keeps only the brick variants. */
    public QuestGrove(StructureTemplateManager templates, BlockPos placement) {
        super(TFStructurePieceTypes.TFQuest1.get(), 0, templates, TEMPLATE, settings(true), placement);
    }

    public QuestGrove(StructurePieceSerializationContext context, CompoundTag tag) {
        super(TFStructurePieceTypes.TFQuest1.get(), tag, context, settings(false));
    }

    private static StructurePlaceSettings settings(boolean decay) {
        StructurePlaceSettings settings = new StructurePlaceSettings();
        if (decay) settings.m_74383_(MOSSY_BRICK_DECAY);
        return settings.m_74383_(StoneBricksVariants.INSTANCE);
    }
}
