// Stand-in for DataFixerUpper com.mojang.serialization.codecs.RecordCodecBuilder (builds a record codec from field codecs).
package com.mojang.serialization.codecs;

import com.mojang.serialization.*;
import java.util.*;
import java.util.function.BiFunction;
import java.util.function.Function;

@SuppressWarnings("unchecked")
public final class RecordCodecBuilder<O, F> {
    private final Function<O, F> getter;
    private final MapCodec<F> codec;

    private RecordCodecBuilder(Function<O, F> getter, MapCodec<F> codec) { this.getter = getter; this.codec = codec; }
    public static <O, F> RecordCodecBuilder<O, F> of(Function<O, F> getter, MapCodec<F> codec) { return new RecordCodecBuilder<>(getter, codec); }
    public static <O> Codec<O> create(Function<Instance<O>, RecordCodecBuilder<O, O>> builder) { return mapCodec(builder).codec(); }
    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, RecordCodecBuilder<O, O>> builder) { return builder.apply(new Instance<>()).codec; }

    public static final class Instance<O> {
        public <F> RecordCodecBuilder<O, F> point(F value) { return new RecordCodecBuilder<>(o -> value, MapCodec.unit(value)); }
        public <T1> P1<O, T1> group(RecordCodecBuilder<O, T1> a1) { return new P1<>(List.of(a1)); }
        public <T1,T2> P2<O, T1,T2> group(RecordCodecBuilder<O, T1> a1, RecordCodecBuilder<O, T2> a2) { return new P2<>(List.of(a1, a2)); }
        public <T1,T2,T3> P3<O, T1,T2,T3> group(RecordCodecBuilder<O, T1> a1, RecordCodecBuilder<O, T2> a2, RecordCodecBuilder<O, T3> a3) { return new P3<>(List.of(a1, a2, a3)); }
        public <T1,T2,T3,T4> P4<O, T1,T2,T3,T4> group(RecordCodecBuilder<O, T1> a1, RecordCodecBuilder<O, T2> a2, RecordCodecBuilder<O, T3> a3, RecordCodecBuilder<O, T4> a4) { return new P4<>(List.of(a1, a2, a3, a4)); }
        public <T1,T2,T3,T4,T5> P5<O, T1,T2,T3,T4,T5> group(RecordCodecBuilder<O, T1> a1, RecordCodecBuilder<O, T2> a2, RecordCodecBuilder<O, T3> a3, RecordCodecBuilder<O, T4> a4, RecordCodecBuilder<O, T5> a5) { return new P5<>(List.of(a1, a2, a3, a4, a5)); }
        public <T1,T2,T3,T4,T5,T6> P6<O, T1,T2,T3,T4,T5,T6> group(RecordCodecBuilder<O, T1> a1, RecordCodecBuilder<O, T2> a2, RecordCodecBuilder<O, T3> a3, RecordCodecBuilder<O, T4> a4, RecordCodecBuilder<O, T5> a5, RecordCodecBuilder<O, T6> a6) { return new P6<>(List.of(a1, a2, a3, a4, a5, a6)); }
        public <T1,T2,T3,T4,T5,T6,T7> P7<O, T1,T2,T3,T4,T5,T6,T7> group(RecordCodecBuilder<O, T1> a1, RecordCodecBuilder<O, T2> a2, RecordCodecBuilder<O, T3> a3, RecordCodecBuilder<O, T4> a4, RecordCodecBuilder<O, T5> a5, RecordCodecBuilder<O, T6> a6, RecordCodecBuilder<O, T7> a7) { return new P7<>(List.of(a1, a2, a3, a4, a5, a6, a7)); }
        public <T1,T2,T3,T4,T5,T6,T7,T8> P8<O, T1,T2,T3,T4,T5,T6,T7,T8> group(RecordCodecBuilder<O, T1> a1, RecordCodecBuilder<O, T2> a2, RecordCodecBuilder<O, T3> a3, RecordCodecBuilder<O, T4> a4, RecordCodecBuilder<O, T5> a5, RecordCodecBuilder<O, T6> a6, RecordCodecBuilder<O, T7> a7, RecordCodecBuilder<O, T8> a8) { return new P8<>(List.of(a1, a2, a3, a4, a5, a6, a7, a8)); }
        public <T1,T2,T3,T4,T5,T6,T7,T8,T9> P9<O, T1,T2,T3,T4,T5,T6,T7,T8,T9> group(RecordCodecBuilder<O, T1> a1, RecordCodecBuilder<O, T2> a2, RecordCodecBuilder<O, T3> a3, RecordCodecBuilder<O, T4> a4, RecordCodecBuilder<O, T5> a5, RecordCodecBuilder<O, T6> a6, RecordCodecBuilder<O, T7> a7, RecordCodecBuilder<O, T8> a8, RecordCodecBuilder<O, T9> a9) { return new P9<>(List.of(a1, a2, a3, a4, a5, a6, a7, a8, a9)); }
        public <T1,T2,T3,T4,T5,T6,T7,T8,T9,T10> P10<O, T1,T2,T3,T4,T5,T6,T7,T8,T9,T10> group(RecordCodecBuilder<O, T1> a1, RecordCodecBuilder<O, T2> a2, RecordCodecBuilder<O, T3> a3, RecordCodecBuilder<O, T4> a4, RecordCodecBuilder<O, T5> a5, RecordCodecBuilder<O, T6> a6, RecordCodecBuilder<O, T7> a7, RecordCodecBuilder<O, T8> a8, RecordCodecBuilder<O, T9> a9, RecordCodecBuilder<O, T10> a10) { return new P10<>(List.of(a1, a2, a3, a4, a5, a6, a7, a8, a9, a10)); }
        public <T1,T2,T3,T4,T5,T6,T7,T8,T9,T10,T11> P11<O, T1,T2,T3,T4,T5,T6,T7,T8,T9,T10,T11> group(RecordCodecBuilder<O, T1> a1, RecordCodecBuilder<O, T2> a2, RecordCodecBuilder<O, T3> a3, RecordCodecBuilder<O, T4> a4, RecordCodecBuilder<O, T5> a5, RecordCodecBuilder<O, T6> a6, RecordCodecBuilder<O, T7> a7, RecordCodecBuilder<O, T8> a8, RecordCodecBuilder<O, T9> a9, RecordCodecBuilder<O, T10> a10, RecordCodecBuilder<O, T11> a11) { return new P11<>(List.of(a1, a2, a3, a4, a5, a6, a7, a8, a9, a10, a11)); }
        public <T1,T2,T3,T4,T5,T6,T7,T8,T9,T10,T11,T12> P12<O, T1,T2,T3,T4,T5,T6,T7,T8,T9,T10,T11,T12> group(RecordCodecBuilder<O, T1> a1, RecordCodecBuilder<O, T2> a2, RecordCodecBuilder<O, T3> a3, RecordCodecBuilder<O, T4> a4, RecordCodecBuilder<O, T5> a5, RecordCodecBuilder<O, T6> a6, RecordCodecBuilder<O, T7> a7, RecordCodecBuilder<O, T8> a8, RecordCodecBuilder<O, T9> a9, RecordCodecBuilder<O, T10> a10, RecordCodecBuilder<O, T11> a11, RecordCodecBuilder<O, T12> a12) { return new P12<>(List.of(a1, a2, a3, a4, a5, a6, a7, a8, a9, a10, a11, a12)); }
        public <T1,T2,T3,T4,T5,T6,T7,T8,T9,T10,T11,T12,T13> P13<O, T1,T2,T3,T4,T5,T6,T7,T8,T9,T10,T11,T12,T13> group(RecordCodecBuilder<O, T1> a1, RecordCodecBuilder<O, T2> a2, RecordCodecBuilder<O, T3> a3, RecordCodecBuilder<O, T4> a4, RecordCodecBuilder<O, T5> a5, RecordCodecBuilder<O, T6> a6, RecordCodecBuilder<O, T7> a7, RecordCodecBuilder<O, T8> a8, RecordCodecBuilder<O, T9> a9, RecordCodecBuilder<O, T10> a10, RecordCodecBuilder<O, T11> a11, RecordCodecBuilder<O, T12> a12, RecordCodecBuilder<O, T13> a13) { return new P13<>(List.of(a1, a2, a3, a4, a5, a6, a7, a8, a9, a10, a11, a12, a13)); }
        public <T1,T2,T3,T4,T5,T6,T7,T8,T9,T10,T11,T12,T13,T14> P14<O, T1,T2,T3,T4,T5,T6,T7,T8,T9,T10,T11,T12,T13,T14> group(RecordCodecBuilder<O, T1> a1, RecordCodecBuilder<O, T2> a2, RecordCodecBuilder<O, T3> a3, RecordCodecBuilder<O, T4> a4, RecordCodecBuilder<O, T5> a5, RecordCodecBuilder<O, T6> a6, RecordCodecBuilder<O, T7> a7, RecordCodecBuilder<O, T8> a8, RecordCodecBuilder<O, T9> a9, RecordCodecBuilder<O, T10> a10, RecordCodecBuilder<O, T11> a11, RecordCodecBuilder<O, T12> a12, RecordCodecBuilder<O, T13> a13, RecordCodecBuilder<O, T14> a14) { return new P14<>(List.of(a1, a2, a3, a4, a5, a6, a7, a8, a9, a10, a11, a12, a13, a14)); }
        public <T1,T2,T3,T4,T5,T6,T7,T8,T9,T10,T11,T12,T13,T14,T15> P15<O, T1,T2,T3,T4,T5,T6,T7,T8,T9,T10,T11,T12,T13,T14,T15> group(RecordCodecBuilder<O, T1> a1, RecordCodecBuilder<O, T2> a2, RecordCodecBuilder<O, T3> a3, RecordCodecBuilder<O, T4> a4, RecordCodecBuilder<O, T5> a5, RecordCodecBuilder<O, T6> a6, RecordCodecBuilder<O, T7> a7, RecordCodecBuilder<O, T8> a8, RecordCodecBuilder<O, T9> a9, RecordCodecBuilder<O, T10> a10, RecordCodecBuilder<O, T11> a11, RecordCodecBuilder<O, T12> a12, RecordCodecBuilder<O, T13> a13, RecordCodecBuilder<O, T14> a14, RecordCodecBuilder<O, T15> a15) { return new P15<>(List.of(a1, a2, a3, a4, a5, a6, a7, a8, a9, a10, a11, a12, a13, a14, a15)); }
    }

    /** Fields grouped for {@code apply}: decodes each in order and builds the value from them; encodes each field from the value. */
    public abstract static class Product<O> {
        private final List<RecordCodecBuilder<O, ?>> fields;

        Product(List<RecordCodecBuilder<O, ?>> fields) { this.fields = fields; }
        <R> RecordCodecBuilder<O, R> build(Function<Object[], R> make) {
            return new RecordCodecBuilder<>(o -> (R) o, new MapCodec<R>() {
                public <T> DataResult<R> decode(DynamicOps<T> ops, Map<String, T> in) {
                    Object[] values = new Object[fields.size()];
                    for (int i = 0; i < values.length; i++) {
                        DataResult<?> r = fields.get(i).codec.decode(ops, in);
                        if (r.result().isEmpty()) return DataResult.error(() -> r.error().get().message());
                        values[i] = r.result().get();
                    }
                    return DataResult.success(make.apply(values));
                }
                public <T> DataResult<Map<String, T>> encode(R value, DynamicOps<T> ops, Map<String, T> out) {
                    for (RecordCodecBuilder<O, ?> f : fields) {
                        DataResult<Map<String, T>> r = ((RecordCodecBuilder<O, Object>) f).codec.encode(((RecordCodecBuilder<O, Object>) f).getter.apply((O) value), ops, out);
                        if (r.result().isEmpty()) return r;
                    }
                    return DataResult.success(out);
                }
            });
        }
    }

    public static final class P1<O, T1> extends Product<O> { P1(List<RecordCodecBuilder<O, ?>> f) { super(f); } public <R> RecordCodecBuilder<O, R> apply(Instance<O> i, Function<T1, R> f) { return build(a -> f.apply((T1) a[0])); } }
    public static final class P2<O, T1,T2> extends Product<O> { P2(List<RecordCodecBuilder<O, ?>> f) { super(f); } public <R> RecordCodecBuilder<O, R> apply(Instance<O> i, BiFunction<T1, T2, R> f) { return build(a -> f.apply((T1) a[0], (T2) a[1])); } }
    public static final class P3<O, T1,T2,T3> extends Product<O> { P3(List<RecordCodecBuilder<O, ?>> f) { super(f); } public <R> RecordCodecBuilder<O, R> apply(Instance<O> i, F3<T1,T2,T3, R> f) { return build(a -> f.apply((T1) a[0], (T2) a[1], (T3) a[2])); } }
    public static final class P4<O, T1,T2,T3,T4> extends Product<O> { P4(List<RecordCodecBuilder<O, ?>> f) { super(f); } public <R> RecordCodecBuilder<O, R> apply(Instance<O> i, F4<T1,T2,T3,T4, R> f) { return build(a -> f.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3])); } }
    public static final class P5<O, T1,T2,T3,T4,T5> extends Product<O> { P5(List<RecordCodecBuilder<O, ?>> f) { super(f); } public <R> RecordCodecBuilder<O, R> apply(Instance<O> i, F5<T1,T2,T3,T4,T5, R> f) { return build(a -> f.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3], (T5) a[4])); } }
    public static final class P6<O, T1,T2,T3,T4,T5,T6> extends Product<O> { P6(List<RecordCodecBuilder<O, ?>> f) { super(f); } public <R> RecordCodecBuilder<O, R> apply(Instance<O> i, F6<T1,T2,T3,T4,T5,T6, R> f) { return build(a -> f.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3], (T5) a[4], (T6) a[5])); } }
    public static final class P7<O, T1,T2,T3,T4,T5,T6,T7> extends Product<O> { P7(List<RecordCodecBuilder<O, ?>> f) { super(f); } public <R> RecordCodecBuilder<O, R> apply(Instance<O> i, F7<T1,T2,T3,T4,T5,T6,T7, R> f) { return build(a -> f.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3], (T5) a[4], (T6) a[5], (T7) a[6])); } }
    public static final class P8<O, T1,T2,T3,T4,T5,T6,T7,T8> extends Product<O> { P8(List<RecordCodecBuilder<O, ?>> f) { super(f); } public <R> RecordCodecBuilder<O, R> apply(Instance<O> i, F8<T1,T2,T3,T4,T5,T6,T7,T8, R> f) { return build(a -> f.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3], (T5) a[4], (T6) a[5], (T7) a[6], (T8) a[7])); } }
    public static final class P9<O, T1,T2,T3,T4,T5,T6,T7,T8,T9> extends Product<O> { P9(List<RecordCodecBuilder<O, ?>> f) { super(f); } public <R> RecordCodecBuilder<O, R> apply(Instance<O> i, F9<T1,T2,T3,T4,T5,T6,T7,T8,T9, R> f) { return build(a -> f.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3], (T5) a[4], (T6) a[5], (T7) a[6], (T8) a[7], (T9) a[8])); } }
    public static final class P10<O, T1,T2,T3,T4,T5,T6,T7,T8,T9,T10> extends Product<O> { P10(List<RecordCodecBuilder<O, ?>> f) { super(f); } public <R> RecordCodecBuilder<O, R> apply(Instance<O> i, F10<T1,T2,T3,T4,T5,T6,T7,T8,T9,T10, R> f) { return build(a -> f.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3], (T5) a[4], (T6) a[5], (T7) a[6], (T8) a[7], (T9) a[8], (T10) a[9])); } }
    public static final class P11<O, T1,T2,T3,T4,T5,T6,T7,T8,T9,T10,T11> extends Product<O> { P11(List<RecordCodecBuilder<O, ?>> f) { super(f); } public <R> RecordCodecBuilder<O, R> apply(Instance<O> i, F11<T1,T2,T3,T4,T5,T6,T7,T8,T9,T10,T11, R> f) { return build(a -> f.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3], (T5) a[4], (T6) a[5], (T7) a[6], (T8) a[7], (T9) a[8], (T10) a[9], (T11) a[10])); } }
    public static final class P12<O, T1,T2,T3,T4,T5,T6,T7,T8,T9,T10,T11,T12> extends Product<O> { P12(List<RecordCodecBuilder<O, ?>> f) { super(f); } public <R> RecordCodecBuilder<O, R> apply(Instance<O> i, F12<T1,T2,T3,T4,T5,T6,T7,T8,T9,T10,T11,T12, R> f) { return build(a -> f.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3], (T5) a[4], (T6) a[5], (T7) a[6], (T8) a[7], (T9) a[8], (T10) a[9], (T11) a[10], (T12) a[11])); } }
    public static final class P13<O, T1,T2,T3,T4,T5,T6,T7,T8,T9,T10,T11,T12,T13> extends Product<O> { P13(List<RecordCodecBuilder<O, ?>> f) { super(f); } public <R> RecordCodecBuilder<O, R> apply(Instance<O> i, F13<T1,T2,T3,T4,T5,T6,T7,T8,T9,T10,T11,T12,T13, R> f) { return build(a -> f.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3], (T5) a[4], (T6) a[5], (T7) a[6], (T8) a[7], (T9) a[8], (T10) a[9], (T11) a[10], (T12) a[11], (T13) a[12])); } }
    public static final class P14<O, T1,T2,T3,T4,T5,T6,T7,T8,T9,T10,T11,T12,T13,T14> extends Product<O> { P14(List<RecordCodecBuilder<O, ?>> f) { super(f); } public <R> RecordCodecBuilder<O, R> apply(Instance<O> i, F14<T1,T2,T3,T4,T5,T6,T7,T8,T9,T10,T11,T12,T13,T14, R> f) { return build(a -> f.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3], (T5) a[4], (T6) a[5], (T7) a[6], (T8) a[7], (T9) a[8], (T10) a[9], (T11) a[10], (T12) a[11], (T13) a[12], (T14) a[13])); } }
    public static final class P15<O, T1,T2,T3,T4,T5,T6,T7,T8,T9,T10,T11,T12,T13,T14,T15> extends Product<O> { P15(List<RecordCodecBuilder<O, ?>> f) { super(f); } public <R> RecordCodecBuilder<O, R> apply(Instance<O> i, F15<T1,T2,T3,T4,T5,T6,T7,T8,T9,T10,T11,T12,T13,T14,T15, R> f) { return build(a -> f.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3], (T5) a[4], (T6) a[5], (T7) a[6], (T8) a[7], (T9) a[8], (T10) a[9], (T11) a[10], (T12) a[11], (T13) a[12], (T14) a[13], (T15) a[14])); } }
    public interface F3<T1,T2,T3, R> { R apply(T1 t1, T2 t2, T3 t3); }
    public interface F4<T1,T2,T3,T4, R> { R apply(T1 t1, T2 t2, T3 t3, T4 t4); }
    public interface F5<T1,T2,T3,T4,T5, R> { R apply(T1 t1, T2 t2, T3 t3, T4 t4, T5 t5); }
    public interface F6<T1,T2,T3,T4,T5,T6, R> { R apply(T1 t1, T2 t2, T3 t3, T4 t4, T5 t5, T6 t6); }
    public interface F7<T1,T2,T3,T4,T5,T6,T7, R> { R apply(T1 t1, T2 t2, T3 t3, T4 t4, T5 t5, T6 t6, T7 t7); }
    public interface F8<T1,T2,T3,T4,T5,T6,T7,T8, R> { R apply(T1 t1, T2 t2, T3 t3, T4 t4, T5 t5, T6 t6, T7 t7, T8 t8); }
    public interface F9<T1,T2,T3,T4,T5,T6,T7,T8,T9, R> { R apply(T1 t1, T2 t2, T3 t3, T4 t4, T5 t5, T6 t6, T7 t7, T8 t8, T9 t9); }
    public interface F10<T1,T2,T3,T4,T5,T6,T7,T8,T9,T10, R> { R apply(T1 t1, T2 t2, T3 t3, T4 t4, T5 t5, T6 t6, T7 t7, T8 t8, T9 t9, T10 t10); }
    public interface F11<T1,T2,T3,T4,T5,T6,T7,T8,T9,T10,T11, R> { R apply(T1 t1, T2 t2, T3 t3, T4 t4, T5 t5, T6 t6, T7 t7, T8 t8, T9 t9, T10 t10, T11 t11); }
    public interface F12<T1,T2,T3,T4,T5,T6,T7,T8,T9,T10,T11,T12, R> { R apply(T1 t1, T2 t2, T3 t3, T4 t4, T5 t5, T6 t6, T7 t7, T8 t8, T9 t9, T10 t10, T11 t11, T12 t12); }
    public interface F13<T1,T2,T3,T4,T5,T6,T7,T8,T9,T10,T11,T12,T13, R> { R apply(T1 t1, T2 t2, T3 t3, T4 t4, T5 t5, T6 t6, T7 t7, T8 t8, T9 t9, T10 t10, T11 t11, T12 t12, T13 t13); }
    public interface F14<T1,T2,T3,T4,T5,T6,T7,T8,T9,T10,T11,T12,T13,T14, R> { R apply(T1 t1, T2 t2, T3 t3, T4 t4, T5 t5, T6 t6, T7 t7, T8 t8, T9 t9, T10 t10, T11 t11, T12 t12, T13 t13, T14 t14); }
    public interface F15<T1,T2,T3,T4,T5,T6,T7,T8,T9,T10,T11,T12,T13,T14,T15, R> { R apply(T1 t1, T2 t2, T3 t3, T4 t4, T5 t5, T6 t6, T7 t7, T8 t8, T9 t9, T10 t10, T11 t11, T12 t12, T13 t13, T14 t14, T15 t15); }
}
