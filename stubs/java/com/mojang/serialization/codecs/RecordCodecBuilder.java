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
        public <A> P1<O,A> group(RecordCodecBuilder<O,A> a) { return new P1<>(List.of(a)); }
        public <A,B> P2<O,A,B> group(RecordCodecBuilder<O,A> a,RecordCodecBuilder<O,B> b) { return new P2<>(List.of(a,b)); }
        public <A,B,C> P3<O,A,B,C> group(RecordCodecBuilder<O,A> a,RecordCodecBuilder<O,B> b,RecordCodecBuilder<O,C> c) { return new P3<>(List.of(a,b,c)); }
        public <A,B,C,D> P4<O,A,B,C,D> group(RecordCodecBuilder<O,A> a,RecordCodecBuilder<O,B> b,RecordCodecBuilder<O,C> c,RecordCodecBuilder<O,D> d) { return new P4<>(List.of(a,b,c,d)); }
        public <A,B,C,D,E> P5<O,A,B,C,D,E> group(RecordCodecBuilder<O,A> a,RecordCodecBuilder<O,B> b,RecordCodecBuilder<O,C> c,RecordCodecBuilder<O,D> d,RecordCodecBuilder<O,E> e) { return new P5<>(List.of(a,b,c,d,e)); }
        public <A,B,C,D,E,G> P6<O,A,B,C,D,E,G> group(RecordCodecBuilder<O,A> a,RecordCodecBuilder<O,B> b,RecordCodecBuilder<O,C> c,RecordCodecBuilder<O,D> d,RecordCodecBuilder<O,E> e,RecordCodecBuilder<O,G> g) { return new P6<>(List.of(a,b,c,d,e,g)); }
        public <A,B,C,D,E,G,H> P7<O,A,B,C,D,E,G,H> group(RecordCodecBuilder<O,A> a,RecordCodecBuilder<O,B> b,RecordCodecBuilder<O,C> c,RecordCodecBuilder<O,D> d,RecordCodecBuilder<O,E> e,RecordCodecBuilder<O,G> g,RecordCodecBuilder<O,H> h) { return new P7<>(List.of(a,b,c,d,e,g,h)); }
        public <A,B,C,D,E,G,H,I> P8<O,A,B,C,D,E,G,H,I> group(RecordCodecBuilder<O,A> a,RecordCodecBuilder<O,B> b,RecordCodecBuilder<O,C> c,RecordCodecBuilder<O,D> d,RecordCodecBuilder<O,E> e,RecordCodecBuilder<O,G> g,RecordCodecBuilder<O,H> h,RecordCodecBuilder<O,I> i) { return new P8<>(List.of(a,b,c,d,e,g,h,i)); }
        public <A,B,C,D,E,G,H,I,J> P9<O,A,B,C,D,E,G,H,I,J> group(RecordCodecBuilder<O,A> a,RecordCodecBuilder<O,B> b,RecordCodecBuilder<O,C> c,RecordCodecBuilder<O,D> d,RecordCodecBuilder<O,E> e,RecordCodecBuilder<O,G> g,RecordCodecBuilder<O,H> h,RecordCodecBuilder<O,I> i,RecordCodecBuilder<O,J> j) { return new P9<>(List.of(a,b,c,d,e,g,h,i,j)); }
        public <A,B,C,D,E,G,H,I,J,K> P10<O,A,B,C,D,E,G,H,I,J,K> group(RecordCodecBuilder<O,A> a,RecordCodecBuilder<O,B> b,RecordCodecBuilder<O,C> c,RecordCodecBuilder<O,D> d,RecordCodecBuilder<O,E> e,RecordCodecBuilder<O,G> g,RecordCodecBuilder<O,H> h,RecordCodecBuilder<O,I> i,RecordCodecBuilder<O,J> j,RecordCodecBuilder<O,K> k) { return new P10<>(List.of(a,b,c,d,e,g,h,i,j,k)); }
        public <A,B,C,D,E,G,H,I,J,K,L> P11<O,A,B,C,D,E,G,H,I,J,K,L> group(RecordCodecBuilder<O,A> a,RecordCodecBuilder<O,B> b,RecordCodecBuilder<O,C> c,RecordCodecBuilder<O,D> d,RecordCodecBuilder<O,E> e,RecordCodecBuilder<O,G> g,RecordCodecBuilder<O,H> h,RecordCodecBuilder<O,I> i,RecordCodecBuilder<O,J> j,RecordCodecBuilder<O,K> k,RecordCodecBuilder<O,L> l) { return new P11<>(List.of(a,b,c,d,e,g,h,i,j,k,l)); }
        public <A,B,C,D,E,G,H,I,J,K,L,M> P12<O,A,B,C,D,E,G,H,I,J,K,L,M> group(RecordCodecBuilder<O,A> a,RecordCodecBuilder<O,B> b,RecordCodecBuilder<O,C> c,RecordCodecBuilder<O,D> d,RecordCodecBuilder<O,E> e,RecordCodecBuilder<O,G> g,RecordCodecBuilder<O,H> h,RecordCodecBuilder<O,I> i,RecordCodecBuilder<O,J> j,RecordCodecBuilder<O,K> k,RecordCodecBuilder<O,L> l,RecordCodecBuilder<O,M> m) { return new P12<>(List.of(a,b,c,d,e,g,h,i,j,k,l,m)); }
        public <A,B,C,D,E,G,H,I,J,K,L,M,N> P13<O,A,B,C,D,E,G,H,I,J,K,L,M,N> group(RecordCodecBuilder<O,A> a,RecordCodecBuilder<O,B> b,RecordCodecBuilder<O,C> c,RecordCodecBuilder<O,D> d,RecordCodecBuilder<O,E> e,RecordCodecBuilder<O,G> g,RecordCodecBuilder<O,H> h,RecordCodecBuilder<O,I> i,RecordCodecBuilder<O,J> j,RecordCodecBuilder<O,K> k,RecordCodecBuilder<O,L> l,RecordCodecBuilder<O,M> m,RecordCodecBuilder<O,N> n) { return new P13<>(List.of(a,b,c,d,e,g,h,i,j,k,l,m,n)); }
        public <A,B,C,D,E,G,H,I,J,K,L,M,N,Q> P14<O,A,B,C,D,E,G,H,I,J,K,L,M,N,Q> group(RecordCodecBuilder<O,A> a,RecordCodecBuilder<O,B> b,RecordCodecBuilder<O,C> c,RecordCodecBuilder<O,D> d,RecordCodecBuilder<O,E> e,RecordCodecBuilder<O,G> g,RecordCodecBuilder<O,H> h,RecordCodecBuilder<O,I> i,RecordCodecBuilder<O,J> j,RecordCodecBuilder<O,K> k,RecordCodecBuilder<O,L> l,RecordCodecBuilder<O,M> m,RecordCodecBuilder<O,N> n,RecordCodecBuilder<O,Q> q) { return new P14<>(List.of(a,b,c,d,e,g,h,i,j,k,l,m,n,q)); }
        /**
         * Here group goes up to fifteen fields, while DataFixerUpper's Instance also has a
         * sixteen-field group.
         */
        public <A,B,C,D,E,G,H,I,J,K,L,M,N,Q,S> P15<O,A,B,C,D,E,G,H,I,J,K,L,M,N,Q,S> group(RecordCodecBuilder<O,A> a,RecordCodecBuilder<O,B> b,RecordCodecBuilder<O,C> c,RecordCodecBuilder<O,D> d,RecordCodecBuilder<O,E> e,RecordCodecBuilder<O,G> g,RecordCodecBuilder<O,H> h,RecordCodecBuilder<O,I> i,RecordCodecBuilder<O,J> j,RecordCodecBuilder<O,K> k,RecordCodecBuilder<O,L> l,RecordCodecBuilder<O,M> m,RecordCodecBuilder<O,N> n,RecordCodecBuilder<O,Q> q,RecordCodecBuilder<O,S> s) { return new P15<>(List.of(a,b,c,d,e,g,h,i,j,k,l,m,n,q,s)); }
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
                        // Decoding stops at the first field that fails and returns only that
                        // field's message, with no partial value, unlike DataFixerUpper, which
                        // decodes every field and joins all their error messages.
                        if (r.result().isEmpty()) return DataResult.error(() -> r.error().get().message());
                        values[i] = r.result().get();
                    }
                    return DataResult.success(make.apply(values));
                }
                public <T> DataResult<Map<String, T>> encode(R value, DynamicOps<T> ops, Map<String, T> out) {
                    for (RecordCodecBuilder<O, ?> f : fields) {
                        DataResult<Map<String, T>> r = ((RecordCodecBuilder<O, Object>) f).codec.encode(((RecordCodecBuilder<O, Object>) f).getter.apply((O) value), ops, out);
                        // Encoding stops at the first field that fails, and the other fields are
                        // not written. DataFixerUpper still writes the other fields and joins the
                        // errors.
                        if (r.result().isEmpty()) return r;
                    }
                    return DataResult.success(out);
                }
            });
        }
    }
    public static final class P1<O,A> extends Product<O> { P1(List<RecordCodecBuilder<O,?>> f) { super(f); } public <R> RecordCodecBuilder<O,R> apply(Instance<O> i, Function<A,R> f) { return build(a -> f.apply((A) a[0])); } }
    public static final class P2<O,A,B> extends Product<O> { P2(List<RecordCodecBuilder<O,?>> f) { super(f); } public <R> RecordCodecBuilder<O,R> apply(Instance<O> i, BiFunction<A,B,R> f) { return build(a -> f.apply((A) a[0],(B) a[1])); } }
    public static final class P3<O,A,B,C> extends Product<O> { P3(List<RecordCodecBuilder<O,?>> f) { super(f); } public <R> RecordCodecBuilder<O,R> apply(Instance<O> i, F3<A,B,C,R> f) { return build(a -> f.apply((A) a[0],(B) a[1],(C) a[2])); } }
    public static final class P4<O,A,B,C,D> extends Product<O> { P4(List<RecordCodecBuilder<O,?>> f) { super(f); } public <R> RecordCodecBuilder<O,R> apply(Instance<O> i, F4<A,B,C,D,R> f) { return build(a -> f.apply((A) a[0],(B) a[1],(C) a[2],(D) a[3])); } }
    public static final class P5<O,A,B,C,D,E> extends Product<O> { P5(List<RecordCodecBuilder<O,?>> f) { super(f); } public <R> RecordCodecBuilder<O,R> apply(Instance<O> i, F5<A,B,C,D,E,R> f) { return build(a -> f.apply((A) a[0],(B) a[1],(C) a[2],(D) a[3],(E) a[4])); } }
    public static final class P6<O,A,B,C,D,E,G> extends Product<O> { P6(List<RecordCodecBuilder<O,?>> f) { super(f); } public <R> RecordCodecBuilder<O,R> apply(Instance<O> i, F6<A,B,C,D,E,G,R> f) { return build(a -> f.apply((A) a[0],(B) a[1],(C) a[2],(D) a[3],(E) a[4],(G) a[5])); } }
    public static final class P7<O,A,B,C,D,E,G,H> extends Product<O> { P7(List<RecordCodecBuilder<O,?>> f) { super(f); } public <R> RecordCodecBuilder<O,R> apply(Instance<O> i, F7<A,B,C,D,E,G,H,R> f) { return build(a -> f.apply((A) a[0],(B) a[1],(C) a[2],(D) a[3],(E) a[4],(G) a[5],(H) a[6])); } }
    public static final class P8<O,A,B,C,D,E,G,H,I> extends Product<O> { P8(List<RecordCodecBuilder<O,?>> f) { super(f); } public <R> RecordCodecBuilder<O,R> apply(Instance<O> i, F8<A,B,C,D,E,G,H,I,R> f) { return build(a -> f.apply((A) a[0],(B) a[1],(C) a[2],(D) a[3],(E) a[4],(G) a[5],(H) a[6],(I) a[7])); } }
    public static final class P9<O,A,B,C,D,E,G,H,I,J> extends Product<O> { P9(List<RecordCodecBuilder<O,?>> f) { super(f); } public <R> RecordCodecBuilder<O,R> apply(Instance<O> i, F9<A,B,C,D,E,G,H,I,J,R> f) { return build(a -> f.apply((A) a[0],(B) a[1],(C) a[2],(D) a[3],(E) a[4],(G) a[5],(H) a[6],(I) a[7],(J) a[8])); } }
    public static final class P10<O,A,B,C,D,E,G,H,I,J,K> extends Product<O> { P10(List<RecordCodecBuilder<O,?>> f) { super(f); } public <R> RecordCodecBuilder<O,R> apply(Instance<O> i, F10<A,B,C,D,E,G,H,I,J,K,R> f) { return build(a -> f.apply((A) a[0],(B) a[1],(C) a[2],(D) a[3],(E) a[4],(G) a[5],(H) a[6],(I) a[7],(J) a[8],(K) a[9])); } }
    public static final class P11<O,A,B,C,D,E,G,H,I,J,K,L> extends Product<O> { P11(List<RecordCodecBuilder<O,?>> f) { super(f); } public <R> RecordCodecBuilder<O,R> apply(Instance<O> i, F11<A,B,C,D,E,G,H,I,J,K,L,R> f) { return build(a -> f.apply((A) a[0],(B) a[1],(C) a[2],(D) a[3],(E) a[4],(G) a[5],(H) a[6],(I) a[7],(J) a[8],(K) a[9],(L) a[10])); } }
    public static final class P12<O,A,B,C,D,E,G,H,I,J,K,L,M> extends Product<O> { P12(List<RecordCodecBuilder<O,?>> f) { super(f); } public <R> RecordCodecBuilder<O,R> apply(Instance<O> i, F12<A,B,C,D,E,G,H,I,J,K,L,M,R> f) { return build(a -> f.apply((A) a[0],(B) a[1],(C) a[2],(D) a[3],(E) a[4],(G) a[5],(H) a[6],(I) a[7],(J) a[8],(K) a[9],(L) a[10],(M) a[11])); } }
    public static final class P13<O,A,B,C,D,E,G,H,I,J,K,L,M,N> extends Product<O> { P13(List<RecordCodecBuilder<O,?>> f) { super(f); } public <R> RecordCodecBuilder<O,R> apply(Instance<O> i, F13<A,B,C,D,E,G,H,I,J,K,L,M,N,R> f) { return build(a -> f.apply((A) a[0],(B) a[1],(C) a[2],(D) a[3],(E) a[4],(G) a[5],(H) a[6],(I) a[7],(J) a[8],(K) a[9],(L) a[10],(M) a[11],(N) a[12])); } }
    public static final class P14<O,A,B,C,D,E,G,H,I,J,K,L,M,N,Q> extends Product<O> { P14(List<RecordCodecBuilder<O,?>> f) { super(f); } public <R> RecordCodecBuilder<O,R> apply(Instance<O> i, F14<A,B,C,D,E,G,H,I,J,K,L,M,N,Q,R> f) { return build(a -> f.apply((A) a[0],(B) a[1],(C) a[2],(D) a[3],(E) a[4],(G) a[5],(H) a[6],(I) a[7],(J) a[8],(K) a[9],(L) a[10],(M) a[11],(N) a[12],(Q) a[13])); } }
    public static final class P15<O,A,B,C,D,E,G,H,I,J,K,L,M,N,Q,S> extends Product<O> { P15(List<RecordCodecBuilder<O,?>> f) { super(f); } public <R> RecordCodecBuilder<O,R> apply(Instance<O> i, F15<A,B,C,D,E,G,H,I,J,K,L,M,N,Q,S,R> f) { return build(a -> f.apply((A) a[0],(B) a[1],(C) a[2],(D) a[3],(E) a[4],(G) a[5],(H) a[6],(I) a[7],(J) a[8],(K) a[9],(L) a[10],(M) a[11],(N) a[12],(Q) a[13],(S) a[14])); } }
    /**
     * These nested interfaces replace DataFixerUpper's Function3 to Function15 types. A lambda
     * fits either one, but a value already typed as one of those library interfaces cannot be
     * passed to apply here.
     */
    public interface F3<A,B,C,R> { R apply(A a,B b,C c); }
    public interface F4<A,B,C,D,R> { R apply(A a,B b,C c,D d); }
    public interface F5<A,B,C,D,E,R> { R apply(A a,B b,C c,D d,E e); }
    public interface F6<A,B,C,D,E,G,R> { R apply(A a,B b,C c,D d,E e,G g); }
    public interface F7<A,B,C,D,E,G,H,R> { R apply(A a,B b,C c,D d,E e,G g,H h); }
    public interface F8<A,B,C,D,E,G,H,I,R> { R apply(A a,B b,C c,D d,E e,G g,H h,I i); }
    public interface F9<A,B,C,D,E,G,H,I,J,R> { R apply(A a,B b,C c,D d,E e,G g,H h,I i,J j); }
    public interface F10<A,B,C,D,E,G,H,I,J,K,R> { R apply(A a,B b,C c,D d,E e,G g,H h,I i,J j,K k); }
    public interface F11<A,B,C,D,E,G,H,I,J,K,L,R> { R apply(A a,B b,C c,D d,E e,G g,H h,I i,J j,K k,L l); }
    public interface F12<A,B,C,D,E,G,H,I,J,K,L,M,R> { R apply(A a,B b,C c,D d,E e,G g,H h,I i,J j,K k,L l,M m); }
    public interface F13<A,B,C,D,E,G,H,I,J,K,L,M,N,R> { R apply(A a,B b,C c,D d,E e,G g,H h,I i,J j,K k,L l,M m,N n); }
    public interface F14<A,B,C,D,E,G,H,I,J,K,L,M,N,Q,R> { R apply(A a,B b,C c,D d,E e,G g,H h,I i,J j,K k,L l,M m,N n,Q q); }
    public interface F15<A,B,C,D,E,G,H,I,J,K,L,M,N,Q,S,R> { R apply(A a,B b,C c,D d,E e,G g,H h,I i,J j,K k,L l,M m,N n,Q q,S s); }
}
