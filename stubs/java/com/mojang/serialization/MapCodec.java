// Stand-in for DataFixerUpper com.mojang.serialization.MapCodec (a codec for named fields inside a map).
package com.mojang.serialization;

import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;

public abstract class MapCodec<A> {
    public abstract <T> DataResult<A> decode(DynamicOps<T> ops, Map<String, T> input);
    public abstract <T> DataResult<Map<String, T>> encode(A input, DynamicOps<T> ops, Map<String, T> prefix);

    public Codec<A> codec() {
        MapCodec<A> self = this;
        return new Codec<>() {
            public <T> DataResult<A> parse(DynamicOps<T> ops, T in) { return in == null || in.equals(ops.empty()) ? self.decode(ops, Map.of()) : ops.getMapValues(in).flatMap(m -> self.decode(ops, m)); }
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, A a) { return self.encode(a, ops, new LinkedHashMap<>()).map(ops::createMap); }
            public MapCodec<A> asMap() { return self; }
            @Override public String toString() { return self.toString(); }
        };
    }
    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) { return RecordCodecBuilder.of(getter, this); }
    @SuppressWarnings("unchecked")
    public <S> MapCodec<S> flatXmap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends DataResult<? extends A>> from) {
        MapCodec<A> self = this;
        return new MapCodec<>() {
            public <T> DataResult<S> decode(DynamicOps<T> ops, Map<String, T> in) { return self.decode(ops, in).flatMap(a -> (DataResult<S>) to.apply(a)); }
            public <T> DataResult<Map<String, T>> encode(S s, DynamicOps<T> ops, Map<String, T> out) { return ((DataResult<A>) from.apply(s)).flatMap(a -> self.encode(a, ops, out)); }
        };
    }
    public <S> MapCodec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) { return flatXmap(a -> DataResult.success(to.apply(a)), s -> DataResult.success(from.apply(s))); }
    /**
     * Returns this codec unchanged; the library's stable() marks results with a stable lifecycle,
     * which this stub does not track at all.
     */
    public MapCodec<A> stable() { return this; }

    public static <A> MapCodec<A> unit(A value) { return unit(() -> value); }
    public static <A> MapCodec<A> unit(Supplier<A> value) {
        return new MapCodec<>() {
            public <T> DataResult<A> decode(DynamicOps<T> ops, Map<String, T> in) { return DataResult.success(value.get()); }
            public <T> DataResult<Map<String, T>> encode(A a, DynamicOps<T> ops, Map<String, T> out) { return DataResult.success(out); }
        };
    }
    static <A> MapCodec<A> field(String name, Codec<A> codec) {
        return new MapCodec<>() {
            public <T> DataResult<A> decode(DynamicOps<T> ops, Map<String, T> in) {
                T value = in.get(name);
                return value == null ? DataResult.error(() -> "No key " + name + " in " + in) : codec.parse(ops, value).mapError(m -> name + ": " + m);
            }
            public <T> DataResult<Map<String, T>> encode(A a, DynamicOps<T> ops, Map<String, T> out) { return codec.encodeStart(ops, a).map(v -> { out.put(name, v); return out; }); }
            @Override public String toString() { return name + ": " + codec; }
        };
    }
    /** A missing field, or one that does not parse, reads as empty (the 1.20.1 library's lenient optional fields). */
    static <A> MapCodec<Optional<A>> optional(String name, Codec<A> codec) {
        return new MapCodec<>() {
            public <T> DataResult<Optional<A>> decode(DynamicOps<T> ops, Map<String, T> in) {
                T value = in.get(name);
                return DataResult.success(value == null ? Optional.empty() : codec.parse(ops, value).result());
            }
            public <T> DataResult<Map<String, T>> encode(Optional<A> a, DynamicOps<T> ops, Map<String, T> out) {
                return a.isEmpty() ? DataResult.success(out) : codec.encodeStart(ops, a.get()).map(v -> { out.put(name, v); return out; });
            }
        };
    }
}
