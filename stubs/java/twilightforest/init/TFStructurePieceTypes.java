// Stand-in for Twilight Forest 1.20.1 twilightforest.init.TFStructurePieceTypes (structure piece types, ids twilightforest:<lower-case name>).
package twilightforest.init;

import java.util.Locale;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;
import twilightforest.world.components.structures.HedgeMazeComponent;
import twilightforest.world.components.structures.HollowHillComponent;
import twilightforest.world.components.structures.HydraLairComponent;
import twilightforest.world.components.structures.QuestGrove;
import twilightforest.world.components.structures.YetiCaveComponent;
import twilightforest.world.components.structures.courtyard.NagaCourtyardHedgeComponent;
import twilightforest.world.components.structures.courtyard.NagaCourtyardMainComponent;
import twilightforest.world.components.structures.darktower.DarkTowerMainComponent;
import twilightforest.world.components.structures.darktower.DarkTowerWingComponent;
import twilightforest.world.components.structures.finalcastle.FinalCastleBellFoundation21Component;
import twilightforest.world.components.structures.finalcastle.FinalCastleBellTower21Component;
import twilightforest.world.components.structures.finalcastle.FinalCastleDamagedTowerComponent;
import twilightforest.world.components.structures.finalcastle.FinalCastleDungeonExitComponent;
import twilightforest.world.components.structures.finalcastle.FinalCastleDungeonRoom31Component;
import twilightforest.world.components.structures.finalcastle.FinalCastleDungeonStepsComponent;
import twilightforest.world.components.structures.finalcastle.FinalCastleEntranceBottomTowerComponent;
import twilightforest.world.components.structures.finalcastle.FinalCastleEntranceStairsComponent;
import twilightforest.world.components.structures.finalcastle.FinalCastleFoundation13Component;
import twilightforest.world.components.structures.finalcastle.FinalCastleFoundation13ComponentThorns;
import twilightforest.world.components.structures.finalcastle.FinalCastleMainComponent;
import twilightforest.world.components.structures.finalcastle.FinalCastleMazeTower13Component;
import twilightforest.world.components.structures.icetower.IceTowerBossWingComponent;
import twilightforest.world.components.structures.icetower.IceTowerBridgeComponent;
import twilightforest.world.components.structures.icetower.IceTowerMainComponent;
import twilightforest.world.components.structures.icetower.IceTowerStairsComponent;
import twilightforest.world.components.structures.icetower.IceTowerWingComponent;
import twilightforest.world.components.structures.lichtower.TowerMainComponent;
import twilightforest.world.components.structures.lichtower.TowerOutbuildingComponent;
import twilightforest.world.components.structures.minotaurmaze.MazeEntranceShaftComponent;
import twilightforest.world.components.structures.minotaurmaze.MazeMoundComponent;
import twilightforest.world.components.structures.minotaurmaze.MazeRoomBossComponent;
import twilightforest.world.components.structures.minotaurmaze.MazeUpperEntranceComponent;
import twilightforest.world.components.structures.minotaurmaze.MinotaurMazeComponent;
import twilightforest.world.components.structures.mushroomtower.MushroomTowerMainComponent;
import twilightforest.world.components.structures.mushroomtower.MushroomTowerWingComponent;
import twilightforest.world.components.structures.stronghold.StrongholdAccessChamberComponent;
import twilightforest.world.components.structures.stronghold.StrongholdBossRoomComponent;
import twilightforest.world.components.structures.stronghold.StrongholdEntranceComponent;
import twilightforest.world.components.structures.stronghold.StrongholdHallComponent;
import twilightforest.world.components.structures.stronghold.StrongholdRoomComponent;
import twilightforest.world.components.structures.stronghold.StrongholdUpperAscenderComponent;
import twilightforest.world.components.structures.trollcave.CloudCastleComponent;
import twilightforest.world.components.structures.trollcave.CloudTreeComponent;
import twilightforest.world.components.structures.trollcave.TrollCaveGardenComponent;
import twilightforest.world.components.structures.trollcave.TrollCaveMainComponent;
import twilightforest.world.components.structures.trollcave.TrollVaultComponent;

/**
 * Only some of the real Twilight Forest piece types are registered here; others, such as the lich
 * tower's TowerWingComponent, have no entry, so saved pieces using those ids find no type in this
 * stub.
 */
