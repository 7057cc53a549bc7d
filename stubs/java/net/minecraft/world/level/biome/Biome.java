// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.biome.Biome (climate, colours, spawns and generation settings of a biome).
package net.minecraft.world.level.biome;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.Optional;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.RegistryDataLoader;

public final class Biome {
    /**
     * Unlike Minecraft's climate settings, this record has no temperature modifier.
     */
    public record ClimateSettings(boolean hasPrecipitation, float temperature, float downfall) {}
    /**
     * Unlike Minecraft's, these effects hold only colours: no grass colour modifier, particles,
     * sounds or music.
     */
    public record Effects(int skyColor, int fogColor, int waterColor, int waterFogColor, Optional<Integer> foliageColor, Optional<Integer> grassColor) {
        static final Codec<Effects> CODEC = RecordCodecBuilder.create(i -> i.group(
                Codec.INT.fieldOf("sky_color").forGetter(Effects::skyColor), Codec.INT.fieldOf("fog_color").forGetter(Effects::fogColor),
                Codec.INT.fieldOf("water_color").forGetter(Effects::waterColor), Codec.INT.fieldOf("water_fog_color").forGetter(Effects::waterFogColor),
                Codec.INT.optionalFieldOf("foliage_color").forGetter(Effects::foliageColor), Codec.INT.optionalFieldOf("grass_color").forGetter(Effects::grassColor)
        ).apply(i, Effects::new));
    }

    /** The vanilla biome JSON shape (subset): climate, effects, spawners/spawn costs, carvers and features. */
    public static final Codec<Biome> f_47429_ = RecordCodecBuilder.create(i -> i.group(
            Codec.BOOL.fieldOf("has_precipitation").forGetter(b -> b.climate.hasPrecipitation()),
            Codec.FLOAT.fieldOf("temperature").forGetter(b -> b.climate.temperature()),
            Codec.FLOAT.fieldOf("downfall").forGetter(b -> b.climate.downfall()),
            Effects.CODEC.fieldOf("effects").forGetter(b -> b.effects),
            MobSpawnSettings.f_48327_.forGetter(b -> b.spawns),
            BiomeGenerationSettings.f_47777_.forGetter(b -> b.generation)
    ).apply(i, (p, t, d, e, s, g) -> new Biome(new ClimateSettings(p, t, d), e, s, g)));
    /** A biome by registry id (or inline). */
    public static final Codec<Holder<Biome>> f_47431_ = RegistryDataLoader.holderCodec(Registries.f_256952_, f_47429_);

    private final ClimateSettings climate;
    private final Effects effects;
    private final MobSpawnSettings spawns;
    private final BiomeGenerationSettings generation;

    public Biome(ClimateSettings climate, Effects effects, MobSpawnSettings spawns, BiomeGenerationSettings generation) {
        this.climate = climate; this.effects = effects; this.spawns = spawns; this.generation = generation;
    }

    /** Foliage colour: the effects' own, else the default foliage colour. */
    public int m_47542_() { return effects.foliageColor().orElse(0x48B518); }
    public MobSpawnSettings m_47518_() { return spawns; }
    public BiomeGenerationSettings m_47536_() { return generation; }
}
