// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.biome.Climate (climate parameters, target points and the climate sampler).
package net.minecraft.world.level.biome;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.levelgen.DensityFunction;

public class Climate {
    /** Quantizes a climate value to the long scale used by parameter points. */
    public static long m_186779_(float value) { return (long) (value * 10000.0F); }
    public static TargetPoint m_186781_(float t, float h, float c, float e, float d, float w) { return new TargetPoint(m_186779_(t), m_186779_(h), m_186779_(c), m_186779_(e), m_186779_(d), m_186779_(w)); }

    /** A closed range of one climate axis; a number in JSON is a point range, a pair is [min, max]. */
    public record Parameter(long f_186813_, long f_186814_) {
        public static final Codec<Parameter> f_186812_ = new Codec<>() {
            public <T> DataResult<Parameter> parse(DynamicOps<T> ops, T in) {
                DataResult<Number> n = ops.getNumberValue(in);
                if (n.isSuccess()) return n.map(v -> m_186820_(v.floatValue()));
                // Unlike Minecraft, which rejects values outside -2 to 2 and a min above max, this
                // stub accepts any pair of floats.
                return Codec.FLOAT.listOf().parse(ops, in).flatMap(l -> l.size() == 2 ? DataResult.success(m_186822_(l.get(0), l.get(1))) : DataResult.error(() -> "Need [min, max]: " + l));
            }
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Parameter p) {
                return p.f_186813_ == p.f_186814_ ? DataResult.success(ops.createFloat(p.f_186813_ / 10000.0F)) : Codec.FLOAT.listOf().encodeStart(ops, List.of(p.f_186813_ / 10000.0F, p.f_186814_ / 10000.0F));
            }
        };
        public static Parameter m_186820_(float value) { return new Parameter(m_186779_(value), m_186779_(value)); }
        public static Parameter m_186822_(float min, float max) { return new Parameter(m_186779_(min), m_186779_(max)); }
        /** Distance of a value outside this range (0 inside). */
        public long m_186825_(long value) { return value < f_186813_ ? f_186813_ - value : value > f_186814_ ? value - f_186814_ : 0; }
    }

    public record ParameterPoint(Parameter f_186863_, Parameter f_186864_, Parameter f_186865_, Parameter f_186866_, Parameter f_186867_, Parameter f_186868_, long f_186869_) {
        public static final Codec<ParameterPoint> f_186862_ = RecordCodecBuilder.create(i -> i.group(
                Parameter.f_186812_.fieldOf("temperature").forGetter(ParameterPoint::f_186863_), Parameter.f_186812_.fieldOf("humidity").forGetter(ParameterPoint::f_186864_),
                Parameter.f_186812_.fieldOf("continentalness").forGetter(ParameterPoint::f_186865_), Parameter.f_186812_.fieldOf("erosion").forGetter(ParameterPoint::f_186866_),
                Parameter.f_186812_.fieldOf("depth").forGetter(ParameterPoint::f_186867_), Parameter.f_186812_.fieldOf("weirdness").forGetter(ParameterPoint::f_186868_),
                Codec.FLOAT.optionalFieldOf("offset", 0F).xmap(Climate::m_186779_, l -> l / 10000.0F).forGetter(ParameterPoint::f_186869_)
        ).apply(i, ParameterPoint::new));
        /** Squared distance of a target point to this parameter box (plus the offset). */
        public long m_186882_(TargetPoint p) {
            long a = f_186863_.m_186825_(p.f_187001_), b = f_186864_.m_186825_(p.f_187002_), c = f_186865_.m_186825_(p.f_187003_), d = f_186866_.m_186825_(p.f_187004_), e = f_186867_.m_186825_(p.f_187005_), f = f_186868_.m_186825_(p.f_187006_);
            return a * a + b * b + c * c + d * d + e * e + f * f + f_186869_ * f_186869_;
        }
    }

    public record TargetPoint(long f_187001_, long f_187002_, long f_187003_, long f_187004_, long f_187005_, long f_187006_) {}

    /** Samples the six climate functions; finds a spawn position that best fits the spawn targets. */
    public record Sampler(DensityFunction f_186851_, DensityFunction f_186852_, DensityFunction f_186853_, DensityFunction f_186854_, DensityFunction f_186855_, DensityFunction f_186856_, List<ParameterPoint> f_207855_) {
        public TargetPoint m_183445_(int x, int y, int z) {
            DensityFunction.SinglePointContext at = new DensityFunction.SinglePointContext(x << 2, y << 2, z << 2);
            return m_186781_((float) f_186851_.m_207386_(at), (float) f_186852_.m_207386_(at), (float) f_186853_.m_207386_(at), (float) f_186854_.m_207386_(at), (float) f_186855_.m_207386_(at), (float) f_186856_.m_207386_(at));
        }
        /** Searches outward from the origin for the surface point whose climate is closest to a spawn target. */
        public BlockPos m_183230_() {
            if (f_207855_.isEmpty()) return BlockPos.f_121853_;
            long best = Long.MAX_VALUE; int bx = 0, bz = 0;
            // Unlike Minecraft, which runs a coarse and then a fine radial search, this stub
            // checks square rings every 64 blocks out to 2048 and stops after the ring that yields
            // a perfect fit.
            for (int r = 0; r <= 2048 && best > 0; r += 64)
                for (int dx = -r; dx <= r; dx += 64) for (int dz = -r; dz <= r; dz += 64) {
                    if (Math.max(Math.abs(dx), Math.abs(dz)) != r) continue;
                    TargetPoint p = m_183445_(dx >> 2, 0, dz >> 2);
                    TargetPoint surface = new TargetPoint(p.f_187001_, p.f_187002_, p.f_187003_, p.f_187004_, 0, p.f_187006_);
                    long fit = Long.MAX_VALUE;
                    for (ParameterPoint target : f_207855_) fit = Math.min(fit, target.m_186882_(surface));
                    fit += (long) (dx * dx + dz * dz) * 10000L / (2048L * 2048L);
                    if (fit < best) { best = fit; bx = dx; bz = dz; }
                }
            return new BlockPos(bx, 0, bz);
        }
    }
}
