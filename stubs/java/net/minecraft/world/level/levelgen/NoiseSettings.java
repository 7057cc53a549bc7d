// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.levelgen.NoiseSettings (vertical range and noise cell size).
package net.minecraft.world.level.levelgen;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

public record NoiseSettings(int f_158688_, int f_64508_, int f_64512_, int f_64513_) {
    public static final Codec<NoiseSettings> f_64509_ = RecordCodecBuilder.create(i -> i.group(
            Codec.INT.fieldOf("min_y").forGetter(NoiseSettings::f_158688_), Codec.INT.fieldOf("height").forGetter(NoiseSettings::f_64508_),
            Codec.INT.fieldOf("size_horizontal").forGetter(NoiseSettings::f_64512_), Codec.INT.fieldOf("size_vertical").forGetter(NoiseSettings::f_64513_)
    ).apply(i, NoiseSettings::m_224525_));

    public NoiseSettings {
        // This stub checks in the constructor and throws. Minecraft's codec reports bad bounds as
        // a decode error and also checks the top against the world height limit.
        if ((f_158688_ & 15) != 0 || (f_64508_ & 15) != 0 || f_64508_ <= 0) throw new IllegalArgumentException("Noise bounds must be multiples of 16: " + f_158688_ + "/" + f_64508_);
    }
    public static NoiseSettings m_224525_(int minY, int height, int sizeHorizontal, int sizeVertical) { return new NoiseSettings(minY, height, sizeHorizontal, sizeVertical); }
    public int m_189212_() { return f_64513_ * 4; }
    public int m_189213_() { return f_64512_ * 4; }
}
