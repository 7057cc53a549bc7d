// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.levelgen.NoiseGeneratorSettings (settings of a noise chunk generator).
package net.minecraft.world.level.levelgen;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.List;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.RegistryDataLoader;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.block.state.BlockState;

public record NoiseGeneratorSettings(NoiseSettings f_64439_, BlockState f_64440_, BlockState f_64441_, NoiseRouter f_209353_,
        SurfaceRules.RuleSource f_188871_, List<Climate.ParameterPoint> f_224370_, int f_64444_, boolean f_64445_, boolean f_158533_,
        boolean f_209352_, boolean f_209354_) {
    /** The vanilla noise_settings JSON shape. */
    public static final Codec<NoiseGeneratorSettings> f_64430_ = RecordCodecBuilder.create(i -> i.group(
            NoiseSettings.f_64509_.fieldOf("noise").forGetter(NoiseGeneratorSettings::f_64439_),
            BlockState.f_61039_.fieldOf("default_block").forGetter(NoiseGeneratorSettings::f_64440_),
            BlockState.f_61039_.fieldOf("default_fluid").forGetter(NoiseGeneratorSettings::f_64441_),
            NoiseRouter.f_224393_.fieldOf("noise_router").forGetter(NoiseGeneratorSettings::f_209353_),
            SurfaceRules.RuleSource.f_189682_.fieldOf("surface_rule").forGetter(NoiseGeneratorSettings::f_188871_),
            Climate.ParameterPoint.f_186862_.listOf().optionalFieldOf("spawn_target", List.of()).forGetter(NoiseGeneratorSettings::f_224370_),
            Codec.INT.fieldOf("sea_level").forGetter(NoiseGeneratorSettings::f_64444_),
            Codec.BOOL.fieldOf("disable_mob_generation").forGetter(NoiseGeneratorSettings::f_64445_),
            Codec.BOOL.fieldOf("aquifers_enabled").forGetter(NoiseGeneratorSettings::f_158533_),
            Codec.BOOL.fieldOf("ore_veins_enabled").forGetter(NoiseGeneratorSettings::f_209352_),
            Codec.BOOL.fieldOf("legacy_random_source").forGetter(NoiseGeneratorSettings::f_209354_)
    ).apply(i, NoiseGeneratorSettings::new));
    public static final Codec<Holder<NoiseGeneratorSettings>> f_64431_ = RegistryDataLoader.holderCodec(Registries.NOISE_SETTINGS, f_64430_);

    /**
     * Vanilla also offers helpers for aquifers and the random source kind; besides the record
     * accessors, this stub has only the ore-vein helper.
     */
    public boolean m_209369_() { return f_209352_; }
}
