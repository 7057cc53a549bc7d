// Stand-in for Twilight Forest twilightforest.TwilightForestMod (the mod's main class; also the anchor for its assets).
package twilightforest;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.placement.StructurePlacementType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;

import twilightforest.init.TFBlocks;
import twilightforest.init.TFStructurePieceTypes;
import twilightforest.world.components.structures.placements.BiomeForcedLandmarkPlacement;
import twilightforest.world.components.structures.util.LandmarkStructure;

@Mod(TwilightForestMod.ID)
public final class TwilightForestMod {
    public static final String ID = "twilightforest";

    public TwilightForestMod() {
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        TFBlocks.BLOCKS.register(bus);
        TFStructurePieceTypes.STRUCTURE_PIECE_TYPES.register(bus);
        DeferredRegister<StructureType<?>> types = DeferredRegister.create(Registries.STRUCTURE_TYPE, ID);
        types.register("landmark", () -> LandmarkStructure.TYPE);
        types.register(bus);
        DeferredRegister<StructurePlacementType<?>> placements = DeferredRegister.create(Registries.STRUCTURE_PLACEMENT, ID);
        placements.register("landmark", () -> BiomeForcedLandmarkPlacement.TYPE);
        placements.register(bus);
    }
}
