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

    private static Map<String, Codec<? extends DensityFunction>> builtin() { Constant.CODEC.hashCode(); Marker.Type.values(); Ap2.CODECS.size(); YClampedGradient.CODEC.hashCode(); return BUILTIN; }
    private static <F extends DensityFunction> KeyDispatchDataCodec<F> register(String id, Codec<F> codec) { BUILTIN.put("minecraft:" + id, codec); return KeyDispatchDataCodec.m_216236_(codec); }

    public record Constant(double f_208611_) implements DensityFunction.SimpleFunction {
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
}
