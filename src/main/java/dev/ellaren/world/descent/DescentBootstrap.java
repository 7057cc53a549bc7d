/*
 * Declares the "ellaren" deferred registers for biome-source codecs, density-function codecs,
 * features, carvers, placement modifier types and structure piece types, and connects them to the
 * mod event bus. Structure piece and placement types are static RegistryObject fields, created
 * when the class loads. Other classes read them through get(), for example as the type a piece or
 * modifier reports. The biome source, density, features and carvers are added only inside
 * register(). That method also adds a RuntimeWorldgenPack listener, hands every register to the
 * bus, and then calls DescentContext.register().
 */
package dev.ellaren.world.descent;

import com.mojang.serialization.Codec;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.levelgen.DensityFunction;
import net.minecraft.world.level.levelgen.carver.WorldCarver;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.placement.PlacementModifierType;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public final class DescentBootstrap {
	/**
	 * The element type of each register matches the Registries key it is created with. All six
	 * registers share the "ellaren" namespace, so every id below resolves as ellaren:<name>.
	 */
	private static final DeferredRegister<Codec<? extends BiomeSource>> BIOMES = DeferredRegister
		.create(Registries.f_256826_, "ellaren");
	private static final DeferredRegister<Codec<? extends DensityFunction>> DENSITIES = DeferredRegister
		.create(Registries.f_256746_, "ellaren");
	private static final DeferredRegister<Feature<?>> FEATURES = DeferredRegister.create(Registries.f_256833_, "ellaren");
	private static final DeferredRegister<WorldCarver<?>> CARVERS = DeferredRegister
		.create(Registries.f_256812_, "ellaren");
	private static final DeferredRegister<PlacementModifierType<?>> PLACEMENTS = DeferredRegister
		.create(Registries.f_256843_, "ellaren");
	private static final DeferredRegister<StructurePieceType> PIECES = DeferredRegister
		.create(Registries.f_256786_, "ellaren");

	/**
	 * Each piece constructor is cast to ContextlessType, so the piece's CompoundTag constructor is
	 * what rebuilds it from saved data.
	 */
	public static final RegistryObject<StructurePieceType> ENTRY = PIECES
		.register("descent_stronghold_entry", () -> (StructurePieceType.ContextlessType) DescentStrongholdEntry::new);
	public static final RegistryObject<StructurePieceType> COURTYARD_GROUND = PIECES
		.register("descent_courtyard_ground", () -> (StructurePieceType.ContextlessType) DescentCourtyardGround::new);
	public static final RegistryObject<StructurePieceType> HILL_SHAPE = PIECES
		.register("descent_hill_shape", () -> (StructurePieceType.ContextlessType) DescentHillShape::new);
	public static final RegistryObject<StructurePieceType> HYDRA_SHAPE = PIECES
		.register("descent_hydra_shape", () -> (StructurePieceType.ContextlessType) DescentHydraShape::new);
	public static final RegistryObject<StructurePieceType> YETI_SHAPE = PIECES
		.register("descent_yeti_shape", () -> (StructurePieceType.ContextlessType) DescentYetiShape::new);
	public static final RegistryObject<StructurePieceType> TROLL_CLOUDS = PIECES
		.register("descent_troll_clouds", () -> (StructurePieceType.ContextlessType) DescentTrollClouds::new);
	public static final RegistryObject<StructurePieceType> CASTLE_APPROACH = PIECES
		.register("descent_castle_approach", () -> (StructurePieceType.ContextlessType) DescentCastleApproach::new);

	/**
	 * The outer lambda is the registry supplier. The inner lambda implements
	 * PlacementModifierType, whose one method returns the codec used to read and write the
	 * modifier.
	 */
	public static final RegistryObject<PlacementModifierType<DescentEcologyFilter>> ECOLOGY_FILTER = PLACEMENTS
		.register("descent_ecology_filter", () -> () -> DescentEcologyFilter.CODEC);
	/**
	 * Codec.unit encodes no fields and always decodes to the single DescentEcologyFilter.WET
	 * instance.
	 */
	public static final RegistryObject<PlacementModifierType<DescentEcologyFilter>> WET_ECOLOGY_FILTER = PLACEMENTS
		.register("descent_wet_ecology_filter", () -> () -> Codec.unit(DescentEcologyFilter.WET));
	public static final RegistryObject<PlacementModifierType<DescentClearance>> CLEARANCE = PLACEMENTS
		.register("descent_clearance", () -> () -> DescentClearance.CODEC);
	public static final RegistryObject<PlacementModifierType<DescentSurfaceDepth>> SURFACE_DEPTH = PLACEMENTS
		.register("descent_surface_depth", () -> () -> DescentSurfaceDepth.CODEC);
	public static final RegistryObject<PlacementModifierType<DescentSwampHabitat>> SWAMP_HABITAT = PLACEMENTS
		.register("descent_swamp_habitat", () -> () -> DescentSwampHabitat.CODEC);
	public static final RegistryObject<PlacementModifierType<DescentDatumRange>> DATUM_RANGE = PLACEMENTS
		.register("descent_datum_range", () -> () -> DescentDatumRange.CODEC);

	/**
	 * It reads the event bus from FMLJavaModLoadingContext, so it must run while this mod is being
	 * constructed. Entries are added before each register is handed to the bus.
	 */
	public static void register() {
		BIOMES.register("descent", () -> DescentBiomeSource.CODEC);
		DENSITIES.register("descent", () -> DescentDensity.CODEC);
		FEATURES.register("descent_dark_plants", DescentDarkPlants::new);
		FEATURES.register("descent_wetland", DescentWetland::new);
		CARVERS.register("descent_caves", DescentCaves::new);
		// This is the same carver class with the highlands flag set, under a second id.
		CARVERS.register("descent_highland_caves", () -> new DescentCaves(true));
		IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
		bus.addListener(RuntimeWorldgenPack::add);
		BIOMES.register(bus);
		DENSITIES.register(bus);
		FEATURES.register(bus);
		CARVERS.register(bus);
		PLACEMENTS.register(bus);
		PIECES.register(bus);
		// It runs only after every register has been attached to the bus.
		DescentContext.register();
	}
}
