// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.levelgen.structure.Structure (a structure kind: biomes, start search, generation).
package net.minecraft.world.level.levelgen.structure;

import com.mojang.serialization.Codec;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.LegacyRandomSource;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.WorldgenRandom;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePiecesBuilder;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

public abstract class Structure {
    /** {"type": id in the structure type registry, ...the type's fields}. */
    public static final Codec<Structure> DIRECT_CODEC = ResourceLocation.f_135803_.dispatch("type", s -> BuiltInRegistries.STRUCTURE_TYPE.m_7981_(s.m_213658_()),
            id -> Optional.ofNullable(BuiltInRegistries.STRUCTURE_TYPE.m_7745_(id)).orElseThrow(() -> new IllegalArgumentException("Unknown structure type " + id)).codec());
    protected final StructureSettings f_226555_;

    protected Structure(StructureSettings settings) { this.f_226555_ = settings; }
    public HolderSet<Biome> m_226559_() { return f_226555_.f_226688_(); }
    public GenerationStep.Decoration m_226619_() { return f_226555_.f_226690_(); }
    public abstract Optional<GenerationStub> m_214086_(GenerationContext context);
    public abstract StructureType<?> m_213658_();

    /** The start position, kept only when the biome there is valid for this structure. */
    protected Optional<GenerationStub> m_262840_(GenerationContext context) {
        return m_214086_(context).filter(stub -> {
            BlockPos p = stub.f_226675_();
            return context.f_226630_().test(context.f_226623_().m_203407_(p.m_123341_() >> 2, p.m_123342_() >> 2, p.m_123343_() >> 2, context.f_226624_().m_224579_()));
        });
    }
    public StructureStart m_226596_(RegistryAccess access, ChunkGenerator generator, BiomeSource biomes, RandomState random, StructureTemplateManager templates,
            long seed, ChunkPos chunk, int references, LevelHeightAccessor height, Predicate<Holder<Biome>> validBiome) {
        // This seeding differs from Minecraft's large-feature seed for the chunk. For the same
        // seed and chunk, the stub can therefore pick other starts than the game does.
        WorldgenRandom rand = new WorldgenRandom(new LegacyRandomSource(seed ^ chunk.m_45588_() * 0x9E3779B97F4A7C15L));
        GenerationContext context = new GenerationContext(access, generator, biomes, random, templates, rand, seed, chunk, height, validBiome);
        Optional<GenerationStub> stub = m_262840_(context);
        if (stub.isPresent()) {
            StructureStart start = new StructureStart(this, chunk, references, stub.get().m_226682_().m_192780_());
            if (start.m_73603_()) return start;
        }
        return StructureStart.f_73561_;
    }

    /**
     * Minecraft's settings also carry per-category spawn overrides, which this stub leaves out.
     */
    public record StructureSettings(HolderSet<Biome> f_226688_, GenerationStep.Decoration f_226690_, TerrainAdjustment f_226691_) {}

    public record GenerationContext(RegistryAccess f_226621_, ChunkGenerator f_226622_, BiomeSource f_226623_, RandomState f_226624_,
            StructureTemplateManager f_226625_, WorldgenRandom f_226626_, long f_226627_, ChunkPos f_226628_, LevelHeightAccessor f_226629_,
            Predicate<Holder<Biome>> f_226630_) {}

    /**
     * Only the lazy generator form is kept. Minecraft's stub can instead hold an already built
     * pieces builder.
     */
    public record GenerationStub(BlockPos f_226675_, Consumer<StructurePiecesBuilder> f_226676_) {
        public StructurePiecesBuilder m_226682_() {
            StructurePiecesBuilder builder = new StructurePiecesBuilder();
            f_226676_.accept(builder);
            return builder;
        }
    }
}
