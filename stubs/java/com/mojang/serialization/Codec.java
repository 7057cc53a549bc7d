// Stand-in for DataFixerUpper com.mojang.serialization.Codec (two-way conversion between a value and a data format).
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;
import java.util.*;
import java.util.function.Function;
import java.util.function.Supplier;

public interface Codec<A> {
    Codec<String> STRING = new Primitive<>(0);
    Codec<Boolean> BOOL = new Primitive<>(1);
    Codec<Byte> BYTE = new Primitive<>(2);
    Codec<Integer> INT = new Primitive<>(4);
    Codec<Long> LONG = new Primitive<>(5);
    Codec<Float> FLOAT = new Primitive<>(6);
    Codec<Double> DOUBLE = new Primitive<>(7);

    <T> DataResult<A> parse(DynamicOps<T> ops, T input);
    <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input);
    default <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) { return parse(ops, input).map(a -> Pair.of(a, ops.empty())); }
    /**
     * The prefix argument is ignored here, while the library merges the encoded value into that
     * prefix.
     */
    default <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix) { return encodeStart(ops, input); }
    /** The field-map form of this codec when it writes a map of named fields (records, dispatch, units), else null. */
    default MapCodec<A> asMap() { return null; }
    default MapCodec<A> fieldOf(String name) { return MapCodec.field(name, this); }
    default MapCodec<Optional<A>> optionalFieldOf(String name) { return MapCodec.optional(name, this); }
    default MapCodec<A> optionalFieldOf(String name, A fallback) { return optionalFieldOf(name).xmap(o -> o.orElse(fallback), a -> Objects.equals(a, fallback) ? Optional.empty() : Optional.of(a)); }
    default Codec<List<A>> listOf() { return list(this); }
    default Codec<A> stable() { return this; }
    @SuppressWarnings("unchecked")
    default <S> Codec<S> flatXmap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends DataResult<? extends A>> from) {
        Codec<A> self = this;
        return new Codec<>() {
            public <T> DataResult<S> parse(DynamicOps<T> ops, T in) { return self.parse(ops, in).flatMap(a -> (DataResult<S>) to.apply(a)); }
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, S s) { return ((DataResult<A>) from.apply(s)).flatMap(a -> self.encodeStart(ops, a)); }
        };
    }
    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) { return flatXmap(a -> DataResult.success(to.apply(a)), s -> DataResult.success(from.apply(s))); }
    default <S> Codec<S> comapFlatMap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends A> from) { return flatXmap(to, s -> DataResult.success(from.apply(s))); }
    default Codec<A> validate(Function<A, DataResult<A>> check) { return flatXmap(check, check); }
    default <E> Codec<E> dispatch(Function<? super E, ? extends A> type, Function<? super A, ? extends Codec<? extends E>> codec) { return dispatch("type", type, codec); }
    default <E> Codec<E> dispatch(String typeKey, Function<? super E, ? extends A> type, Function<? super A, ? extends Codec<? extends E>> codec) { return dispatchMap(typeKey, type, codec).codec(); }
    @SuppressWarnings("unchecked")
    default <E> MapCodec<E> dispatchMap(String typeKey, Function<? super E, ? extends A> type, Function<? super A, ? extends Codec<? extends E>> codec) {
        Codec<A> self = this;
        return new MapCodec<>() {
            public <T> DataResult<E> decode(DynamicOps<T> ops, Map<String, T> in) {
                T key = in.get(typeKey);
                if (key == null) return DataResult.error(() -> "Input does not contain a key [" + typeKey + "]: " + in);
                return self.parse(ops, key).flatMap(t -> {
                    Codec<E> c = (Codec<E>) codec.apply(t);
                    if (c == null) return DataResult.error(() -> "No codec for type " + t);
                    if (c.asMap() != null) return c.asMap().decode(ops, in);
                    T value = in.get("value");
                    return value == null ? DataResult.error(() -> "Input does not contain a key [value]: " + in) : c.parse(ops, value);
                });
            }
            public <T> DataResult<Map<String, T>> encode(E e, DynamicOps<T> ops, Map<String, T> out) {
                A t = type.apply(e);
                Codec<E> c = (Codec<E>) codec.apply(t);
                return self.encodeStart(ops, t).flatMap(k -> {
                    out.put(typeKey, k);
                    return c.asMap() != null ? c.asMap().encode(e, ops, out) : c.encodeStart(ops, e).map(v -> { out.put("value", v); return out; });
                });
            }
        };
    }

    static <A> Codec<A> unit(A value) { return MapCodec.unit(value).codec(); }
    static <A> Codec<A> unit(Supplier<A> value) { return MapCodec.unit(value).codec(); }
    static <E> Codec<List<E>> list(Codec<E> element) {
        return new Codec<>() {
            public <T> DataResult<List<E>> parse(DynamicOps<T> ops, T in) {
                return ops.getStream(in).flatMap(s -> {
                    List<E> out = new ArrayList<>(); StringBuilder errors = new StringBuilder();
                    s.forEach(t -> element.parse(ops, t).resultOrPartial(m -> errors.append(errors.length() == 0 ? "" : "; ").append(m)).ifPresent(out::add));
                    return errors.length() == 0 ? DataResult.success(List.copyOf(out)) : DataResult.error(errors::toString, List.copyOf(out));
                });
            }
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, List<E> list) {
                List<T> out = new ArrayList<>();
                for (E e : list) { DataResult<T> r = element.encodeStart(ops, e); if (r.result().isEmpty()) return r; out.add(r.result().get()); }
                return DataResult.success(ops.createList(out.stream()));
            }
        };
    }
    static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keys, Codec<V> values) {
        return new Codec<>() {
            public <T> DataResult<Map<K, V>> parse(DynamicOps<T> ops, T in) {
                return ops.getMapValues(in).flatMap(m -> {
                    Map<K, V> out = new LinkedHashMap<>();
                    for (Map.Entry<String, T> e : m.entrySet()) {
                        DataResult<K> k = keys.parse(ops, ops.createString(e.getKey())); DataResult<V> v = values.parse(ops, e.getValue());
                        // Parsing stops at the first bad key or value and returns the entries read
                        // so far as a partial result, whereas the library reads every entry and
                        // reports all the failures together.
                        if (k.result().isEmpty()) return k.map(x -> out); if (v.result().isEmpty()) return v.map(x -> out);
                        out.put(k.result().get(), v.result().get());
                    }
                    return DataResult.success(out);
                });
            }
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Map<K, V> map) {
                Map<String, T> out = new LinkedHashMap<>();
                for (Map.Entry<K, V> e : map.entrySet()) {
                    DataResult<String> k = keys.encodeStart(ops, e.getKey()).flatMap(ops::getStringValue); DataResult<T> v = values.encodeStart(ops, e.getValue());
                    // Encoding likewise stops at the first entry that fails, unlike the library,
                    // which goes on through every entry.
                    if (k.result().isEmpty()) return k.map(x -> ops.empty()); if (v.result().isEmpty()) return v;
                    out.put(k.result().get(), v.result().get());
                }
                return DataResult.success(ops.createMap(out));
            }
        };
    }

    /** The primitive codecs; kind: 0 string, 1 bool, 2 byte, 4 int, 5 long, 6 float, 7 double. */
    @SuppressWarnings("unchecked")
    record Primitive<A>(int kind) implements Codec<A> {
        public <T> DataResult<A> parse(DynamicOps<T> ops, T in) {
            if (kind == 0) return (DataResult<A>) ops.getStringValue(in);
            if (kind == 1) return (DataResult<A>) ops.getBooleanValue(in);
            return ops.getNumberValue(in).map(n -> (A) switch (kind) {
                case 2 -> (Object) n.byteValue(); case 4 -> n.intValue(); case 5 -> n.longValue(); case 6 -> n.floatValue(); default -> n.doubleValue();
            });
        }
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, A v) {
            return DataResult.success(switch (kind) {
                case 0 -> ops.createString((String) v); case 1 -> ops.createBoolean((Boolean) v); case 2 -> ops.createByte((Byte) v);
                case 4 -> ops.createInt((Integer) v); case 5 -> ops.createLong((Long) v); case 6 -> ops.createFloat((Float) v); default -> ops.createDouble((Double) v);
            });
        }
        @Override public String toString() { return new String[]{"String", "Bool", "Byte", "", "Int", "Long", "Float", "Double"}[kind]; }
    }
}
