// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.chunk.ChunkGenerator (base of chunk generators: biome source, per-step features, lookups).
package net.minecraft.world.level.chunk;

import com.google.common.base.Suppliers;
import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.Aquifer;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.LegacyRandomSource;
import net.minecraft.world.level.levelgen.WorldgenRandom;
import net.minecraft.world.level.levelgen.carver.CarvingContext;
import net.minecraft.world.level.levelgen.carver.ConfiguredWorldCarver;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.util.random.WeightedRandomList;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.NoiseColumn;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeGenerationSettings;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.biome.FeatureSorter;
import net.minecraft.world.level.biome.MobSpawnSettings;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.Structure;

/**
 * Imitates the generator base in reduced form: its codec knows only the noise type, and structure
 * location scans every chunk of each ring rather than using each placement's own search as
 * Minecraft does.
 */
public abstract class ChunkGenerator {
    /** {"type": "minecraft:noise", ...}: the noise generator is the only built-in type. */
    public static final Codec<ChunkGenerator> f_62136_ = ResourceLocation.f_135803_.dispatch("type", g -> new ResourceLocation("minecraft", "noise"),
            id -> { if (!id.toString().equals("minecraft:noise")) throw new IllegalArgumentException("Unknown chunk generator " + id); return NoiseBasedChunkGenerator.f_64314_; });

    protected final BiomeSource biomeSource;
    private final Supplier<List<FeatureSorter.StepFeatureData>> featuresPerStep;
    private final Function<Holder<Biome>, BiomeGenerationSettings> generationSettingsGetter;

    public ChunkGenerator(BiomeSource biomeSource) { this(biomeSource, biome -> biome.m_203334_().m_47536_()); }

    public ChunkGenerator(BiomeSource biomeSource, Function<Holder<Biome>, BiomeGenerationSettings> generationSettingsGetter) {
        this.biomeSource = biomeSource;
        this.generationSettingsGetter = generationSettingsGetter;
        this.featuresPerStep = Suppliers.memoize(() -> FeatureSorter.m_220603_(List.copyOf(biomeSource.m_207840_()), biome -> generationSettingsGetter.apply(biome).m_47818_(), true));
    }

    protected abstract Codec<? extends ChunkGenerator> m_6909_();
    public BiomeSource m_62218_() { return biomeSource; }

    public abstract int m_6337_();
    public abstract int m_214096_(int x, int z, Heightmap.Types type, LevelHeightAccessor level, RandomState random);
    public abstract NoiseColumn m_214184_(int x, int z, LevelHeightAccessor level, RandomState random);
    public abstract void m_214194_(WorldGenRegion region, StructureManager structures, RandomState random, ChunkAccess chunk);

    /** Nearest start of one of the structures, ring by ring of chunks out to the radius: the placement chunks of their sets are
     *  generated to STRUCTURE_STARTS and their starts checked (with skipKnownStructures, unreferenced ones, then referenced once). */
    public Pair<BlockPos, Holder<Structure>> m_223037_(ServerLevel level, HolderSet<Structure> structures, BlockPos pos, int searchRadius, boolean skipKnownStructures) {
        ChunkGeneratorStructureState state = new ChunkGeneratorStructureState(level.m_7726_().m_214994_(), level.m_7328_());
        List<StructureSet> sets = level.m_9598_().m_175515_(Registries.STRUCTURE_SET).m_123024_().filter(set -> set.f_210003_().stream()
                .anyMatch(e -> structures.m_203614_().anyMatch(h -> h.m_203334_() == e.f_210034_().m_203334_()))).toList();
        int cx = pos.m_123341_() >> 4, cz = pos.m_123343_() >> 4;
        for (int r = 0; r <= searchRadius && !sets.isEmpty(); r++) {
            Pair<BlockPos, Holder<Structure>> best = null; StructureStart chosen = null;
            for (int dx = -r; dx <= r; dx++) for (int dz = -r; dz <= r; dz += Math.abs(dx) == r ? 1 : 2 * r) for (StructureSet set : sets)
                if (set.f_210004_().m_255071_(state, cx + dx, cz + dz)) for (Holder<Structure> h : structures) {
                    StructureStart start = level.m_46819_(cx + dx, cz + dz, ChunkStatus.f_62315_).m_213652_(h.m_203334_());
                    BlockPos at = new BlockPos((cx + dx) << 4, 0, (cz + dz) << 4);
                    if (start != null && start.m_73603_() && (!skipKnownStructures || start.m_73606_()) && (best == null || at.m_123331_(pos) < best.getFirst().m_123331_(pos))) { best = Pair.of(at, h); chosen = start; }
                }
            if (best != null) { if (skipKnownStructures) level.m_215010_().m_220484_(chosen); return best; }
        }
        return null;
    }

