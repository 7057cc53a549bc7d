// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.levelgen.feature.Feature (a placeable world feature type) with the vanilla random_patch.
package net.minecraft.world.level.levelgen.feature;

import com.mojang.serialization.Codec;
import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraft.world.level.levelgen.feature.configurations.RandomPatchConfiguration;

public abstract class Feature<FC extends FeatureConfiguration> {
    /** Tries the patch's feature at random offsets around the origin where the block is free. */
    public static final Feature<RandomPatchConfiguration> f_65763_ = new Feature<>(RandomPatchConfiguration.f_67902_) {
        public boolean m_142674_(FeaturePlaceContext<RandomPatchConfiguration> c) {
            RandomPatchConfiguration config = c.m_159778_();
            RandomSource random = c.m_225041_();
            int placed = 0, xz = config.xzSpread() + 1, y = config.ySpread() + 1;
            for (int i = 0; i < config.tries(); i++) {
                BlockPos pos = c.m_159777_().m_7918_(random.m_188503_(xz) - random.m_188503_(xz), random.m_188503_(y) - random.m_188503_(y), random.m_188503_(xz) - random.m_188503_(xz));
                if (config.feature().m_203334_().m_226357_(c.m_159774_(), c.m_159775_(), random, pos)) placed++;
            }
            return placed > 0;
        }
    };
    /** Places nothing. */
    public static final Feature<NoneFeatureConfiguration> f_65780_ = new Feature<>(NoneFeatureConfiguration.f_67815_) {
        public boolean m_142674_(FeaturePlaceContext<NoneFeatureConfiguration> c) { return true; }
    };

    private final Codec<ConfiguredFeature<FC, Feature<FC>>> configuredCodec;

    public Feature(Codec<FC> codec) {
        this.configuredCodec = codec.fieldOf("config").xmap(config -> new ConfiguredFeature<>(this, config), ConfiguredFeature::f_65378_).codec();
    }

    /** Codec of a configured feature of this type ({"config": ...}). */
    public Codec<ConfiguredFeature<FC, Feature<FC>>> m_65786_() { return configuredCodec; }

    public abstract boolean m_142674_(FeaturePlaceContext<FC> context);

    /**
     * Vanilla first checks that the level may write at the origin and returns false if not; this
     * stub always goes on to place.
     */
    public boolean m_225028_(FC config, WorldGenLevel level, ChunkGenerator generator, RandomSource random, BlockPos origin) {
        return m_142674_(new FeaturePlaceContext<>(Optional.empty(), level, generator, random, origin, config));
    }
}