public final class TFStructurePieceTypes {
    public static final DeferredRegister<StructurePieceType> STRUCTURE_PIECE_TYPES = DeferredRegister.create(Registries.f_256786_, "twilightforest");
    public static final RegistryObject<StructurePieceType> TFHill = register("TFHill", HollowHillComponent::new);
    public static final RegistryObject<StructurePieceType> TFHedge = register("TFHedge", HedgeMazeComponent::new);
    public static final RegistryObject<StructurePieceType> TFHydra = register("TFHydra", HydraLairComponent::new);
    public static final RegistryObject<StructurePieceType> TFYeti = register("TFYeti", YetiCaveComponent::new);
    public static final RegistryObject<StructurePieceType> TFQuest1 = register("TFQuest1", QuestGrove::new);
    public static final RegistryObject<StructurePieceType> TFNCMn = register("TFNCMn", NagaCourtyardMainComponent::new);
    public static final RegistryObject<StructurePieceType> TFNCHg = register("TFNCHg", NagaCourtyardHedgeComponent::new);
    public static final RegistryObject<StructurePieceType> TFDTMai = register("TFDTMai", DarkTowerMainComponent::new);
    public static final RegistryObject<StructurePieceType> TFDTWin = register("TFDTWin", DarkTowerWingComponent::new);
    public static final RegistryObject<StructurePieceType> TFLTMai = register("TFLTMai", TowerMainComponent::new);
    public static final RegistryObject<StructurePieceType> TFLTOut = register("TFLTOut", TowerOutbuildingComponent::new);
    public static final RegistryObject<StructurePieceType> TFMTMai = register("TFMTMai", MushroomTowerMainComponent::new);
    public static final RegistryObject<StructurePieceType> TFMTWin = register("TFMTWin", MushroomTowerWingComponent::new);
    public static final RegistryObject<StructurePieceType> TFMMMound = register("TFMMMound", MazeMoundComponent::new);
    public static final RegistryObject<StructurePieceType> TFMMUE = register("TFMMUE", MazeUpperEntranceComponent::new);
    public static final RegistryObject<StructurePieceType> TFMMES = register("TFMMES", MazeEntranceShaftComponent::new);
    public static final RegistryObject<StructurePieceType> TFMMaze = register("TFMMaze", MinotaurMazeComponent::new);
    public static final RegistryObject<StructurePieceType> TFMMRB = register("TFMMRB", MazeRoomBossComponent::new);
    public static final RegistryObject<StructurePieceType> TFSEnter = register("TFSEnter", StrongholdEntranceComponent::new);
    public static final RegistryObject<StructurePieceType> TFSHall = register("TFSHall", StrongholdHallComponent::new);
    public static final RegistryObject<StructurePieceType> TFSRoom = register("TFSRoom", StrongholdRoomComponent::new);
    public static final RegistryObject<StructurePieceType> TFSBR = register("TFSBR", StrongholdBossRoomComponent::new);
    public static final RegistryObject<StructurePieceType> TFSAC = register("TFSAC", StrongholdAccessChamberComponent::new);
    public static final RegistryObject<StructurePieceType> TFSUA = register("TFSUA", StrongholdUpperAscenderComponent::new);
    public static final RegistryObject<StructurePieceType> TFITMai = register("TFITMai", IceTowerMainComponent::new);
    public static final RegistryObject<StructurePieceType> TFITWin = register("TFITWin", IceTowerWingComponent::new);
    public static final RegistryObject<StructurePieceType> TFITBos = register("TFITBos", IceTowerBossWingComponent::new);
    public static final RegistryObject<StructurePieceType> TFITBri = register("TFITBri", IceTowerBridgeComponent::new);
    public static final RegistryObject<StructurePieceType> TFITSt = register("TFITSt", IceTowerStairsComponent::new);
    public static final RegistryObject<StructurePieceType> TFTCMai = register("TFTCMai", TrollCaveMainComponent::new);
    public static final RegistryObject<StructurePieceType> TFTCGard = register("TFTCGard", TrollCaveGardenComponent::new);
    public static final RegistryObject<StructurePieceType> TFTCVa = register("TFTCVa", TrollVaultComponent::new);
    public static final RegistryObject<StructurePieceType> TFTCCa = register("TFTCCa", CloudCastleComponent::new);
    public static final RegistryObject<StructurePieceType> TFTCTr = register("TFTCTr", CloudTreeComponent::new);
    public static final RegistryObject<StructurePieceType> TFFCMain = register("TFFCMain", FinalCastleMainComponent::new);
    public static final RegistryObject<StructurePieceType> TFFCToF13 = register("TFFCToF13", FinalCastleFoundation13Component::new);
    public static final RegistryObject<StructurePieceType> TFFCThorns = register("TFFCThorns", FinalCastleFoundation13ComponentThorns::new);
    public static final RegistryObject<StructurePieceType> TFFCBeF21 = register("TFFCBeF21", FinalCastleBellFoundation21Component::new);
    public static final RegistryObject<StructurePieceType> TFFCBel21 = register("TFFCBel21", FinalCastleBellTower21Component::new);
    public static final RegistryObject<StructurePieceType> TFFCEBT = register("TFFCEBT", FinalCastleEntranceBottomTowerComponent::new);
    public static final RegistryObject<StructurePieceType> TFFCDTo = register("TFFCDTo", FinalCastleDamagedTowerComponent::new);
    public static final RegistryObject<StructurePieceType> TFFCMT13 = register("TFFCMT13", FinalCastleMazeTower13Component::new);
    public static final RegistryObject<StructurePieceType> TFFCESt = register("TFFCESt", FinalCastleEntranceStairsComponent::new);
    public static final RegistryObject<StructurePieceType> TFFCDR31 = register("TFFCDR31", FinalCastleDungeonRoom31Component::new);
    public static final RegistryObject<StructurePieceType> TFFCDExit = register("TFFCDExit", FinalCastleDungeonExitComponent::new);
    public static final RegistryObject<StructurePieceType> TFFCDSt = register("TFFCDSt", FinalCastleDungeonStepsComponent::new);

    private TFStructurePieceTypes() {}

    private static RegistryObject<StructurePieceType> register(String name, StructurePieceType type) {
        return STRUCTURE_PIECE_TYPES.register(name.toLowerCase(Locale.ROOT), () -> type);
    }
}
