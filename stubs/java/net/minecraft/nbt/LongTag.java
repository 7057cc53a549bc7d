// Stand-in for Minecraft 1.20.1 net.minecraft.nbt.LongTag (a long NBT value).
package net.minecraft.nbt;

public record LongTag(long value) implements NumericTag {
    public static LongTag m_128882_(long value) { return new LongTag(value); }
    public byte m_7060_() { return 4; }
    public Tag m_6426_() { return this; }
    public Number m_8103_() { return value; }
    @Override public String toString() { return value + "L"; }
}
