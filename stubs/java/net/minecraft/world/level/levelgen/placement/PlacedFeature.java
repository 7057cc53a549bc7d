// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.levelgen.placement.PlacedFeature (a configured feature with its placement modifiers).
package net.minecraft.world.level.levelgen.placement;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.RegistryDataLoader;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;

public record PlacedFeature(Holder<ConfiguredFeature<?, ?>> f_191775_, List<PlacementModifier> f_191776_) {
    /** {"feature": configured feature (id or inline), "placement": [modifiers]} */
    public static final Codec<PlacedFeature> f_191773_ = RecordCodecBuilder.create(i -> i.group(
            ConfiguredFeature.f_65374_.fieldOf("feature").forGetter(PlacedFeature::f_191775_),
            PlacementModifier.f_191770_.listOf().fieldOf("placement").forGetter(PlacedFeature::f_191776_)).apply(i, PlacedFeature::new));
    public static final Codec<Holder<PlacedFeature>> f_191774_ = RegistryDataLoader.holderCodec(Registries.f_256988_, f_191773_);

    /** Runs the modifiers from the origin and places the feature at every resulting position. */
    public boolean m_226357_(WorldGenLevel level, ChunkGenerator generator, RandomSource random, BlockPos origin) {
        return place(new PlacementContext(level, generator, Optional.empty()), random, origin);
    }
    /** As {@link #m_226357_}, with this feature as the context's top feature (for biome checks and ecology filters). */
    public boolean m_226368_(WorldGenLevel level, ChunkGenerator generator, RandomSource random, BlockPos origin) {
        return place(new PlacementContext(level, generator, Optional.of(this)), random, origin);
    }
    private boolean place(PlacementContext context, RandomSource random, BlockPos origin) {
        Stream<BlockPos> positions = Stream.of(origin);
        for (PlacementModifier modifier : f_191776_) positions = positions.flatMap(p -> modifier.m_213676_(context, random, p));
        ConfiguredFeature<?, ?> feature = f_191775_.m_203334_();
        boolean placed = false;
        for (BlockPos pos : positions.toList()) placed |= feature.m_224953_(context.m_191831_(), context.m_191833_(), random, pos);
        return placed;
    }
}
