// Stand-in for Minecraft 1.20.1 net.minecraft.util.KeyDispatchDataCodec (the field codec of a type-dispatched value).
package net.minecraft.util;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

public record KeyDispatchDataCodec<A>(MapCodec<A> codec) {
    /** A record-shaped codec keeps its fields next to the type key; any other codec goes under "value". */
    public static <A> KeyDispatchDataCodec<A> m_216236_(Codec<A> codec) { return new KeyDispatchDataCodec<>(codec.asMap() != null ? codec.asMap() : codec.fieldOf("value")); }
    public static <A> KeyDispatchDataCodec<A> m_216236_(MapCodec<A> codec) { return new KeyDispatchDataCodec<>(codec); }
}
