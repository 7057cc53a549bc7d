// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.levelgen.DensityFunctions (basic density function types and their codec).
package net.minecraft.world.level.levelgen;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.Map;
import java.util.function.DoubleBinaryOperator;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.RegistryDataLoader;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.KeyDispatchDataCodec;

/**
 * Registers only a few built-in density function types (constant, the five markers, add, mul, min,
 * max, y_clamped_gradient and a host_terrain type Minecraft does not have) and looks up any other
 * id in the density function type registry when one is loaded; Minecraft registers its many noise,
 * spline and math types itself.
 */
public final class DensityFunctions {
    private DensityFunctions() {}

    /** Built-in types by id; other types come from the density function type registry. */
    private static final Map<String, Codec<? extends DensityFunction>> BUILTIN = new java.util.HashMap<>();
    static Codec<? extends DensityFunction> type(ResourceLocation id) {
        Codec<? extends DensityFunction> codec = builtin().get(id.toString());
        if (codec != null) return codec;
        Registry<Codec<? extends DensityFunction>> types = RegistryDataLoader.builtIn(Registries.f_256746_);
        codec = types == null ? null : types.m_7745_(id);
        if (codec == null) throw new IllegalArgumentException("Unknown density function type " + id);
        return codec;
    }
    static ResourceLocation typeId(DensityFunction function) {
        com.mojang.serialization.MapCodec<?> codec = function.m_214023_().codec();
        for (Map.Entry<String, Codec<? extends DensityFunction>> e : builtin().entrySet()) if (e.getValue().asMap() == codec) return new ResourceLocation(e.getKey());
        Registry<Codec<? extends DensityFunction>> types = RegistryDataLoader.builtIn(Registries.f_256746_);
        if (types != null) for (var e : types.m_6579_()) if (e.getValue().asMap() == codec) return e.getKey().m_135782_();
        throw new IllegalArgumentException("Unregistered density function " + function);
    }
    private static final Codec<DensityFunction> DIRECT = ResourceLocation.f_135803_.dispatch("type", DensityFunctions::typeId, DensityFunctions::type);
    private static final Codec<Holder<DensityFunction>> HOLDER = RegistryDataLoader.holderCodec(Registries.DENSITY_FUNCTION, DIRECT);
    /** A number is a constant; a registered id is a holder reference; an object is an inline function. */
    static final Codec<DensityFunction> CODEC = new Codec<>() {
        public <T> DataResult<DensityFunction> parse(DynamicOps<T> ops, T in) {
            DataResult<Number> number = ops.getNumberValue(in);
            if (number.isSuccess()) return number.map(n -> new Constant(n.doubleValue()));
            return HOLDER.parse(ops, in).map(h -> h.m_203543_().isPresent() ? new HolderHolder(h) : h.m_203334_());
        }
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, DensityFunction f) {
            if (f instanceof Constant c) return DataResult.success(ops.createDouble(c.f_208611_()));
            return HOLDER.encodeStart(ops, f instanceof HolderHolder h ? h.f_208636_() : Holder.m_205709_(f));
        }
    };

    private static Map<String, Codec<? extends DensityFunction>> builtin() { Constant.CODEC.hashCode(); Marker.Type.values(); Ap2.CODECS.size(); YClampedGradient.CODEC.hashCode(); HostTerrain.CODEC.hashCode(); return BUILTIN; }
    private static <F extends DensityFunction> KeyDispatchDataCodec<F> register(String id, Codec<F> codec) { BUILTIN.put("minecraft:" + id, codec); return KeyDispatchDataCodec.m_216236_(codec); }

    public record Constant(double f_208611_) implements DensityFunction.SimpleFunction {
        /**
         * Accepts any double; Minecraft limits the constant argument to plus or minus one million.
         */
        static final KeyDispatchDataCodec<Constant> CODEC = register("constant", Codec.DOUBLE.fieldOf("argument").xmap(Constant::new, Constant::f_208611_).codec());
        public double m_207386_(FunctionContext c) { return f_208611_; }
        public double m_207402_() { return f_208611_; }
        public double m_207401_() { return f_208611_; }
        public KeyDispatchDataCodec<? extends DensityFunction> m_214023_() { return CODEC; }
    }

    /** A reference to a registered density function. */
    public record HolderHolder(Holder<DensityFunction> f_208636_) implements DensityFunction {
        public double m_207386_(FunctionContext c) { return f_208636_.m_203334_().m_207386_(c); }
        public void m_207362_(double[] values, ContextProvider p) { f_208636_.m_203334_().m_207362_(values, p); }
        public DensityFunction m_207456_(Visitor v) { return v.m_214017_(new HolderHolder(Holder.m_205709_(f_208636_.m_203334_().m_207456_(v)))); }
        public double m_207402_() { return f_208636_.m_203334_().m_207402_(); }
        public double m_207401_() { return f_208636_.m_203334_().m_207401_(); }
        public KeyDispatchDataCodec<? extends DensityFunction> m_214023_() { throw new UnsupportedOperationException("Holder is encoded by id"); }
    }

    /** A function marked for caching or interpolation by the noise chunk. */
    public interface MarkerOrMarked extends DensityFunction {
        Marker.Type m_207136_();
        DensityFunction m_207056_();
        default double m_207386_(FunctionContext c) { return m_207056_().m_207386_(c); }
        default void m_207362_(double[] values, ContextProvider p) { m_207056_().m_207362_(values, p); }
        default double m_207402_() { return m_207056_().m_207402_(); }
        default double m_207401_() { return m_207056_().m_207401_(); }
        default KeyDispatchDataCodec<? extends DensityFunction> m_214023_() { return m_207136_().codec; }
    }

    public record Marker(Type f_208711_, DensityFunction f_208712_) implements MarkerOrMarked {
        public Type m_207136_() { return f_208711_; }
        public DensityFunction m_207056_() { return f_208712_; }
        public DensityFunction m_207456_(Visitor v) { return v.m_214017_(new Marker(f_208711_, f_208712_.m_207456_(v))); }
        public enum Type {
            Interpolated("interpolated"), FlatCache("flat_cache"), Cache2D("cache_2d"), CacheOnce("cache_once"), CacheAllInCell("cache_all_in_cell");
            final KeyDispatchDataCodec<Marker> codec;
            Type(String id) { codec = register(id, DensityFunctions.CODEC.fieldOf("argument").xmap(f -> new Marker(this, f), Marker::f_208712_).codec()); }
        }
    }

    /** Two-argument arithmetic: add, mul, min, max. */
    public record Ap2(String f_208770_, DensityFunction f_208771_, DensityFunction f_208772_) implements DensityFunction {
        private static final Map<String, DoubleBinaryOperator> OPS = Map.of("add", Double::sum, "mul", (a, b) -> a * b, "min", Math::min, "max", Math::max);
        private static final Map<String, KeyDispatchDataCodec<Ap2>> CODECS = new java.util.HashMap<>();
        static { for (String op : OPS.keySet()) CODECS.put(op, register(op, RecordCodecBuilder.<Ap2>create(i -> i.group(
                DensityFunctions.CODEC.fieldOf("argument1").forGetter(Ap2::f_208771_),
                DensityFunctions.CODEC.fieldOf("argument2").forGetter(Ap2::f_208772_)).apply(i, (a, b) -> new Ap2(op, a, b))))); }
        public double m_207386_(FunctionContext c) { return OPS.get(f_208770_).applyAsDouble(f_208771_.m_207386_(c), f_208772_.m_207386_(c)); }
        public void m_207362_(double[] values, ContextProvider p) { for (int i = 0; i < values.length; i++) values[i] = m_207386_(p.m_207263_(i)); }
        public DensityFunction m_207456_(Visitor v) { return v.m_214017_(new Ap2(f_208770_, f_208771_.m_207456_(v), f_208772_.m_207456_(v))); }
        public double m_207402_() { double a = f_208771_.m_207402_(), b = f_208772_.m_207402_(), c = f_208771_.m_207401_(), d = f_208772_.m_207401_(); return f_208770_.equals("mul") ? Math.min(Math.min(a * b, a * d), Math.min(c * b, c * d)) : OPS.get(f_208770_).applyAsDouble(a, b); }
        public double m_207401_() { double a = f_208771_.m_207402_(), b = f_208772_.m_207402_(), c = f_208771_.m_207401_(), d = f_208772_.m_207401_(); return f_208770_.equals("mul") ? Math.max(Math.max(a * b, a * d), Math.max(c * b, c * d)) : OPS.get(f_208770_).applyAsDouble(c, d); }
        public KeyDispatchDataCodec<? extends DensityFunction> m_214023_() { return CODECS.get(f_208770_); }
    }

    /** Linear gradient in y between two clamped values. */
    public record YClampedGradient(int f_208875_, int f_208876_, double f_208877_, double f_208878_) implements DensityFunction.SimpleFunction {
        static final KeyDispatchDataCodec<YClampedGradient> CODEC = register("y_clamped_gradient", RecordCodecBuilder.<YClampedGradient>create(i -> i.group(
                Codec.INT.fieldOf("from_y").forGetter(YClampedGradient::f_208875_), Codec.INT.fieldOf("to_y").forGetter(YClampedGradient::f_208876_),
                Codec.DOUBLE.fieldOf("from_value").forGetter(YClampedGradient::f_208877_), Codec.DOUBLE.fieldOf("to_value").forGetter(YClampedGradient::f_208878_)).apply(i, YClampedGradient::new)));
        public double m_207386_(FunctionContext c) { double t = Math.max(0, Math.min(1, (c.m_207114_() - f_208875_) / (double) (f_208876_ - f_208875_))); return f_208877_ + t * (f_208878_ - f_208877_); }
        public double m_207402_() { return Math.min(f_208877_, f_208878_); }
        public double m_207401_() { return Math.max(f_208877_, f_208878_); }
        public KeyDispatchDataCodec<? extends DensityFunction> m_214023_() { return CODEC; }
    }

    /** The stand-in host landscape, one seeded 2D field read through a channel: "continents" (land near the origin, coast and
     *  ocean within a few thousand blocks), "erosion", "ridges" (rivers where they cross zero), "temperature", "vegetation",
     *  "depth" (below the surface, /128) and "terrain" (the 3D density, positive below the surface). RandomState seeds it. */
    public static final class HostTerrain implements DensityFunction.SimpleFunction {
        private static final java.util.List<String> CHANNELS = java.util.List.of("continents", "erosion", "ridges", "temperature", "vegetation", "depth", "terrain");
        /**
         * Registers as minecraft:host_terrain although Minecraft has no such type; a decoded
         * instance has seed 0 until seeded() gives it a world seed.
         */
        static final KeyDispatchDataCodec<HostTerrain> CODEC = register("host_terrain", Codec.STRING.comapFlatMap(c -> CHANNELS.contains(c)
                ? DataResult.success(new HostTerrain(c, 0)) : DataResult.error(() -> "Unknown host terrain channel " + c), t -> t.channel).fieldOf("channel").codec());
        private final String channel;
        private final long seed;
        private final ThreadLocal<double[]> column = ThreadLocal.withInitial(() -> new double[]{Double.NaN, 0, 0});

        public HostTerrain(String channel, long seed) { this.channel = channel; this.seed = seed; }
        public String channel() { return channel; }
        /** This channel for a world seed. */
        public HostTerrain seeded(long seed) { return new HostTerrain(channel, seed); }

        public double m_207386_(FunctionContext c) {
            int x = c.m_207115_(), z = c.m_207113_();
            return switch (channel) {
                case "continents" -> continents(x, z);
                case "erosion" -> field(1, x, z, 900);
                case "ridges" -> field(2, x, z, 500);
                case "temperature" -> field(3, x, z, 1400);
                case "vegetation" -> field(4, x, z, 1100);
                case "depth" -> (height(x, z) - c.m_207114_()) / 128.0;
                default -> Math.max(-64, Math.min(64, (height(x, z) - c.m_207114_()) / 4.0));
            };
        }
        /**
         * Bounds are fixed per channel: terrain gets -64 to 64, matching its clamp in m_207386_,
         * depth gets -4 to 4, every other channel -1 to 1.
         */
        public double m_207402_() { return channel.equals("terrain") ? -64 : channel.equals("depth") ? -4 : -1; }
        public double m_207401_() { return -m_207402_(); }
        public KeyDispatchDataCodec<? extends DensityFunction> m_214023_() { return CODEC; }

        private double continents(int x, int z) { return clamp(0.9 * field(0, x, z, 1000) + 0.6 - 0.7 * Math.min(1, Math.hypot(x, z) / 3000)); }
        /** Surface height: ocean floor below -0.19 continentalness, beach up to -0.11, then land raised by continents, erosion and ridges; river channels cut to 58. */
        private double height(int x, int z) {
            // Per-thread cache of the last column, so sampling many y values at one x and z
            // computes the height once; the NaN start makes the first call always miss.
            double[] last = column.get();
            if (last[0] == x && last[1] == z) return last[2];
            double c = continents(x, z), e = field(1, x, z, 900), w = Math.abs(field(2, x, z, 500));
            // Worked values: continents -0.3 gives 63 - 0.11 * 90 = 53.1 (ocean floor); -0.15
            // gives 63 + 0.04 * 50 = 65 (beach); 0.19 with erosion 0 and ridges 0 gives 67 + 0.3 *
            // 80 * 1.2 = 95.8 before the river cut.
            double h = c < -0.19 ? 63 + (c + 0.19) * 90 : c < -0.11 ? 63 + (c + 0.19) * 50 : 67 + (c + 0.11) * 80 * (1.2 - 0.5 * e) + 28 * w * Math.min(1, (c + 0.11) / 0.3);
            double s = Math.max(0, Math.min(1, (w - 0.03) / 0.07));
            // Smoothstep of the ridge distance: with ridges 0, s is 0 and any height above 58
            // drops to 58; from 0.1 up, s is 1 and the height stays.
            if (h > 58) h = 58 + s * s * (3 - 2 * s) * (h - 58);
            last[0] = x; last[1] = z; last[2] = h;
            return h;
        }
        /** Two octaves of seeded value noise with the given feature size, spread over [-1, 1]. */
        private double field(int salt, int x, int z, double size) { return clamp(1.6 * (noise(salt, x / size, z / size) + 0.5 * noise(salt + 8, x * 2 / size, z * 2 / size)) / 1.5); }
        private double noise(int salt, double x, double z) {
            int x0 = (int) Math.floor(x), z0 = (int) Math.floor(z);
            double u = x - x0, v = z - z0;
            u = u * u * (3 - 2 * u); v = v * v * (3 - 2 * v);
            double a = hash(salt, x0, z0), b = hash(salt, x0 + 1, z0), d = hash(salt, x0, z0 + 1), e = hash(salt, x0 + 1, z0 + 1);
            return a + u * (b - a) + v * (d - a + u * (a - b - d + e));
        }
        private double hash(int salt, int x, int z) {
            long h = 0x632BE59BD9B4E019L + seed * 0x9E3779B97F4A7C15L + salt * 0xD1B54A32D192ED03L + x * 0xC2B2AE3D27D4EB4FL + z * 0x165667B19E3779F9L;
            h = (h ^ h >>> 31) * 0xBF58476D1CE4E5B9L; h = (h ^ h >>> 29) * 0x94D049BB133111EBL;
            return ((h ^ h >>> 32) >>> 11) * 0x1.0p-52 - 1;
        }
        private static double clamp(double v) { return Math.max(-1, Math.min(1, v)); }
        @Override public String toString() { return "HostTerrain[" + channel + "]"; }
    }
}
