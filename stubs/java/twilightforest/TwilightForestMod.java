// Stand-in for Twilight Forest twilightforest.TwilightForestMod (the mod's main class; also the anchor for its assets).
package twilightforest;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import twilightforest.init.TFBlocks;
import twilightforest.init.TFStructurePieceTypes;

@Mod(TwilightForestMod.ID)
public final class TwilightForestMod {
    public static final String ID = "twilightforest";

    public TwilightForestMod() {
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        TFBlocks.BLOCKS.register(bus);
        TFStructurePieceTypes.STRUCTURE_PIECE_TYPES.register(bus);
    }
}