    /** STRUCTURE_STARTS step: per structure set placed in the chunk, its first structure that starts. */
    public void createStructures(RegistryAccess access, ChunkGeneratorStructureState state, long seed, ChunkAccess chunk, StructureTemplateManager templates) {
        ChunkPos pos = chunk.m_7697_();
        for (StructureSet set : access.m_175515_(Registries.STRUCTURE_SET))
            if (set.f_210004_().m_255071_(state, pos.f_45578_, pos.f_45579_))
                for (StructureSet.StructureSelectionEntry entry : set.f_210003_()) {
                    Structure structure = entry.f_210034_().m_203334_();
                    // Entries are tried in listed order with 0 references, ignoring weights;
                    // Minecraft picks among several entries by weighted random and passes an
                    // existing start's reference count.
                    StructureStart start = structure.m_226596_(access, this, biomeSource, state.m_255046_(), templates, seed, pos, 0, chunk, structure.m_226559_()::m_203333_);
                    if (start.m_73603_()) { chunk.m_213792_(structure, start); break; }
                }
    }

    /** CARVERS step: the air carvers of the biomes of the chunks within 8, started by their probability. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void applyCarvers(WorldGenRegion region, long seed, RandomState random, ChunkAccess chunk) {
        CarvingContext context = new CarvingContext(random);
        Aquifer aquifer = Aquifer.m_188374_(m_6337_(), Blocks.f_49990_.m_49966_());
        // Only the air carving step runs here; Minecraft's method also takes the carving step, a
        // biome manager and the structure manager.
        CarvingMask mask = ((ProtoChunk) chunk).m_183613_(GenerationStep.Carving.AIR);
        WorldgenRandom rand = new WorldgenRandom(new LegacyRandomSource(0));
        Function<BlockPos, Holder<Biome>> biomes = p -> biomeSource.m_203407_(p.m_123341_() >> 2, p.m_123342_() >> 2, p.m_123343_() >> 2, random.m_224579_());
        for (int dx = -8; dx <= 8; dx++) for (int dz = -8; dz <= 8; dz++) {
            ChunkPos from = new ChunkPos(chunk.m_7697_().f_45578_ + dx, chunk.m_7697_().f_45579_ + dz);
            int index = 0;
            for (Holder<ConfiguredWorldCarver<?>> holder : generationSettingsGetter.apply(biomes.apply(new BlockPos(from.m_45604_(), 0, from.m_45605_()))).m_204187_(GenerationStep.Carving.AIR)) {
                ConfiguredWorldCarver carver = holder.m_203334_();
                rand.m_190068_(seed + index++, from.f_45578_, from.f_45579_);
                if (rand.m_188501_() <= carver.f_64850_().f_159090_) carver.f_64849_().m_224884_(context, carver.f_64850_(), chunk, biomes, rand, aquifer, from, mask);
            }
        }
    }

    /** FEATURES step: per decoration step, that step's structure starts, then its features listed by the chunk's biomes (sorted order). */
    public void applyBiomeDecoration(WorldGenLevel level, ChunkAccess chunk, StructureManager structures) {
        ChunkPos pos = chunk.m_7697_();
        BlockPos origin = new BlockPos(pos.m_45604_(), level.m_141937_(), pos.m_45605_());
        BoundingBox box = new BoundingBox(pos.m_45604_(), level.m_141937_(), pos.m_45605_(), pos.m_45608_(), level.m_151558_() - 1, pos.m_45609_());
        List<FeatureSorter.StepFeatureData> steps = featuresPerStep.get();
        List<StructureStart> starts = structures.m_220477_(pos, s -> true);
        WorldgenRandom random = new WorldgenRandom(new LegacyRandomSource(0));
        long seed = random.m_64690_(level.m_7328_(), origin.m_123341_(), origin.m_123343_());
        for (int step = 0; step < GenerationStep.Decoration.values().length; step++) {
            for (StructureStart start : starts) if (start.m_226861_().m_226619_().ordinal() == step) {
                random.m_190064_(seed, 0, step);
                start.m_226850_(level, structures, this, random, box, pos);
            }
            List<PlacedFeature> features = step < steps.size() ? steps.get(step).f_220624_() : List.of();
            for (int i = 0, s = step; i < features.size(); i++) {
                PlacedFeature feature = features.get(i);
                // Only biomes inside this chunk decide whether a feature runs; Minecraft also
                // collects the biomes of the eight neighbouring chunks first.
                if (chunk.biomes().stream().map(b -> generationSettingsGetter.apply(b).m_47818_())
                        .noneMatch(l -> s < l.size() && l.get(s).m_203614_().anyMatch(h -> h.m_203334_() == feature))) continue;
                random.m_190064_(seed, i, step);
                feature.m_226368_(level, this, random, origin);
            }
        }
    }

    /** Mobs that may spawn at a position: the biome's list for the category. */
    public WeightedRandomList<MobSpawnSettings.SpawnerData> m_223133_(Holder<Biome> biome, StructureManager structures, MobCategory category, BlockPos pos) {
        // Returns only the biome list; Minecraft first lets structures at the position override
        // the spawns.
        return biome.m_203334_().m_47518_().m_151798_(category);
    }
}
