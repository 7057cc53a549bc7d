// Stand-in for Minecraft 1.20.1 net.minecraft.nbt.NbtOps (DynamicOps over NBT tags).
package net.minecraft.nbt;

import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.*;
import java.util.stream.*;

public final class NbtOps implements DynamicOps<Tag> {
    public static final NbtOps f_128958_ = new NbtOps();

    private NbtOps() {}
    public Tag empty() { return EndTag.f_128534_; }
    public Tag createNumeric(Number v) { return DoubleTag.m_128500_(v.doubleValue()); }
    public Tag createByte(byte v) { return ByteTag.m_128266_(v); }
    public Tag createInt(int v) { return IntTag.m_128679_(v); }
    public Tag createLong(long v) { return LongTag.m_128882_(v); }
    public Tag createFloat(float v) { return FloatTag.m_128566_(v); }
    public Tag createDouble(double v) { return DoubleTag.m_128500_(v); }
    public Tag createBoolean(boolean v) { return ByteTag.m_128273_(v); }
    public Tag createString(String v) { return StringTag.m_129297_(v); }
    /**
     * Minecraft's NbtOps builds a byte, int or long array tag when the first element is a byte,
     * int or long tag. This always builds a ListTag, and a mixed list throws from ListTag.
     */
    public Tag createList(Stream<Tag> values) { ListTag l = new ListTag(); values.forEach(l::add); return l; }
    public Tag createMap(Map<String, Tag> values) { CompoundTag c = new CompoundTag(); values.forEach(c::m_128365_); return c; }
    public DataResult<Number> getNumberValue(Tag in) { return in instanceof NumericTag n ? DataResult.success(n.m_8103_()) : DataResult.error(() -> "Not a number: " + in); }
    public DataResult<String> getStringValue(Tag in) { return in instanceof StringTag s ? DataResult.success(s.value()) : DataResult.error(() -> "Not a string: " + in); }
    public DataResult<Stream<Tag>> getStream(Tag in) {
        if (in instanceof ListTag l) return DataResult.success(l.stream());
        if (in instanceof IntArrayTag a) return DataResult.success(IntStream.of(a.getAsArray()).mapToObj(IntTag::m_128679_));
        return DataResult.error(() -> "Not a list: " + in);
    }
    public DataResult<Map<String, Tag>> getMapValues(Tag in) {
        if (!(in instanceof CompoundTag c)) return DataResult.error(() -> "Not a map: " + in);
        Map<String, Tag> m = new LinkedHashMap<>(); c.m_128431_().forEach(k -> m.put(k, c.m_128423_(k)));
        return DataResult.success(m);
    }
    @Override public String toString() { return "NBT"; }
}
