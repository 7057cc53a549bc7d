// Stand-in for Twilight Forest 1.20.1 twilightforest.world.components.structures.util.LandmarkStructure (structure built from a TF first piece).
package twilightforest.world.components.structures.util;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.RegistryDataLoader;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureType;
import twilightforest.init.TFLandmark;

public abstract class LandmarkStructure extends Structure {
    /** {"landmark": TF landmark name, "biomes": biome set (a "#tag")}, built by TFLandmark.createStructure. */
    public static final Codec<LandmarkStructure> CODEC = RecordCodecBuilder.create(i -> i.group(
            TFLandmark.CODEC.fieldOf("landmark").forGetter(s -> s.landmark),
            RegistryDataLoader.holderSetCodec(Registries.f_256952_, RegistryDataLoader.lazy(() -> Biome.f_47429_)).fieldOf("biomes").forGetter(Structure::m_226559_)
    ).apply(i, (landmark, biomes) -> (LandmarkStructure) landmark.createStructure(biomes)));
    public static final StructureType<LandmarkStructure> TYPE = () -> CODEC;
    protected final TFLandmark landmark;

    protected LandmarkStructure(TFLandmark landmark, StructureSettings settings) {
        super(settings);
        this.landmark = landmark;
    }

    /** Starts at the middle of the chunk, at sea level; the pieces grow from the landmark's first piece. */
    @Override
    public Optional<GenerationStub> m_214086_(GenerationContext context) {
        ChunkPos chunk = context.f_226628_();
        int x = chunk.m_45604_() + 7, y = context.f_226622_().m_6337_(), z = chunk.m_45605_() + 7;
        StructurePiece first = getFirstPiece(context, context.f_226626_(), chunk, x, y, z);
        if (first == null) return Optional.empty();
        return Optional.of(new GenerationStub(new BlockPos(x, y, z), builder -> {
            builder.m_142679_(first);
            first.m_214092_(first, builder, context.f_226626_());
        }));
    }

    protected abstract StructurePiece getFirstPiece(GenerationContext context, RandomSource random, ChunkPos chunk, int x, int y, int z);

    @Override
    public StructureType<?> m_213658_() { return TYPE; }
}
