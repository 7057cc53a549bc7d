// Stand-in for Twilight Forest 1.20.1 twilightforest.init.TFLandmark (the landmark kinds, their structures and biome tags).
package twilightforest.init;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import net.minecraft.core.HolderSet;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.TerrainAdjustment;
import twilightforest.world.components.structures.placements.BiomeForcedLandmarkPlacement;
import twilightforest.world.components.structures.type.HedgeMazeStructure;
import twilightforest.world.components.structures.type.NagaCourtyardStructure;
import twilightforest.world.components.structures.type.QuestGroveStructure;
import twilightforest.world.components.structures.type.SimpleLandmarkStructure;

public enum TFLandmark {
    SMALL_HILL("small_hollow_hill", "hollow_hill"), MEDIUM_HILL("medium_hollow_hill", "hollow_hill"), LARGE_HILL("large_hollow_hill", "hollow_hill"),
    HEDGE_MAZE("hedge_maze", "hedge_maze"), QUEST_GROVE("quest_grove", "quest_grove"), MUSHROOM_TOWER("mushroom_tower", "mushroom_tower"),
    NAGA_COURTYARD("naga_courtyard", "naga_courtyard"), LICH_TOWER("lich_tower", "lich_tower"), HYDRA_LAIR("hydra_lair", "hydra_lair"),
    LABYRINTH("labyrinth", "labyrinth"), DARK_TOWER("dark_tower", "dark_tower"), KNIGHT_STRONGHOLD("knight_stronghold", "knight_stronghold"),
    YETI_CAVE("yeti_lairs", "yeti_cave"), ICE_TOWER("ice_tower", "aurora_palace"), TROLL_CAVE("troll_lairs", "troll_cave"),
    FINAL_CASTLE("final_castle", "final_castle");

    public static final Codec<TFLandmark> CODEC = Codec.STRING.comapFlatMap(TFLandmark::byName, landmark -> landmark.name);
    public final String name;
    private final String biomes;

    TFLandmark(String name, String biomes) { this.name = name; this.biomes = biomes; }

    public static DataResult<TFLandmark> byName(String name) {
        for (TFLandmark landmark : values()) if (landmark.name.equals(name)) return DataResult.success(landmark);
        return DataResult.error(() -> "Unknown landmark " + name);
    }

    /** Path of the landmark's structure and structure set under twilightforest:. */
    public String structurePath() {
        return this == ICE_TOWER ? "aurora_palace" : this == YETI_CAVE ? "yeti_cave" : this == TROLL_CAVE ? "troll_cave" : name;
    }

    /** The biome tag twilightforest:valid_<kind>_biomes that the landmark's structure may start in. */
    public TagKey<Biome> biomeTag() {
        return TagKey.m_203882_(Registries.f_256952_, new ResourceLocation("twilightforest", "valid_" + biomes + "_biomes"));
    }

    /** The landmark's structure over the given biome set (what TF's structure bootstrap registers). */
    public Structure createStructure(HolderSet<Biome> biomes) {
        Structure.StructureSettings settings = new Structure.StructureSettings(biomes, GenerationStep.Decoration.SURFACE_STRUCTURES, TerrainAdjustment.NONE);
        return switch (this) {
            case NAGA_COURTYARD -> new NagaCourtyardStructure(settings);
            case HEDGE_MAZE -> new HedgeMazeStructure(settings);
            case QUEST_GROVE -> new QuestGroveStructure(settings);
            default -> new SimpleLandmarkStructure(this, settings);
        };
    }

    public BiomeForcedLandmarkPlacement placement() { return new BiomeForcedLandmarkPlacement(this); }
}
