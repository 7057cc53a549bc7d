// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.levelgen.carver.CaveCarverConfiguration (cave carver config; radius multipliers kept when plain numbers).
package net.minecraft.world.level.levelgen.carver;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

public class CaveCarverConfiguration extends CarverConfiguration {
    /**
     * The multipliers and floor level are plain floats with defaults here; Minecraft requires
     * float providers for them.
     */
    public static final Codec<CaveCarverConfiguration> f_159154_ = RecordCodecBuilder.create(i -> i.group(
            Codec.FLOAT.fieldOf("probability").forGetter(c -> c.f_159090_),
            Codec.FLOAT.optionalFieldOf("horizontal_radius_multiplier", 1F).forGetter(c -> c.f_159155_),
            Codec.FLOAT.optionalFieldOf("vertical_radius_multiplier", 1F).forGetter(c -> c.f_159156_),
            Codec.FLOAT.optionalFieldOf("floor_level", -0.7F).forGetter(c -> c.f_159157_)).apply(i, CaveCarverConfiguration::new));
    public final float f_159155_, f_159156_, f_159157_;
    public CaveCarverConfiguration(float probability, float horizontalRadiusMultiplier, float verticalRadiusMultiplier, float floorLevel) {
        super(probability);
        this.f_159155_ = horizontalRadiusMultiplier; this.f_159156_ = verticalRadiusMultiplier; this.f_159157_ = floorLevel;
    }
}
