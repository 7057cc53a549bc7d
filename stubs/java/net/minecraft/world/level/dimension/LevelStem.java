// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.dimension.LevelStem (a dimension: its type and chunk generator).
package net.minecraft.world.level.dimension;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.chunk.ChunkGenerator;

/**
 * Its generator field accepts only the noise type; Minecraft's also decodes flat and debug
 * generators.
 */
public record LevelStem(Holder<DimensionType> f_63975_, ChunkGenerator f_63976_) {
    /** {"type": dimension type (id or inline), "generator": {...}} */
    public static final Codec<LevelStem> f_63970_ = RecordCodecBuilder.create(i -> i.group(
            DimensionType.f_63853_.fieldOf("type").forGetter(LevelStem::f_63975_),
            ChunkGenerator.f_62136_.fieldOf("generator").forGetter(LevelStem::f_63976_)).apply(i, LevelStem::new));
    public static final ResourceKey<LevelStem> f_63971_ = ResourceKey.m_135785_(Registries.LEVEL_STEM, new ResourceLocation("minecraft", "overworld"));
}
